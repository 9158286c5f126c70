/*
 * Lists society information entries for a category id taken from the cat_id extra (0 if absent)
 * and the stored socId. It posts the request through General_AsyncTask, which calls back
 * onAsyncTaskFinished with rows of string maps. Tapping a row opens Soc_Info_Details_Activity with
 * that row's title, sub_title and html_string. The list loads once in onCreate and again on each
 * Refresh tap.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.Society_Info_Adaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Society_Info_Activity extends Activity implements
		View.OnClickListener, MyAsyncTask {
	Button btn_Refresh;
	Isconnected checkinternet;
	TextView top_bar_txtTitle, tv_itemCount, tv_NotFound;
	/**
	 * Replaced, not refilled, by each async result; click positions index into it, so it must stay
	 * the same list the current adapter shows.
	 */
	private ArrayList<Map<String, String>> arrayList;
	Society_Info_Adaptor adapter;
	SharedPreferences staffPreference;
	ListView listView1;

	private Bundle extra;
	int cat_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.society_info_screen);
		extra = getIntent().getExtras();
		if (extra != null) {
			// A missing cat_id, or a missing extras bundle, falls back to category 0.
			cat_id = extra.getInt("cat_id", 0);
		}

		arrayList = new ArrayList<Map<String, String>>();
		checkinternet = new Isconnected(getApplicationContext());

		staffPreference = getSharedPreferences("SocMemPref",
				Context.MODE_PRIVATE);

		top_bar_txtTitle = this.findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Society Info");
		tv_itemCount = this.findViewById(R.id.tv_itemCount);
		tv_NotFound = this.findViewById(R.id.tv_NotFound);
		listView1 = this.findViewById(R.id.listView1);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				startSocietyinfoDetail(position);
			}
		});
		btn_Refresh = this.findViewById(R.id.btn_Refresh);
		getSocInfoList();

		btn_Refresh.setOnClickListener(this);

	}

	private void startSocietyinfoDetail(int position) {
		startActivity(new Intent(Society_Info_Activity.this,
				Soc_Info_Details_Activity.class)
				.putExtra("title", arrayList.get(position).get("title"))
				.putExtra("sub_title", arrayList.get(position).get("sub_title"))
				.putExtra("html_string", arrayList.get(position).get("html_string")));
	}

	private void getSocInfoList() {

		if (checkinternet.isConnected()) {

			JSONObject jsonObject = new JSONObject();
			try {
				// A JSONException here is only logged, so the request may go out without one or
				// both fields.
				jsonObject.put("socId", staffPreference.getString("socId", "0"));
				jsonObject.put("cat_id", cat_id);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			General_AsyncTask asyncTask = new General_AsyncTask(
					Society_Info_Activity.this,
					"https://socapi.society.example/society_app_wcf/RestServiceImpl.svc/get_soc_info_all",
					jsonObject,
					Society_Info_Activity.this);
			asyncTask.execute();
		} else {
			// When offline no request is made, and the previous list stays on screen under the
			// error dialog.
			Utils.CommanDialog(Society_Info_Activity.this,
					getString(R.string.network_error), "Network Error", false);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_Refresh:
			getSocInfoList();

			break;

		default:
			break;
		}
	}

	@Override
	public void onAsyncTaskFinished(ArrayList<Map<String, String>> list) {
		// The old list is cleared before its reference is swapped, and the adapter built over it
		// is replaced just below.
		arrayList.clear();
		arrayList = list;

		// An empty result shows the "no record" text; for example, zero rows makes tv_NotFound
		// visible while the list is empty.
		if (arrayList.size() > 0) {
			tv_NotFound.setVisibility(View.GONE);
		} else {
			tv_NotFound.setVisibility(View.VISIBLE);
			tv_NotFound.setText(getString(R.string.no_record_found));
		}

		// A new adapter is built for each result because the list reference changes, and an
		// adapter over the old list would show stale rows.
		adapter = new Society_Info_Adaptor(Society_Info_Activity.this,
				R.layout.row_soc_info_list, arrayList);
		listView1.setAdapter(adapter);

	}

}
