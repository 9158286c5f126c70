/*
 * Shows the society profile and the member users saved on the device, and keeps them in step with
 * a sync task. onCreate fills the header from SocMemPref. Each onStart launches a Sync_Data task
 * with code "07", and each onResume rebuilds the list from Utils.getSavedUsers. When a sync
 * reports back, onTaskCompleted checks the user, returns to registration if no saved users remain,
 * and reloads the list. The context menu offers edit and delete only on rows whose "Sync" value is
 * "0", and btn_Add opens Registration_Activity with ISMAIN false.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.Profile_Adaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.RegisterRes;
import com.cyvirix.recharge.Util;
import com.cyvirix.recharge.commons.Constants;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileActivity extends Activity implements View.OnClickListener,
		OnTaskCompleted {
	/**
	 * Rows built from the saved users. The context-menu handlers index this list by adapter
	 * position, which matches because the adapter is built from this same list.
	 */
	private ArrayList<Map<String, String>> arrayList;
	Profile_Adaptor adapter;
	Button btn_Add;
	Button btn_Refresh;
	private TextView tvSocName;
	private TextView tvRenewDate;

	Isconnected checkinternet;
	SharedPreferences staffPreference;
	SharedPreferences.Editor sPrefEditor;
	TextView top_bar_txtTitle;
	TextView tv_NotFound;
	TextView tv_itemCount;
	private ListView listView;
	boolean isEditable = false;
	/**
	 * Item ids for the context menu; onContextItemSelected switches on them.
	 */
	public static final int EDIT_PAY = 0, DELETE_PAY = 1;
	/**
	 * pk_pid holds the id of the row last chosen in the context menu.
	 */
	int isRead = 0, isSynced = 0, pk_pid = 0;
	private TextView tv_soc_add;
	private TextView tv_soc_phone;
	/**
	 * The cast succeeds only when the manifest's application class is SocMemApplication; otherwise
	 * it throws ClassCastException.
	 */
	SocMemApplication application;
	Button btn_sync;
	DatabaseHandler db;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, including on return from other screens. This
		// activity is passed as the OnTaskCompleted listener, so the result arrives in
		// onTaskCompleted.
		new Sync_Data(ProfileActivity.this, "07", null, ProfileActivity.this)
				.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref",
				MODE_PRIVATE);
		sPrefEditor = staffPreference.edit();
		application = (SocMemApplication) getApplicationContext();
		db = application.getDbHelper();
		btn_Refresh = (Button) findViewById(R.id.btn_Refresh);
		btn_sync = (Button) findViewById(R.id.btn_sync);
		btn_Add = (Button) findViewById(R.id.btn_Add);
		tvSocName = (TextView) findViewById(R.id.tv_soc_name);
		tvRenewDate = (TextView) findViewById(R.id.tv_renew_date);
		tv_soc_add = (TextView) findViewById(R.id.tv_soc_add);
		tv_soc_phone = (TextView) findViewById(R.id.tv_soc_phone);
		tv_NotFound = (TextView) findViewById(R.id.tv_NotFound);
		tv_itemCount = (TextView) findViewById(R.id.tv_itemCount);
		top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Profile");
		listView = (ListView) findViewById(R.id.listView1);

		btn_sync.setOnClickListener(this);
		btn_Add.setOnClickListener(this);

		staffPreference = getSharedPreferences("SocMemPref",
				MODE_PRIVATE);

		// Each header field falls back to empty text when its preference is missing.
		tvSocName.setText(staffPreference.getString(Constants.socName, ""));
		tvRenewDate.setText(staffPreference.getString("renewDate", ""));
		tv_soc_add.setText(staffPreference.getString("address", ""));
		tv_soc_phone.setText(staffPreference.getString("phoneNo", ""));

	}

	private void getLoadList() {
		// The rebuild is posted to the UI thread, so callers such as onTaskCompleted may run on
		// any thread while the views are still only changed from the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (arrayList != null) {
					arrayList.clear();
				}
				// Converts the saved users into the row maps that both the adapter and the context
				// menu read.
				arrayList = Utils.getArrayOfObject(Utils
						.getSavedUsers(ProfileActivity.this));
				adapter = new Profile_Adaptor(ProfileActivity.this,
						R.layout.row_profile_item, arrayList);
				listView.setAdapter(adapter);
				// Shows the number of saved users, for example "3" for three rows.
				tv_itemCount.setText("" + arrayList.size());

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		getLoadList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Only unsynced rows, whose "Sync" is "0", get edit and delete items. Every row must carry
		// a "Sync" value, or equals on the missing value throws NullPointerException.
		if (arrayList.get(info.position).get("Sync").equals("0")) {
			menu.add(Menu.NONE, EDIT_PAY, Menu.NONE,
					"Edit Complain/Request");
			menu.add(Menu.NONE, DELETE_PAY, Menu.NONE,
					"Delete Complain/Request");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// An empty pk_id leaves pk_pid at the previous selection's value, or 0 if there was none.
		// Any other value must be an integer string for parseInt.
		if (!arrayList.get(menuInfo.position).get("pk_id").toString()
				.equals("")) {
			pk_pid = Integer.parseInt(arrayList.get(menuInfo.position).get(
					"pk_id"));
		}
		switch (item.getItemId()) {

		case EDIT_PAY:
			Intent intent = new Intent(ProfileActivity.this,
					Add_Complain_Request_Activity.class);
			intent.putExtra("isEditable", true);
			intent.putExtra("pk_id", pk_pid);

			startActivity(intent);
			break;
		case DELETE_PAY:
			DeleteDialog(pk_pid);
			break;
		default:
			break;
		}
		// Returning true marks the selection as handled, even for unknown item ids.
		return true;
	}

	private void DeleteDialog(final int pkId) {

		AlertDialog.Builder alert = new AlertDialog.Builder(
				ProfileActivity.this);
		alert.setMessage(getResources().getString(R.string.delete_payment));
		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						getLoadList();
					}
				});
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		alert.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btn_Refresh:
			if (checkinternet.isConnected()) {
				new Sync_Data(ProfileActivity.this, "07", null,
						ProfileActivity.this).execute();
				// The logo and splash images are fetched from the URLs saved in preferences into
				// the paths that Sync_Data defines.
				Utils.SaveImages(ProfileActivity.this,
						staffPreference.getString("logoImageURL", ""),
						Sync_Data.Logo_Path);
				Utils.SaveImages(ProfileActivity.this,
						staffPreference.getString("splashImageURL", ""),
						Sync_Data.Splash_Path);
			} else {
				Utils.CommanDialog(ProfileActivity.this,
						getString(R.string.network_error), "Network Error",
						false);
			}

			break;
		case R.id.btn_sync:
			new Sync_Data(ProfileActivity.this, "07", null,
					ProfileActivity.this).execute();
			if (checkinternet.isConnected()) {
				new Sync_Data(ProfileActivity.this, "07", null,
						ProfileActivity.this).execute();
				Utils.SaveImages(ProfileActivity.this,
						staffPreference.getString("logoImageURL", ""),
						Sync_Data.Logo_Path);
				Utils.SaveImages(ProfileActivity.this,
						staffPreference.getString("splashImageURL", ""),
						Sync_Data.Splash_Path);
			} else {
				Utils.CommanDialog(ProfileActivity.this,
						getString(R.string.network_error), "Network Error",
						false);
			}
			break;

		case R.id.btn_Add:
			Intent intent = new Intent(ProfileActivity.this,
					Registration_Activity.class);
			intent.putExtra("ISMAIN", false);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, Object>> mylist) {
		// Order matters. The user check runs first, then checkusersDATAcall may redirect to
		// registration when no users remain, and only then is the list rebuilt from what is still
		// saved.
		Util.checkUserExistsNewCall(ProfileActivity.this);
		checkusersDATAcall();
		getLoadList();
	}

	private void checkusersDATAcall() {
		// A copy of the saved users; only its size is read.
		List<RegisterRes> savedUsers = new ArrayList<RegisterRes>();
		savedUsers.addAll(Utils.getSavedUsers(ProfileActivity.this));
		if (savedUsers.size() == 0) {
			// no saved users left: restart at the registration screen
			Intent intent = new Intent(ProfileActivity.this,
					Registration_Activity.class);
			// These flags clear the existing activities, so Back does not return to this profile
			// once no users exist.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			Utils.FinishAcivityIntent(ProfileActivity.this, intent);
		}

	}
}
