/*
 * Shows the accounts in which the signed-in member stands as surety. onCreate binds the views and
 * calls getSurityList. When a connection is available, getSurityList posts the society and person
 * ids from the SocMemPref preferences to the get_PersonSurityIn service through General_AsyncTask,
 * passing the activity as its MyAsyncTask listener. onAsyncTaskFinished then takes the returned
 * rows, switches the not-found label and binds a PersonSurityAdaptor to the list. Without a
 * connection only a network error dialog appears, and the list stays empty.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.PersonSurityAdaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSurityActivity extends Activity implements View.OnClickListener, MyAsyncTask {

	Isconnected checkinternet;
	SharedPreferences staffPreference;
	TextView top_bar_txtTitle;
	TextView tv_NotFound;
	private ArrayList<Map<String, String>> arrayList;
	PersonSurityAdaptor adapter;
	ListView listView1;
	private Bundle extra;
	Map<String, String> mainTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_surity_activity);
		// Starts empty so the field is not null before the first response replaces it.
		arrayList = new ArrayList<Map<String, String>>();
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref",
				MODE_PRIVATE);
		top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
		tv_NotFound = (TextView) findViewById(R.id.tv_NotFound);
		top_bar_txtTitle.setText("You are Surity in Followiung A/C");
		listView1 = (ListView) findViewById(R.id.listView1);
		getSurityList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void getSurityList() {
		if (checkinternet.isConnected()) {
			JSONObject json = new JSONObject();
			try {
				// socId is read as a string and perId as an int, and SharedPreferences throws
				// ClassCastException if either was stored under another type. Missing keys fall
				// back to zero ids, so a request is still sent.
				json.put("socId", staffPreference.getString("socId", "0"));
				json.put("perId", staffPreference.getInt("perId", 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String url = "https://socapi.example/society_app_wcf/RestServiceImpl.svc/"
					+ "get_PersonSurityIn";
			// The activity is both the Context and the listener, so the result comes back to
			// onAsyncTaskFinished in this class.
			General_AsyncTask service_call = new General_AsyncTask(
					PersonSurityActivity.this, url, json,
					PersonSurityActivity.this);
			service_call.execute();
		} else {
			Utils.CommanDialog(PersonSurityActivity.this,
					getString(R.string.network_error), "Network Error", false);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onAsyncTaskFinished(ArrayList<Map<String, String>> list) {
		// The list must be non-null because size() is called on it. An empty list shows the
		// not-found text and still sets a new adapter, so any earlier rows disappear.
		arrayList = list;
		if (arrayList.size() > 0) {
			tv_NotFound.setVisibility(View.GONE);
		} else {
			tv_NotFound.setVisibility(View.VISIBLE);
			tv_NotFound.setText(getString(R.string.no_record_found));

		}
		adapter = new PersonSurityAdaptor(PersonSurityActivity.this, arrayList);

		listView1.setAdapter(adapter);

	}

}
