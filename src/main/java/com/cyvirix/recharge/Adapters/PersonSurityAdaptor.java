/*
 * Shows one row per map in a plain BaseAdapter: a name, an id, a sub-scheme, a unique number, two
 * dates and a loan amount, each read by a fixed key. The row count is the list size. getItem and
 * getItemId both return the position rather than the map, so callers reach the data through
 * getList.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.recharge.R;

import java.util.ArrayList;
import java.util.Map;

public class PersonSurityAdaptor extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<Map<String, String>> arrayList;

	public PersonSurityAdaptor(Context context, ArrayList<Map<String, String>> arrayList) {
		mContext = context;
		this.arrayList = arrayList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}
	@Override
	public Object getItem(int i) {
		return i;
	}
	public ArrayList<Map<String, String>> getList() {
		return arrayList;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		View rowView = view;
		if (view == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_per_surity, null);

			holder.txtname = (TextView) rowView.findViewById(R.id.txtname);
			holder.txtPid = (TextView) rowView.findViewById(R.id.txtPid);
			holder.txtsubscheme = (TextView) rowView.findViewById(R.id.txtsubscheme);
			holder.txtUniqueNo = (TextView) rowView.findViewById(R.id.txtUniqueNo);
			holder.txtOpdate = (TextView) rowView.findViewById(R.id.txtOpdate);
			holder.txtMatDate = (TextView) rowView.findViewById(R.id.txtMatDate);
			holder.txtLoanAmnt = (TextView) rowView.findViewById(R.id.txtLoanAmnt);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each view is filled only if the layout has it. Joining with "" turns a missing key into
		// the text "null" instead of throwing.
		if (holder.txtname != null) {
			holder.txtname.setText("" + arrayList.get(i).get("surityInPerName"));
		}
		if (holder.txtPid != null) {
			holder.txtPid.setText("" + arrayList.get(i).get("surityInPid"));
		}

		if (holder.txtsubscheme != null) {
			// String.valueOf also turns a missing key into "null", the same as the "" joins around
			// it.
			holder.txtsubscheme.setText(String.valueOf(arrayList.get(i).get("subScheme")));
		}

		if (holder.txtUniqueNo != null) {
			holder.txtUniqueNo.setText("" + arrayList.get(i).get("uniqNo"));
		}


		if (holder.txtOpdate != null) {
			holder.txtOpdate.setText("" + arrayList.get(i).get("opDate"));
		}

		if (holder.txtMatDate != null) {
			holder.txtMatDate.setText("" + arrayList.get(i).get("matuDate"));
		}

		if (holder.txtLoanAmnt != null) {
			holder.txtLoanAmnt.setText("" + arrayList.get(i).get("loanAmt"));
		}

		return rowView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {

		public TextView txtname, txtPid,txtsubscheme, txtUniqueNo, txtOpdate, txtMatDate, txtLoanAmnt;
	}
}
