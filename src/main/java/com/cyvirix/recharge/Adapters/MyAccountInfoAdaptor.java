/*
 * Turns a list of string maps into rows of the scheme account summary layout, reusing each
 * inflated row through a ViewHolder kept in the row's tag. getView first copies the scheme, code,
 * id, account number and opening date behind null checks. It then decides, in one guarded block,
 * which labelled fields are shown and sets the row background, writes the two balances outside any
 * guard, and in a second guarded block handles current interest and up to four surety lines.
 * Numeric fields pass through amount, so only positive values are shown. The list given to the
 * constructor is the one read on every bind and returned by getList.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.recharge.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * List adapter that renders one account summary row per map; each map is read by string keys, and
 * a missing flag or text key ends the styled part of the binding early.
 */
public class MyAccountInfoAdaptor extends BaseAdapter {
	/**
	 * Obtained once in the constructor from the context's layout inflater service and used for
	 * every new row.
	 */
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Stored as given, not copied, so edits made through getList show on the next bind after the
	 * list view refreshes.
	 */
	private ArrayList<Map<String, String>> arrayList;

	public MyAccountInfoAdaptor(Context context, ArrayList<Map<String, String>> arr) {
		mContext = context;
		arrayList = arr;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		 // The row count is the list size at call time, so the list must not be null.
		 return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the row's map; the row
		// data is reached through getList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they do not stay with a row when rows are inserted or removed.
		return position;
	}
	
	
	public  ArrayList<Map<String, String>> getList()
	{
		return arrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's XML layout parameters are not applied.
			convertView = inflater.inflate(R.layout.row_scheme_ac_summary,
					null);
			// Each lookup returns null if the layout has no view with that id; the text setters
			// below check for null, while the guarded blocks rely on their catch.
			holder.txtLableScheme=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableScheme);
			holder.txtScheme=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtScheme);
			holder.txtLableSSCode=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableSSCode);
			holder.txtSSCode=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtSSCode);
			holder.txtLableUniqNo=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableUniqNo);
			holder.txtUniqNo=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtUniqueNo);
			holder.txtLableACNo=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableAcNo);
			holder.txtACNo=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtAcNo);
			
			holder.txtLableOpdate=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableOpDate);
			holder.txtOpdate=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtOpdate);
			
			holder.txtLableLnFDAmt=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableLoanFD);
			holder.txtLnFDAmt=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLoanFD);
			
			holder.txtLableDur=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableDura);
			holder.txtDur=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtDura);
			
			holder.txtLableInstevery=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableInstEvery);
			holder.txtInstevery=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtInstEvery);
			
			holder.txtLableMatdate=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableMatDate);
			holder.txtMatdate=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtMatDate);
			
			holder.txtLableMatAmnt=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableMatAmnt);
			holder.txtMatAmnt=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtMatAmnt);
			
			holder.txtLableRateInter=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableRateIntr);
			holder.txtRateInter=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtRateIntr);
			
			holder.txtLableInstAmt=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableInstAmnt);
			holder.txtInstAmt=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtInstAmnt);
			
			
			holder.txtLableCuInst=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableCUInst);
			holder.txtCuInst=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtCUInst);
			
			holder.txtLableCuBal=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableCUBal);
			holder.txtCuBal=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtCUBal);
			
			
			holder.txtLableCuInter=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtLableCUInter);
			holder.txtCUInter=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtCUInter);

			holder.txtsutiry1=(TextView) convertView.findViewById(R.id.tv_surity_1);
			holder.txtsutiry2=(TextView) convertView.findViewById(R.id.tv_surity_2);
			holder.txtsutiry3=(TextView) convertView.findViewById(R.id.tv_surity_3);
			holder.txtsutiry4=(TextView) convertView.findViewById(R.id.tv_surity_4);

			holder.txtOpBalance=(TextView) convertView.findViewById(R.id.row_scheme_ac_summary_txtOpBalance);
			holder.llSurity1=(LinearLayout)convertView.findViewById(R.id.ll_surity_1);
			holder.llSurity2=(LinearLayout)convertView.findViewById(R.id.ll_surity_2);
			holder.llSurity3=(LinearLayout)convertView.findViewById(R.id.ll_surity_3);
			holder.llSurity4=(LinearLayout)convertView.findViewById(R.id.ll_surity_4);
			holder.llMainRow=(LinearLayout)convertView.findViewById(R.id.ll_main_row);
			// The holder is kept in the tag so a recycled row skips these lookups; every field
			// must be reset on each bind, since a recycled row still shows the previous row's
			// values.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (holder.txtScheme != null) {
			// String concatenation turns an absent key into the visible text "null", and the four
			// fields below behave the same way.
			holder.txtScheme.setText("" + arrayList.get(position).get("SchemName"));
		}
		if (holder.txtSSCode != null) {
			holder.txtSSCode.setText("" + arrayList.get(position).get("ShortCode"));
		}

		if (holder.txtUniqNo != null) {
			holder.txtUniqNo.setText(arrayList.get(position).get("PkIndAccid")+"");
		}
		if (holder.txtACNo != null) {
			holder.txtACNo.setText("" + arrayList.get(position).get("AccountNo"));
		}
		if (holder.txtOpdate != null) {
			holder.txtOpdate.setText(""+arrayList.get(position).get("OP_Date"));
		}

		// Everything from here until the catch runs in one try block, so the first failure
		// (missing text key, non-numeric amount) skips all later steps for this row, leaving
		// recycled views with old visibility, text and background.
		try {
			// These two colours are reapplied on every bind; a layout without either view throws
			// here, and the whole styled block is skipped.
			holder.txtSSCode.setTextColor(mContext.getResources().getColor(R.color.sub_title_color));
			holder.txtCuBal.setTextColor(mContext.getResources().getColor(R.color.sub_title_color));

			// FkSchemid "2" shows the amount under "Loan Amt." and "3" under "FD Amt."; any other
			// value, for example "5", hides both views and clears the label.
			if (arrayList.get(position).get("FkSchemid").equals("2") ||arrayList.get(position).get("FkSchemid").equals("3")) {
				holder.txtLableLnFDAmt.setVisibility(View.VISIBLE);
				if (arrayList.get(position).get("FkSchemid").equals("2"))
					holder.txtLableLnFDAmt.setText("Loan Amt.");
				else
					holder.txtLableLnFDAmt.setText("FD Amt.");
				holder.txtLnFDAmt.setVisibility(View.VISIBLE);
				// LoanFdAmount is set without concatenation, so an absent key leaves the view
				// empty instead of showing "null".
				holder.txtLnFDAmt.setText(arrayList.get(position).get("LoanFdAmount"));

			} else {
				holder.txtLableLnFDAmt.setText("");
				holder.txtLableLnFDAmt.setVisibility(View.GONE);
				holder.txtLnFDAmt.setVisibility(View.GONE);
			}

			// A non-empty unit joins the duration and unit with a hyphen: Duration "12" and
			// Duration_DWMY "M" give "12-M". The unit key must be present, even if it is empty.
			if (arrayList.get(position).get("Duration_DWMY").length() > 0) {
				holder.txtLableDur.setVisibility(View.VISIBLE);
				holder.txtDur.setVisibility(View.VISIBLE);
				holder.txtDur.setText(arrayList.get(position).get("Duration")+ "-"+ arrayList.get(position).get("Duration_DWMY"));

			} else {
				holder.txtLableDur.setVisibility(View.GONE);
				holder.txtDur.setVisibility(View.GONE);
			}

			// Shown only when the interval itself is non-empty; InstAfterEvery "1" with
			// InstAfter_DWMY "M" gives "1-M", and an absent unit key appears as "null" after the
			// hyphen.
			if (arrayList.get(position).get("InstAfterEvery").length() > 0) {
				holder.txtLableInstevery.setVisibility(View.VISIBLE);
				holder.txtInstevery.setVisibility(View.VISIBLE);
				holder.txtInstevery.setText( arrayList.get(position).get("InstAfterEvery") + "-"+ arrayList.get(position).get("InstAfter_DWMY"));

			} else {
				holder.txtLableInstevery.setVisibility(View.GONE);
				holder.txtInstevery.setVisibility(View.GONE);
			}

			// There are three outcomes: an empty date hides the pair, the placeholder date hides
			// it too, and any other string is shown exactly as received, without parsing.
			if (arrayList.get(position).get("Maturity_Date").length() > 0) {
				String matDate=arrayList.get(position).get("Maturity_Date");
				// "01-01-1900" marks an unset maturity date
				if(matDate.equals("01-01-1900"))
				{
					holder.txtLableMatdate.setVisibility(View.GONE);
					holder.txtMatdate.setVisibility(View.GONE);
				}
				else
				{
				holder.txtLableMatdate.setVisibility(View.VISIBLE);
				holder.txtMatdate.setVisibility(View.VISIBLE);
				holder.txtMatdate.setText(matDate);
				}

			} else {
				holder.txtLableMatdate.setVisibility(View.GONE);
				holder.txtMatdate.setVisibility(View.GONE);
			}

			// Zero, negative, empty or missing amounts hide the field.
			if (amount(arrayList.get(position).get("Maturity_Amt")) > 0) {
				// Reached only when amount returns more than 0; "0.00" parses to 0.0 and hides the
				// pair, while a value such as "1,500" throws inside amount.
				holder.txtLableMatAmnt.setVisibility(View.VISIBLE);
				holder.txtMatAmnt.setVisibility(View.VISIBLE);
				holder.txtMatAmnt.setText("" + arrayList.get(position).get("Maturity_Amt"));

			} else {
				holder.txtLableMatAmnt.setVisibility(View.GONE);
				holder.txtMatAmnt.setVisibility(View.GONE);
			}

			// Amounts and the rate are read as decimals, such as "7.5".
			if (amount(arrayList.get(position).get("Rof_Int"))> 0) {
				holder.txtLableRateInter.setVisibility(View.VISIBLE);
				holder.txtRateInter.setVisibility(View.VISIBLE);
				holder.txtRateInter.setText(""+arrayList.get(position).get("Rof_Int"));

			} else {
				holder.txtLableRateInter.setVisibility(View.GONE);
				holder.txtRateInter.setVisibility(View.GONE);
			}

			// The instalment amount uses the same positive test: "250" shows the pair with that
			// text, and "0" hides it.
			if (amount(arrayList.get(position).get("Inst_Amt")) > 0) {
				holder.txtLableInstAmt.setVisibility(View.VISIBLE);
				holder.txtInstAmt.setVisibility(View.VISIBLE);
				holder.txtInstAmt.setText(""+arrayList.get(position).get("Inst_Amt"));

			} else {
				holder.txtLableInstAmt.setVisibility(View.GONE);
				holder.txtInstAmt.setVisibility(View.GONE);
			}

			// The current instalment due follows the same rule; the text shown is the raw string,
			// so "100.50" stays "100.50" rather than being reformatted.
			if (amount(arrayList.get(position).get("CU_InstDue")) > 0) {
				holder.txtLableCuInst.setVisibility(View.VISIBLE);
				holder.txtCuInst.setVisibility(View.VISIBLE);
				holder.txtCuInst.setText(""+arrayList.get(position).get("CU_InstDue"));
			} else {
				holder.txtLableCuInst.setVisibility(View.GONE);
				holder.txtCuInst.setVisibility(View.GONE);
			}

			// The current balance pair is made visible whenever the block gets this far; its text
			// is set after the catch.
			holder.txtLableCuBal.setVisibility(View.VISIBLE);
			holder.txtCuBal.setVisibility(View.VISIBLE);
			// Both branches set a colour, so a recycled closed row does not stay pink; only the
			// exact string "1" counts as closed.
			if (arrayList.get(position).get("closed").equals("1")){
				holder.llMainRow.setBackgroundColor(Color.parseColor("#FFCDD2"));
			}else{
				holder.llMainRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

		} catch (Exception e) {
		}
		// Runs even when the styled block failed, so the balance text always belongs to the
		// current row; with an absent key the view shows empty text.
		if (holder.txtCuBal != null) {
			holder.txtCuBal.setText(arrayList.get(position).get("CU_BalanceDue"));
		}
		if (holder.txtOpBalance != null) {
			holder.txtOpBalance.setText(arrayList.get(position).get("OP_BalanceDue"));
		}

		// Kept in its own try, so a failure in the styled block above still lets the interest and
		// surety lines update, and a failure here stops only the steps after it.
		try {
			// Current interest uses the same positive-amount test as the other amounts; a
			// non-numeric value throws and skips all four surety lines.
			if (amount(arrayList.get(position).get("CU_InterestDue")) > 0) {

				holder.txtLableCuInter.setVisibility(View.VISIBLE);
				holder.txtCUInter.setVisibility(View.VISIBLE);
				holder.txtCUInter.setText(""+arrayList.get(position).get("CU_InterestDue"));
			} else {
				holder.txtLableCuInter.setVisibility(View.GONE);
				holder.txtCUInter.setVisibility(View.GONE);
			}
			// Each surety container is hidden when its key is absent or empty and otherwise shown
			// with the text as received; the four checks are independent, so an empty "surity1"
			// with a set "surity2" shows only the second line.
			if (TextUtils.isEmpty(arrayList.get(position).get("surity1"))) {
				holder.llSurity1.setVisibility(View.GONE);

			} else {
				holder.llSurity1.setVisibility(View.VISIBLE);
				holder.txtsutiry1.setText(arrayList.get(position).get("surity1"));
			}

			if (TextUtils.isEmpty(arrayList.get(position).get("surity2"))) {
				holder.llSurity2.setVisibility(View.GONE);

			} else {
				holder.llSurity2.setVisibility(View.VISIBLE);
				holder.txtsutiry2.setText(arrayList.get(position).get("surity2"));
			}
			if (TextUtils.isEmpty(arrayList.get(position).get("surity3"))) {
				holder.llSurity3.setVisibility(View.GONE);

			} else {
				holder.llSurity3.setVisibility(View.VISIBLE);
				holder.txtsutiry3.setText(arrayList.get(position).get("surity3"));
			}

			if (TextUtils.isEmpty(arrayList.get(position).get("surity4"))) {
				holder.llSurity4.setVisibility(View.GONE);

			} else {
				holder.llSurity4.setVisibility(View.VISIBLE);
				holder.txtsutiry4.setText(arrayList.get(position).get("surity4"));
			}

		}
		catch (Exception e){}
		// Returned whether or not either block failed, so the row is always displayed.
		return convertView;
	}
	
	/** An amount as a number: decimals are kept, and an empty or missing amount counts as 0. */
	private static double amount(String value) {
		// Double.parseDouble accepts forms such as "7.5", " 7.5 " and "1e3", and throws
		// NumberFormatException on text like "abc", which the callers' try blocks catch.
		return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
	}

	/**
	 * One instance exists per inflated row, created once and reused through the row's tag; a field
	 * stays null when the layout lacks its id.
	 */
	static class ViewHolder{
		public TextView txtLableScheme,txtScheme,txtLableSSCode,txtSSCode,txtLableUniqNo,txtUniqNo, 	
		txtLableACNo,txtACNo,   txtLableOpdate,txtOpdate,    txtLableLnFDAmt,txtLnFDAmt,
		txtLableDur,txtDur,    txtLableInstevery,txtInstevery,    txtLableMatdate,txtMatdate,     
		txtLableMatAmnt,txtMatAmnt,    txtLableRateInter,txtRateInter,     txtLableInstAmt,txtInstAmt,     
		txtLableCuInst,txtCuInst,   txtLableCuBal,txtCuBal,    txtLableCuInter,txtCUInter,txtOpBalance,txtsutiry1,txtsutiry2,txtsutiry3,txtsutiry4;
		public LinearLayout llSurity1,llSurity2,llSurity3,llSurity4,llMainRow;

	}
}
