/*
 * Renders transaction maps as rows of row_transaction_item, reading fixed keys such as mTranId,
 * mTranAmt, mRecPay and mChequeTran from each map. A ViewHolder in the row tag caches the views of
 * each inflated row for reuse. Receipts and payments are told apart by label and colour, and cash
 * and cheque entries by a label.
 */
package com.cyvirix.recharge.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.recharge.R;

import java.util.ArrayList;
import java.util.Map;

public class TransationAdaptor extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<Map<String, String>> arrayList;

	public TransationAdaptor(Context mContext, ArrayList<Map<String, String>> arrayList) {
		super();
		this.mContext = mContext;
		this.arrayList = arrayList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map; callers that need the map read it through
		// getList().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Map<String, String>> getList() {
		return arrayList;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View rowView;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_transaction_item, null);
			holder.tv_tra_id = (TextView) rowView.findViewById(R.id.tv_tra_id);
			holder.tv_tra_date = (TextView) rowView.findViewById(R.id.tv_tra_date);
			holder.tv_rec_vou_no = (TextView) rowView.findViewById(R.id.tv_rec_vou_no);
			holder.tv_amount = (TextView) rowView.findViewById(R.id.tv_amount);
			holder.tv_rec_pay = (TextView) rowView.findViewById(R.id.tv_rec_pay);
			holder.tv_tra_detail = (TextView) rowView.findViewById(R.id.tv_tra_detail);
			holder.tv_tra_by = (TextView) rowView.findViewById(R.id.tv_tra_by);


			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}


		// Concatenating with an empty string turns a missing key into the text "null" rather than
		// failing.
		holder.tv_tra_id.setText("" + arrayList.get(position).get("mTranId"));
		holder.tv_tra_date.setText("" + arrayList.get(position).get("mTranDate"));
		holder.tv_rec_vou_no.setText("" + arrayList.get(position).get("mIndGenNo"));
		holder.tv_amount.setText( "" + arrayList.get(position).get("mTranAmt"));
		holder.tv_tra_detail.setText("" + arrayList.get(position).get("mTranDetail"));

		// A value equal to "R" in either case is a receipt in the accent colour; every other
		// value, such as "P", is shown as a payment in red. Both views get a colour in each branch
		// so a recycled row never keeps the previous row's colour, and mRecPay must be present
		// because equalsIgnoreCase is called on it.
		if(arrayList.get(position).get("mRecPay").equalsIgnoreCase("R")){
			holder.tv_rec_pay.setText("Rec");
			holder.tv_rec_pay.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
			holder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
		}	else {
			holder.tv_rec_pay.setText("Pay");
			holder.tv_rec_pay.setTextColor(Color.RED);
			holder.tv_amount.setTextColor(Color.RED);
		}

		// Only "False" in any case means cash; "True" or any other value shows By Cheque, and the
		// key must exist since it is dereferenced.
		if(arrayList.get(position).get("mChequeTran").equalsIgnoreCase("False")){
			holder.tv_tra_by.setText("By Cash");
		}	else {
			holder.tv_tra_by.setText("By Cheque");
		}

		return rowView;
	}

	static class ViewHolder {
		public TextView tv_tra_id;
		public TextView tv_tra_date;
		public TextView tv_rec_vou_no;
		public TextView tv_amount;
		public TextView tv_rec_pay;
		public TextView tv_tra_detail;
		public TextView tv_dr_cr;
		public TextView tv_tra_by;
	}
}
