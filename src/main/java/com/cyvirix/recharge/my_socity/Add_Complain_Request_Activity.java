/*
 * Collects a complaint's title, details and optional extra and checks them in onClick. When a
 * network is available it puts those values and the stored society and person ids into a map and
 * passes it to Sync_Data with code "03". The screen finishes only when that task's completion
 * callback runs. onCreate must have run first, because it sets up the fields, checkinternet and
 * the "SocMemPref" preferences that onClick uses.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form for a new complaint/request: title, details and an optional extra, sent with sync "03".
 */
public class Add_Complain_Request_Activity extends Activity implements View.OnClickListener {

	EditText edt_title, edt_details, edt_extra;
	Button btn_Save;
	TextView top_bar_txtTitle;
	Isconnected checkinternet;
	SharedPreferences staffPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_complain_request_screen);

		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);

		top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Add Complain");
		edt_title = (EditText) findViewById(R.id.edt_title);
		edt_details = (EditText) findViewById(R.id.edt_details);
		edt_extra = (EditText) findViewById(R.id.edt_extra);
		btn_Save = (Button) findViewById(R.id.btn_Save);
		btn_Save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the save button is handled; any other view routed to this listener is ignored.
		if (v.getId() != R.id.btn_Save) {
			return;
		}
		String title = edt_title.getText().toString().trim();
		String details = edt_details.getText().toString().trim();
		String extra = edt_extra.getText().toString().trim();

		// The checks run in the order title, details, network, so only the first failure is
		// reported and nothing is sent until all of them pass.
		if (title.length() == 0) {
			Toast.makeText(this, "Please Enter Title!", Toast.LENGTH_SHORT).show();
		} else if (details.length() == 0) {
			Toast.makeText(this, "Please Enter Details!", Toast.LENGTH_SHORT).show();
		} else if (!checkinternet.isConnected()) {
			Utils.CommanDialog(this, getString(R.string.network_error), "Network Error", false);
		} else {
			HashMap<String, Object> data = new HashMap<String, Object>();
			// "0" means no extra; the list hides it
			data.put("extra", extra.length() == 0 ? "0" : extra);
			data.put("title", title);
			// Missing preferences fall back to socId "0" and perId 0 instead of stopping the send.
			data.put("socId", staffPreference.getString("socId", "0"));
			data.put("perId", staffPreference.getInt("perId", 0));
			// uniqNo is always sent as 0 from this form.
			data.put("uniqNo", 0);
			data.put("details", details);
			Bundle bundle = new Bundle();
			bundle.putSerializable("DATA", data);
			// finish() is called from the completion callback, not right after execute(), so the
			// form stays open while the sync runs.
			new Sync_Data(this, "03", bundle, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(ArrayList<HashMap<String, Object>> list) {
					finish();
				}
			}).execute();
		}
	}
}
