/*
 * Shows the photos of one album in a grid and opens a viewer on the one tapped. onCreate takes the
 * album id from the "pkid" extra. getPhotoGallaryList then posts that id as main_id, with the
 * socId preference, to get_album_sub_all through General_AsyncTask. onAsyncTaskFinished binds a
 * Photo_Gallary_Adapter over the returned rows. A grid tap starts Display_photo_Activity with the
 * tapped position and the adapter's whole list, and the refresh button repeats the request.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.Photo_Gallary_Adapter;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo_Gallary_Activity extends Activity implements
		View.OnClickListener, MyAsyncTask {

	Isconnected checkinternet;
	SharedPreferences staffPreference;
	TextView top_bar_txtTitle;
	TextView tv_itemCount;
	TextView tv_NotFound;
	Photo_Gallary_Adapter adapter;
	GridView gridView1;
	Button btn_Refresh;
	private Bundle extra;
	/**
	 * The album id sent as main_id; it stays 0 when the activity starts without extras.
	 */
	int pkid=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallry_list_screen);
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref",
				MODE_PRIVATE);
		extra = this.getIntent().getExtras();
		if (extra != null) {
			// The extra must hold a decimal integer string, such as "12", which parses to 12.
			// parseInt throws NumberFormatException on any other text, and onCreate would then
			// fail.
			pkid = Integer.parseInt(extra.getString("pkid", ""));
		}
		top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Photo Gallary List");
		tv_itemCount = (TextView) findViewById(R.id.tv_itemCount);
		tv_NotFound = (TextView) findViewById(R.id.tv_NotFound);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(
						Photo_Gallary_Activity.this,
						Display_photo_Activity.class);
				// The index is sent together with the full list, so the viewer can find the tapped
				// photo without another request.
				intent.putExtra("position", position);
				intent.putExtra("Array", adapter.getList());
				startActivity(intent);
			}
		});
		btn_Refresh = (Button) findViewById(R.id.btn_Refresh);
		getPhotoGallaryList();
		btn_Refresh.setOnClickListener(this);
	}

	private void getPhotoGallaryList() {
		if (checkinternet.isConnected()) {
			JSONObject json = new JSONObject();
			try {
				json.put("socId", staffPreference.getString("socId", "0"));
				// main_id is sent as an int, unlike the string socId.
				json.put("main_id", pkid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String url = "https://socapi.example/society_app_wcf/RestServiceImpl.svc/" + "get_album_sub_all";

			General_AsyncTask service_call = new General_AsyncTask(
					Photo_Gallary_Activity.this, url, json,
					Photo_Gallary_Activity.this);
			service_call.execute();

		} else {
			Utils.CommanDialog(Photo_Gallary_Activity.this,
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
		int id = v.getId();

		switch (id) {
		case R.id.btn_Refresh:
			getPhotoGallaryList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAsyncTaskFinished(ArrayList<Map<String, String>> list) {
		// list must be non-null because size() is called on it. An empty result shows the
		// not-found text, but the empty adapter below is still set.
		if (list.size() > 0) {
			tv_NotFound.setVisibility(View.GONE);
		} else {

			tv_NotFound.setVisibility(View.VISIBLE);
			tv_NotFound.setText(getString(R.string.no_record_found));

		}
		// A new adapter per response replaces the grid's contents, so a refresh does not duplicate
		// photos.
		adapter = new Photo_Gallary_Adapter(Photo_Gallary_Activity.this, 0,
				list);

		gridView1.setAdapter(adapter);

	}

}
