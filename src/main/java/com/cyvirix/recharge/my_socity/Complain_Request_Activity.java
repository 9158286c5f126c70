/*
 * Shows, in a list, the complaints and requests that a Sync_Data fetch returns, and offers a
 * long-press menu to edit a row or to be told it cannot be deleted. Sync_Data runs with code "08"
 * and calls back onTaskCompleted. That callback passes the rows to getLoadList, which builds a new
 * list, a new adapter and a new count. The id of the long-pressed row is parsed into pk_pid and
 * sent to Add_Complain_Request_Activity as the pk_id extra. The add button opens the same screen
 * without an id.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.Complain_Request_List_Adaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Complain_Request_Activity extends Activity implements View.OnClickListener, OnTaskCompleted {

	TextView top_bar_txtTitle, tv_NotFound, tv_itemCount;
	private ListView listView;
	Complain_Request_List_Adaptor adapter;
	/**
	 * Holds the rows now shown. getLoadList replaces it as a whole, and the context menu indexes
	 * it by adapter position, so it must stay the same list the adapter was built on.
	 */
	private ArrayList<Map<String, Object>> arrayList;
	
	Isconnected checkinternet;
	SharedPreferences staffPreference;
	SocMemApplication application;
	DatabaseHandler db;
	
	Button btn_Refresh, btn_Add;
	
	boolean isEditable=false;
	/**
	 * pk_pid holds the id of the row last chosen from the context menu and is the value sent as
	 * pk_id to the edit screen.
	 */
	int isRead=0,isSynced=0,pk_pid=0;
	
	/**
	 * EDIT_PAY serves as both the menu group and the id of the edit item. DELETE_PAY is the id of
	 * the delete item in that same group.
	 */
	public static final int EDIT_PAY = 0;
	public static final int DELETE_PAY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain_request_screen);
		
		checkinternet = new Isconnected(getApplicationContext());
		
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
		application = (SocMemApplication)getApplicationContext();
		db = application.getDbHelper();
		
		btn_Refresh=(Button)findViewById(R.id.btn_Refresh);
		btn_Add=(Button)findViewById(R.id.btn_Add);
		
		tv_NotFound=(TextView)findViewById(R.id.tv_NotFound);
		tv_itemCount=(TextView)findViewById(R.id.tv_itemCount); 
		top_bar_txtTitle=(TextView)findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Last 3 Complain");
	
		listView = (ListView)findViewById(R.id.listView1);
		// A long-press on a row builds the menu in onCreateContextMenu and routes the choice to
		// onContextItemSelected.
		registerForContextMenu(listView);
		
		btn_Refresh.setOnClickListener(this);
		btn_Add.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(checkinternet.isConnected())
		{
			// Sync code "08" fetches complaints; the result arrives in onTaskCompleted, which
			// replaces the list. Offline, nothing is fetched.
			new Sync_Data(Complain_Request_Activity.this, "08",null,this).execute();
		}
		
	}
	
	/**
	 * A null argument gives an empty list. Any rows given are copied into a new list, which gets a
	 * new adapter, and the count shows its size. For example, three rows show "3". tv_NotFound is
	 * not changed here.
	 */
	private void getLoadList(ArrayList<HashMap<String, Object>> list) // List of Complain Request
	{
		arrayList = new ArrayList<Map<String,Object>>();
		if(list != null)
			arrayList.addAll(list);
		adapter = new Complain_Request_List_Adaptor(Complain_Request_Activity.this, R.layout.row_common, arrayList);
		listView.setAdapter(adapter);
		tv_itemCount.setText(arrayList.size()+"");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onStart, so each time the screen returns the list is emptied first.
		// Rows come back only when a sync started in onStart or by Refresh calls back. While
		// offline, the list stays empty.
		getLoadList(null);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// Items are added only when the long-pressed position holds a row in the current list.
		if(arrayList != null && arrayList.get(info.position) != null )
		{
			menu.add(EDIT_PAY, EDIT_PAY, 0, "Edit Complain/Request");
			menu.add(EDIT_PAY, DELETE_PAY, 0, "Delete Complain/Request");				
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// pk_pid keeps its previous value when the row's "pkId" is empty, so the edit screen
		// can receive an id from an earlier selection.
		if(!arrayList.get(info.position).get("pkId").toString().equals(""))
		{
			// Every row must have a "pkId" entry whose text is a whole number, because toString
			// fails on null and parseInt throws on anything non-numeric.
			pk_pid = Integer.parseInt(arrayList.get(info.position).get("pkId").toString());
		}
		switch (item.getItemId()) {
		case EDIT_PAY:
			
			Intent send = new Intent(Complain_Request_Activity.this,Add_Complain_Request_Activity.class);
			send.putExtra("isEditable", true);
			send.putExtra("pk_id", pk_pid);
			startActivity(send);
			
			break;
		
		case DELETE_PAY:
			// Complaints are kept only on the server, which offers no delete for them, so a row
			// cannot be deleted here.
			Utils.CommanDialog(Complain_Request_Activity.this, getResources().getString(R.string.record_not_deletable), "Not Deletable", false);
			break;

		}
		return true;
	}
	
	private void DeleteDialog(final int pk_pid)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(Complain_Request_Activity.this);
		alert.setMessage(getString(R.string.delete_payment));
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				 dialog.dismiss();
				 getLoadList(null);
				
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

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
		switch (v.getId()) 
		{
		case R.id.btn_Refresh:
			if(checkinternet.isConnected())
			{
				// Runs the same fetch as onStart, and its callback replaces the whole list.
				new Sync_Data(Complain_Request_Activity.this, "08",null,this).execute();
			}
			else
			{
				Utils.CommanDialog(Complain_Request_Activity.this, getString(R.string.network_error), "Network Error", false);
			}
			break;
			
		case R.id.btn_Add:
			Utils.WithoutFinishAcivity(Complain_Request_Activity.this, Add_Complain_Request_Activity.class);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, Object>> list) {
		getLoadList(list);
		
	}
}
