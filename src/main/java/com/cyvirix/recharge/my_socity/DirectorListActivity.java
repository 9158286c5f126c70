/*
 * Lists directors and staff read from the local Director_List table, sorted by displayOrder, with
 * a refresh button and a long-press delete. Refresh starts a Sync_Data task with code "05" when
 * online. Its callback ignores the rows it is given and rereads the table, so the screen shows
 * only what is stored locally. onCreate triggers a refresh, and onResume rereads the table, so
 * stored rows appear before the sync ends. A confirmed delete removes the row by pkid and reloads.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.Director_List_Adaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DirectorListActivity extends Activity implements View.OnClickListener, OnTaskCompleted {

	TextView top_bar_txtTitle, tv_NotFound, tv_itemCount;
	private ListView listView;
	Director_List_Adaptor adapter;
	/**
	 * String-valued rows, so "displayOrder" and "pkid" can be parsed directly.
	 */
	private ArrayList<Map<String, String>> arrayList;
	
	Isconnected checkinternet;
	SharedPreferences staffPreference;
	SocMemApplication application;
	DatabaseHandler db;
	
	Button btn_Refresh;
	
	boolean isEditable=false;
	int isRead=0,isSynced=0,pk_pid=0;
	
	public static final int DELETE_PAY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.director_list_screen);
		
		checkinternet = new Isconnected(getApplicationContext());
		
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
		application = (SocMemApplication)getApplicationContext();
		db = application.getDbHelper();
		
		btn_Refresh=(Button)findViewById(R.id.btn_Refresh);
		
		tv_NotFound=(TextView)findViewById(R.id.tv_NotFound);
		tv_itemCount=(TextView)findViewById(R.id.tv_itemCount); 
		top_bar_txtTitle=(TextView)findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Director & Staff List");
	
		listView = (ListView)findViewById(R.id.listView1);
		registerForContextMenu(listView);
		
		btn_Refresh.setOnClickListener(this);
		
		// In onCreate the adapter is still null, so the refresh click always runs. The
		// short-circuit also keeps the still-null arrayList from being read.
		if(adapter==null || arrayList.size()==0)
		{
			btn_Refresh.performClick();
		}
	}
	
	/**
	 * Rereads the table on every call, shows the not-found text when the table is empty, sorts the
	 * rows, then sets a new adapter and count.
	 */
	private void getLoadList()
	{
		arrayList = new ArrayList<Map<String,String>>();
		// Reads the table on every call and closes the cursor once read.
		Cursor cursor = db.getALlData("Director_List");
		if(cursor.getCount()>0)
		{
			arrayList.addAll(Utils.getArrayListFromCursor(cursor));
			tv_NotFound.setVisibility(View.GONE);
		}
		else
		{
			tv_NotFound.setVisibility(View.VISIBLE);
			tv_NotFound.setText(getString(R.string.no_record_found));
		}
		cursor.close();
		
		// Sorts in ascending displayOrder. For example, "2" against "5" gives 2 - 5 = -3, so the
		// "2" row comes first. A missing or non-numeric value makes that pair compare as equal.
		Collections.sort(arrayList, new Comparator<Map<String,String>>(){

			@Override
			public int compare(Map<String, String> m1, Map<String, String> m2) {
				int result;
				try {
					result = Integer.parseInt(m1.get("displayOrder"))-Integer.parseInt(m2.get("displayOrder"));
				} catch (Exception e) {
					result=0;
					e.printStackTrace();
				}
				return result;
			}});
		
		adapter = new Director_List_Adaptor(DirectorListActivity.this, R.layout.row_common, arrayList);
		listView.setAdapter(adapter);
		tv_itemCount.setText(arrayList.size()+"");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getLoadList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
			// Offers one item for every long-pressed row.
			menu.add(0, DELETE_PAY, 0, "Delete Director");				
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// When "pkid" is empty, pk_pid keeps the id from the previous selection. A non-numeric
		// pkid makes parseInt throw.
		if(!arrayList.get(info.position).get("pkid").toString().equals(""))
		{
			pk_pid = Integer.parseInt(arrayList.get(info.position).get("pkid"));
		}
		switch (item.getItemId()) {
		
		case DELETE_PAY:
			// This class never changes isSynced from its initial 0, so the confirm dialog opens. A
			// value of 1 would show the not-deletable notice instead.
			if(isSynced==0)
			{
				DeleteDialog(pk_pid);
			}
			else if(isSynced==1)
			{
				Utils.CommanDialog(DirectorListActivity.this, getResources().getString(R.string.record_not_deletable), "Not Deletable", false);
			}
			break;

		}
		return true;
	}
	
	private void DeleteDialog(final int pk_pid)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(DirectorListActivity.this);
		alert.setMessage(getString(R.string.delete_payment));
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				 dialog.dismiss();
				 // Deletes the chosen id from the director table the list reads, then reloads.
				 db.getWritableDatabase().delete("Director_List", "pkid = ?", new String[]{String.valueOf(pk_pid)});
				 // This notifies the old adapter, and getLoadList then replaces that adapter with
				 // one built from the reread table.
				 adapter.notifyDataSetChanged();
				 getLoadList();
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
		if (v.getId() == R.id.btn_Refresh) {
			if(checkinternet.isConnected())
			{
				new Sync_Data(DirectorListActivity.this, "05",null,this).execute();
			}
			else
			{
				Utils.CommanDialog(DirectorListActivity.this, getString(R.string.network_error), "Network Error", false);
			}
		}
	}

	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, Object>> list) {
		// The rows passed in are not used, and the list is rebuilt from the local table.
		getLoadList();
	}
}
