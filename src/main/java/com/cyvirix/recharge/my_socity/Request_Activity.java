/*
 * Shows the last requests for the society and person ids kept in "SocMemPref", fetched with an
 * asynchronous Retrofit call into a list that backs the adapter. getData runs from onStart, but
 * only when online, and again from onResume whatever the connection state, so a normal start sends
 * two requests. The Refresh button fetches again when online, and Add opens Add_Request_Activity.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.Adapters.Request_List_Adaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;
import com.cyvirix.recharge.res.GetRequest;
import com.cyvirix.recharge.transporter.Params;
import com.cyvirix.recharge.transporter.Services;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class Request_Activity extends Activity implements View.OnClickListener {

	Button btn_Refresh, btn_Add;
	Isconnected checkinternet;
	TextView top_bar_txtTitle, tv_itemCount, tv_NotFound;

	Request_List_Adaptor adapter;
	SharedPreferences staffPreference;
	DatabaseHandler db;
	SocMemApplication application;
	private ListView listView;
	boolean isEditable = false;
	int isRead = 0;
	/**
	 * Shared with the adapter by reference; responses clear and refill it in place so the adapter
	 * sees the new rows.
	 */
	private ArrayList<GetRequest> arrayList=new ArrayList<>();

	public static final int EDIT_PAY = 0;
	public static final int DELETE_PAY = 1;
	int isSynced = 0;
	int pk_pid=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_screen);
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref",
				Context.MODE_PRIVATE);
		application = (SocMemApplication) this.getApplicationContext();
		db = application.getDbHelper();

		btn_Refresh = this.findViewById(R.id.btn_Refresh);
		btn_Add = this.findViewById(R.id.btn_Add);
		tv_NotFound = this.findViewById(R.id.tv_NotFound);

		tv_itemCount = this.findViewById(R.id.tv_itemCount);
		top_bar_txtTitle = this.findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Last 3 Request");

		listView = this.findViewById(R.id.listView1);
		adapter = new Request_List_Adaptor(Request_Activity.this,
				R.layout.row_common, arrayList);
		listView.setAdapter(adapter);

		registerForContextMenu(listView);

		btn_Refresh.setOnClickListener(this);
		btn_Add.setOnClickListener(this);

	}

	@Override
	protected void onStart() {

		super.onStart();
		if (checkinternet.isConnected()) {
			getData();
		}
	}
	private void getData(){
		// Defaults of "0" and 0 are used when registration never stored these ids.
		String socId = staffPreference.getString("socId", "0");
		int perId = staffPreference.getInt("perId", 0);
		Services.getInstance().getRequest(Params.getRequestParams(socId,perId,0)).enqueue(new Callback<List<GetRequest>>() {
			@Override
			public void onResponse(Response<List<GetRequest>> response, Retrofit retrofit) {
				if(response!=null){
					// A null body leaves the current rows untouched; a non-null empty body clears
					// the list.
					if(response.body()!=null){
						arrayList.clear();
						arrayList.addAll(response.body());
						adapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void onFailure(Throwable t) {
				// Only transport failures reach here; HTTP error responses come through onResponse
				// with a null body and show nothing.
				Toast.makeText(Request_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs without a connectivity check, unlike onStart and Refresh, so an offline resume
		// shows the failure toast.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_Refresh:
			if (checkinternet.isConnected()) {
				getData();
			
			} else {
				Utils.CommanDialog(Request_Activity.this,
						getString(R.string.network_error), "Network Error",
						false);
			}
			break;

		case R.id.btn_Add:
			Utils.WithoutFinishAcivity(Request_Activity.this, Add_Request_Activity.class);
			break;
		default:
			break;
		}
	}

}
