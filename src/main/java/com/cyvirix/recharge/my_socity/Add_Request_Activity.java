/*
 * Builds a society request from a sub-scheme spinner, a bank spinner and amount and cheque fields,
 * then posts it with Services.insertRequest. onCreate wires the views and adapters and then calls
 * loadLists, which fills the scheme and bank lists asynchronously from two Services calls.
 * Choosing a scheme copies its default instalment, duration and duration unit into the edit
 * fields, where the user can still change them. onClick maps the current spinner positions back
 * into those lists, converts the numeric fields with toInt and keeps the save button disabled
 * until the server answers.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.Adapters.SpinAdapter;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.res.ComboRes;
import com.cyvirix.recharge.res.GetRequest;
import com.cyvirix.recharge.res.GetSchemaPolicy;
import com.cyvirix.recharge.transporter.Params;
import com.cyvirix.recharge.transporter.Services;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Account-opening or loan request: sub-scheme (its defaults fill instalment and duration),
 * amounts, cheque of the initial amount and bank account, sent with InsertRequest.
 */
public class Add_Request_Activity extends Activity implements View.OnClickListener {

	Spinner spin_scheme, spin_bank;
	EditText edt_title, edt_details, edt_loanFdAmt, edt_instAmt, edt_duration, edt_durationDWMY,
			edt_initialAmt, edt_cheqNo, edt_cheqBank, edt_cheqBranch;
	CheckBox chk_initialAmtPaid;
	Button btn_Save;
	TextView top_bar_txtTitle;
	SharedPreferences staffPreference;

