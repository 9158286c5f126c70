/*
 * Binds a list of GetRequest records to rows of the row_common layout and keeps a separate set of
 * selected row positions for multi-select. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag, so the findViewById lookups run once per inflated row. The selection
 * methods all write to one SparseBooleanArray and call notifyDataSetChanged so the list redraws
 * after each change.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.res.GetRequest;

import java.util.ArrayList;

public class Request_List_Adaptor extends ArrayAdapter<GetRequest> {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<GetRequest> arrayList;
	/**
	 * Holds only selected positions, each mapped to true; deselected positions are deleted, so
	 * size() equals the number of selected rows.
	 */
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public Request_List_Adaptor(Context context, int resource, ArrayList<GetRequest> arrayList) {
		super(context, resource, arrayList);
		this.mContext = context;
		this.arrayList = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View rowView;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are cached in a holder tag; otherwise that tag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_common, null);
			holder.title_layout = (LinearLayout) rowView.findViewById(R.id.title_layout);
			holder.txtDate = (TextView) rowView.findViewById(R.id.tv_date);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			holder.tv_details = (TextView) rowView.findViewById(R.id.tv_details);
			holder.tv_extra = (TextView) rowView.findViewById(R.id.tv_extra);
			holder.tv_staff_name = (TextView) rowView.findViewById(R.id.tv_staff_name);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		// Joins the date-time and the op date with a hyphen before formatting, so both values must
		// be non-null for toString to succeed.
		holder.txtDate.setText(Utils.GetIndianDateFormat(arrayList.get(position).getDateTime().toString() + "-" + arrayList.get(position).getOpDate().toString()));
		holder.tv_title.setText(arrayList.get(position).getTitle());
		// When details are null or empty, a multi-line summary is built instead; for a loan amount
		// of 5000 and an instalment of 500 it has lines such as "Loan FD Amt - 5000" and "Inst.Amt
		// - 500".
		holder.tv_details.setText(TextUtils.isEmpty(arrayList.get(position).getDetails()) ? "\n" + arrayList.get(position).getSsName() + "\nLoan FD Amt - " + arrayList.get(position).getLoanFdAmt() + "\nInst.Amt - " + arrayList.get(position).getInstAmt() + "\nDuration - " + arrayList.get(position).getDuration() + " " + arrayList.get(position).getDurationDWMY() + "\nInit.Amt - " + arrayList.get(position).getInitialAmt() + "\n" + arrayList.get(position).getCheqNo() + "-" + arrayList.get(position).getCheqBank() + "-" + arrayList.get(position).getCheqBranch() + "\n " + arrayList.get(position).getGlName() : arrayList.get(position).getDetails());
		// The extra line is shown only when its value is not the string "0"; visibility is set in
		// both branches because a recycled row may still carry an earlier item's state.
		if (!arrayList.get(position).getExtra().equals("0")) {
			holder.tv_extra.setVisibility(View.VISIBLE);
			holder.tv_extra.setText(arrayList.get(position).getExtra().toString());
		} else {
			holder.tv_extra.setVisibility(View.GONE);
		}
		holder.tv_staff_name.setVisibility(View.GONE);
		return rowView;
	}

	/*** METHODS FOR MULTI SELECTION ***/
	public void toggleSelection(int position) {
		// An unset position reads as false, so the first toggle selects it and the second
		// deselects it.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// Assigns a new array rather than clearing the old one, so a SparseBooleanArray obtained
		// earlier from getSelectedIds keeps its old entries.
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

	private class ViewHolder {
		TextView txtDate;
		TextView tv_title;
		TextView tv_details;
		TextView tv_extra;
		LinearLayout title_layout;
		TextView tv_staff_name;
	}

}
