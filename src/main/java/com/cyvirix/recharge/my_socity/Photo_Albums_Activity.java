/*
 * Lists the society's photo albums and opens a gallery for the one tapped. getAlbumList posts the
 * socId preference to get_album_main_all through General_AsyncTask, with the activity as listener.
 * onAsyncTaskFinished builds a Photo_Album_Adapter from the rows and binds it. A tap reads that
 * row's "pkid" from the adapter's list and starts Photo_Gallary_Activity with it as a string
 * extra, and the refresh button sends the same request again.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.Photo_Album_Adapter;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo_Albums_Activity extends Activity implements View.OnClickListener,
		MyAsyncTask {

	Isconnected checkinternet;
	SharedPreferences staffPreference;
	TextView top_bar_txtTitle;
	TextView tv_itemCount;
	TextView tv_NotFound;
	private ArrayList<Map<String, String>> arrayList;
	Photo_Album_Adapter adapter;
	ListView listView1;
	Button btn_Refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album_screen);
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref",
				MODE_PRIVATE);
		top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Photo Album List");
		tv_itemCount = (TextView) findViewById(R.id.tv_itemCount);
		tv_NotFound = (TextView) findViewById(R.id.tv_NotFound);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps can only reach here once rows are shown, which means onAsyncTaskFinished
				// has already set adapter. The position indexes the same list the adapter draws.
				String pkid=adapter.getList().get(position).get("pkid");
				Intent intent = new Intent(
						Photo_Albums_Activity.this,
						Photo_Gallary_Activity.class);
				// The id is sent as a String, and Photo_Gallary_Activity parses it back to an int
				// before using it as main_id.
				intent.putExtra("pkid", pkid);
				startActivity(intent);
			}
		});
		btn_Refresh = (Button) findViewById(R.id.btn_Refresh);
		// The first load starts before the refresh listener is attached. Both paths call
		// getAlbumList, so a refresh repeats the identical request.
		getAlbumList();
		btn_Refresh.setOnClickListener(this);
	}

	private void getAlbumList() {
		if (checkinternet.isConnected()) {
			JSONObject json = new JSONObject();
			try {
				// A missing socId falls back to "0", so a request is still sent.
				json.put("socId", staffPreference.getString("socId", "0"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String url = "https://socapi.example/society_app_wcf/RestServiceImpl.svc/"
					+ "get_album_main_all";

			General_AsyncTask service_call = new General_AsyncTask(
					Photo_Albums_Activity.this, url, json,
					Photo_Albums_Activity.this);
			service_call.execute();

		} else {
			Utils.CommanDialog(Photo_Albums_Activity.this,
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
			getAlbumList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAsyncTaskFinished(ArrayList<Map<String, String>> list) {
		// The new ArrayList is replaced at once by list, so the field and the adapter both hold
		// the list that was passed in. That list must be non-null for size().
		arrayList = new ArrayList<Map<String, String>>();
		arrayList = list;
		
		if (arrayList.size() > 0) {
			tv_NotFound.setVisibility(View.GONE);
		} else {

			tv_NotFound.setVisibility(View.VISIBLE);
			tv_NotFound.setText(getString(R.string.no_record_found));

		}
		// Each response builds a new adapter, so a refresh replaces the albums shown rather than
		// adding to them.
		adapter = new Photo_Album_Adapter(Photo_Albums_Activity.this,
				R.layout.row_soc_info_list, arrayList);

		listView1.setAdapter(adapter);

	}

}