	/**
	 * schemeList and schemeNames are kept parallel, so spinner position i, which shows
	 * schemeNames.get(i), maps to schemeList.get(i); both are always cleared and filled together.
	 */
	private ArrayList<GetSchemaPolicy> schemeList = new ArrayList<>();
	private ArrayList<String> schemeNames = new ArrayList<>();
	private ArrayList<ComboRes> bankList = new ArrayList<>();
	private ArrayAdapter<String> schemeAdapter;
	private SpinAdapter bankAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_request_screen);
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);

		top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Add Request");
		spin_scheme = (Spinner) findViewById(R.id.spin_scheme);
		spin_bank = (Spinner) findViewById(R.id.spin_bank);
		edt_title = (EditText) findViewById(R.id.edt_title);
		edt_details = (EditText) findViewById(R.id.edt_details);
		edt_loanFdAmt = (EditText) findViewById(R.id.edt_loanFdAmt);
		edt_instAmt = (EditText) findViewById(R.id.edt_instAmt);
		edt_duration = (EditText) findViewById(R.id.edt_duration);
		edt_durationDWMY = (EditText) findViewById(R.id.edt_durationDWMY);
		edt_initialAmt = (EditText) findViewById(R.id.edt_initialAmt);
		chk_initialAmtPaid = (CheckBox) findViewById(R.id.chk_initialAmtPaid);
		edt_cheqNo = (EditText) findViewById(R.id.edt_cheqNo);
		edt_cheqBank = (EditText) findViewById(R.id.edt_cheqBank);
		edt_cheqBranch = (EditText) findViewById(R.id.edt_cheqBranch);
		btn_Save = (Button) findViewById(R.id.btn_Save);

		// The adapter wraps schemeNames itself, so refilling that list and calling
		// notifyDataSetChanged updates the spinner without a new adapter.
		schemeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, schemeNames);
		spin_scheme.setAdapter(schemeAdapter);
		spin_scheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes schemeList directly because schemeNames was built from it in
				// the same order.
				GetSchemaPolicy policy = schemeList.get(position);
				// Concatenating with "" turns the numbers into text; for example, an instalment of
				// 500 fills the field with "500". Each new selection overwrites whatever the user
				// typed.
				edt_instAmt.setText("" + policy.getInstallmentAmount());
				edt_duration.setText("" + policy.getGen_Duration());
				// A null default unit leaves the field empty instead of showing "null".
				edt_durationDWMY.setText(policy.getDura_Defa_DWMY() == null ? "" : policy.getDura_Defa_DWMY());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The bank spinner also wraps its backing list, bankList, which the second reply refills.
		bankAdapter = new SpinAdapter(this, R.layout.row_combo, bankList);
		spin_bank.setAdapter(bankAdapter);

		btn_Save.setOnClickListener(this);
		// Called last so both adapters exist before either reply calls notifyDataSetChanged.
		loadLists();
	}

	private void loadLists() {
		String socId = staffPreference.getString("socId", "0");
		Services.getInstance().getSchemaPolicy(Params.getSocParams(socId)).enqueue(new Callback<List<GetSchemaPolicy>>() {
			@Override
			public void onResponse(Response<List<GetSchemaPolicy>> response, Retrofit retrofit) {
				// A null body leaves the previous lists and the current selection as they were.
				if (response != null && response.body() != null) {
					schemeList.clear();
					schemeNames.clear();
					for (GetSchemaPolicy policy : response.body()) {
						schemeList.add(policy);
						schemeNames.add(policy.getSubScheme_Name());
					}
					schemeAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				Toast.makeText(Add_Request_Activity.this, "Something went wrong", Toast.LENGTH_LONG).show();
			}
		});
		// A failed bank load is silent; the spinner then stays empty and save sends no bankGLAcc.
		Services.getInstance().getSimpleJsonObject(Params.getSocParams(socId)).enqueue(new Callback<List<ComboRes>>() {
			@Override
			public void onResponse(Response<List<ComboRes>> response, Retrofit retrofit) {
				if (response != null && response.body() != null) {
					bankList.clear();
					bankList.addAll(response.body());
					bankAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t) {
			}
		});
	}

	/**
	 * Blank or non-numeric text yields 0: "" or "12a" give 0, while " 250 " gives 250 after trim.
	 * Digits beyond the int range also throw NumberFormatException and so give 0.
	 */
	private static int toInt(EditText editText) {
		try {
			return Integer.parseInt(editText.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_Save) {
			return;
		}
		// Title is the only required field; blank amounts go out as 0 through toInt.
		if (edt_title.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please Enter Title!", Toast.LENGTH_SHORT).show();
			return;
		}
		GetRequest request = new GetRequest();
		int scheme = spin_scheme.getSelectedItemPosition();
		// The bounds check covers -1 when nothing is selected, for example before the list
		// arrives, and a position past a reloaded list. In those cases ssId is simply not set.
		if (scheme >= 0 && scheme < schemeList.size()) {
			request.setSsId(schemeList.get(scheme).getPkSubSchemid());
		}
		int bank = spin_bank.getSelectedItemPosition();
		if (bank >= 0 && bank < bankList.size()) {
			request.setBankGLAcc(bankList.get(bank).getID());
		}
		request.setTitle(edt_title.getText().toString().trim());
		request.setDetails(edt_details.getText().toString().trim());
		// "0" means no extra; the list hides it
		request.setExtra("0");
		request.setLoanFdAmt(toInt(edt_loanFdAmt));
		request.setInstAmt(toInt(edt_instAmt));
		request.setDuration(toInt(edt_duration));
		// The duration unit is sent as typed text, not converted.
		request.setDurationDWMY(edt_durationDWMY.getText().toString().trim());
		request.setInitialAmt(toInt(edt_initialAmt));
		// The checkbox state is sent as 1 when checked and 0 otherwise.
		request.setInitialAmtPaid(chk_initialAmtPaid.isChecked() ? 1 : 0);
		request.setOpDate(Utils.GetCurrentDate());
		request.setCheqNo(edt_cheqNo.getText().toString().trim());
		request.setCheqBank(edt_cheqBank.getText().toString().trim());
		request.setCheqBranch(edt_cheqBranch.getText().toString().trim());

		String socId = staffPreference.getString("socId", "0");
		int perId = staffPreference.getInt("perId", 0);
		// Disabled before enqueueing so a second tap cannot send a duplicate request; both
		// callbacks enable it again.
		btn_Save.setEnabled(false);
		Services.getInstance().insertRequest(Params.getInsertRequestParams(socId, perId, request)).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
				btn_Save.setEnabled(true);
				// Success is judged by the HTTP status alone; the response body is not read.
				if (response != null && response.isSuccess()) {
					Toast.makeText(Add_Request_Activity.this, "Request Submitted", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(Add_Request_Activity.this, "Something went wrong", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				btn_Save.setEnabled(true);
				Toast.makeText(Add_Request_Activity.this, "Something went wrong", Toast.LENGTH_LONG).show();
			}
		});
	}
}
