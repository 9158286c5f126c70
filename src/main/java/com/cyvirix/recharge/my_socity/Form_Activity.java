/*
 * Lists downloadable entries from the local Download_From_List table, with a refresh button and a
 * long-press delete. Refresh starts a Sync_Data task with code "06" when online. Its callback only
 * rereads the table, so the screen shows what is stored locally. onCreate triggers a refresh, and
 * onResume reads the table each time the screen returns. A confirmed delete removes the row by
 * pkid and rebuilds the list from the table.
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

import com.cyvirix.recharge.Adapters.Form_List_Adaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Form_Activity extends Activity implements View.OnClickListener, OnTaskCompleted {

	TextView top_bar_txtTitle, tv_NotFound, tv_itemCount;
	private ListView listView;
	Form_List_Adaptor adapter;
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
		setContentView(R.layout.form_list_screen);
		
		checkinternet = new Isconnected(getApplicationContext());
		
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
		application = (SocMemApplication)getApplicationContext();
		db = application.getDbHelper();
		
		btn_Refresh=(Button)findViewById(R.id.btn_Refresh);
		
		tv_NotFound=(TextView)findViewById(R.id.tv_NotFound);
		tv_itemCount=(TextView)findViewById(R.id.tv_itemCount); 
		top_bar_txtTitle=(TextView)findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Downloads");
	
		listView = (ListView)findViewById(R.id.listView1);
		
		registerForContextMenu(listView);
		
		btn_Refresh.setOnClickListener(this);
		
		// In onCreate the adapter is still null, so the refresh always runs, and the short-circuit
		// keeps the null arrayList from being read.
		if(adapter==null || arrayList.size()==0)
		{
			btn_Refresh.performClick();
		}
	}
	
	/**
	 * Rereads the table on every call and toggles the not-found text. It then sets a new adapter
	 * using the download row layout, with rows left unsorted.
	 */
	private void getLoadList()
	{
		arrayList = new ArrayList<Map<String,String>>();
		Cursor cursor = db.getALlData("Download_From_List");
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
		
		adapter = new Form_List_Adaptor(Form_Activity.this, R.layout.row_download_form_list, arrayList);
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
			// Offers one delete item for every long-pressed row.
			menu.add(0, DELETE_PAY, 0, "Delete News");				
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// When "pkid" is empty, pk_pid keeps the id from the previous selection.
		if(!arrayList.get(info.position).get("pkid").toString().equals(""))
		{
			pk_pid = Integer.parseInt(arrayList.get(info.position).get("pkid"));
		}
		switch (item.getItemId()) {
		
		case DELETE_PAY:
			// isSynced stays at its initial 0 in this class, so the confirm dialog opens.
			if(isSynced==0)
			{
				DeleteDialog(pk_pid);
			}
			else if(isSynced==1)
			{
				Utils.CommanDialog(Form_Activity.this, getResources().getString(R.string.record_not_deletable), "Not Deletable", false);
			}
			break;

		}
		return true;
	}
	
	private void DeleteDialog(final int pk_pid)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(Form_Activity.this);
		alert.setMessage(getString(R.string.delete_payment));
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				 dialog.dismiss();
				 // Removes the row with the chosen pkid from the table this screen reads.
				 db.getWritableDatabase().delete("Download_From_List", "pkid = ?", new String[]{String.valueOf(pk_pid)});
				 // The old adapter is notified, and then getLoadList replaces it with one built
				 // from the table after the delete.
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
				// Code "06" refreshes this list, and on completion the table is reread.
				new Sync_Data(Form_Activity.this, "06",null,this).execute();
			}
			else
			{
				Utils.CommanDialog(Form_Activity.this, getString(R.string.network_error), "Network Error", false);
			}
		}
	}

	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, Object>> list) {
		// The rows handed over are ignored, and only the local table is shown.
		getLoadList();
	}
}
