/*
 * Binds a list of string maps to list rows, one map per row, showing date, id, a Rec or Pay label
 * joined to the type, the amount and the detail. The sRecPay value of each map picks both the
 * label and the text color, and each row's background cycles through Utils.colors by position. A
 * set of selected positions is kept beside the data; the toggle and select methods edit it and
 * refresh the list, and callers read it back through getSelectedIds.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class One_Unique_Account_Adaptor extends ArrayAdapter<Map<String, String>> {
	private ArrayList<Map<String, String>> arrayList;
    private LayoutInflater inflater;
    /**
     * Keyed by list position, and only true values are stored, so size() equals the number of
     * selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
	Context context;

	public One_Unique_Account_Adaptor(Context context, int resourceId,ArrayList<Map<String, String>> list) {
	super(context, resourceId, list);
	this.context=context;
	mSelectedItemsIds = new SparseBooleanArray();
	this.arrayList =	list;
    inflater = LayoutInflater.from(context);
	}
	private class ViewHolder {
		TextView tv_scheme_name,tv_unique_id,tv_trans_detail;
		TextView  tv_trans_type, tv_amount ;
	}

	/**
	 * A recycled row carries its ViewHolder in its tag, so findViewById runs only when a row is
	 * first inflated. Each map must hold an sRecPay value, because equalsIgnoreCase is called on
	 * it directly.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_one_unique_acc_item, null);
			holder.tv_scheme_name =(TextView) rowView.findViewById(R.id.tv_scheme_name);
			holder.tv_unique_id  =(TextView) rowView.findViewById(R.id.tv_unique_id);
			holder.tv_trans_type   =(TextView) rowView.findViewById(R.id.tv_trans_type);
			holder.tv_amount  =(TextView) rowView.findViewById(R.id.tv_amount);
			holder.tv_trans_detail =(TextView) rowView.findViewById(R.id.tv_trans_detail);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.tv_scheme_name.setText(arrayList.get(position).get("mTranDate"));
		holder.tv_unique_id.setText(arrayList.get(position).get("mTranId"));
		String recPay;
		// "R" or "r" gives "Rec" and any other value gives "Pay"; for example sRecPay "P" with
		// sTranType "Cash" shows "Pay - Cash".
		if(arrayList.get(position).get("sRecPay").equalsIgnoreCase("R")){
			recPay="Rec";
		}
		else {
			recPay="Pay";
		}
		String  tranType=arrayList.get(position).get("sTranType");

		holder.tv_trans_type.setText(recPay+" - "+tranType);
		holder.tv_amount.setText(arrayList.get(position).get("sTranAmt"));
		holder.tv_trans_detail.setText(arrayList.get(position).get("sTranDetail"));

		// Same test as the label, so receipts show in the accent color and everything else in red.
		// Both branches set a color, so a recycled row never keeps the previous row's color.
		if(arrayList.get(position).get("sRecPay").equalsIgnoreCase("R")) {
			holder.tv_trans_type.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
			holder.tv_amount.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
		}else {
			holder.tv_trans_type.setTextColor(Color.RED);
			holder.tv_amount.setTextColor(Color.RED);
		}
		// The pattern repeats every colors.length rows; with 4 colors, position 5 gets colors[1].
		int colorPos = position % Utils.colors.length;
		rowView.setBackgroundColor(Utils.colors[colorPos]);

		return rowView;
	}

	public void remove(Map<String, String> object) {
		arrayList.remove(object);
		notifyDataSetChanged();
		}

	public List<Map<String, String>> getList() {
		return arrayList;
		}

	/**
	 * A missing key reads as false, so the first toggle of a position selects it and the second
	 * removes it.
	 */
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
		}

	/**
	 * Swaps in a new array instead of clearing the old one, so a set obtained earlier from
	 * getSelectedIds keeps its old entries.
	 */
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
		}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
		}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
		}

	public SparseBooleanArray getSelectedIds() {
	return mSelectedItemsIds;
		}
	}
