/*
 * Lists society news stored in the local "Soc_News" table, newest first, refreshes it through a
 * sync task and lets the user delete an entry from a long-press menu. onCreate triggers the
 * refresh button, which runs Sync_Data when online. onTaskCompleted and onResume both rebuild the
 * list from the database through getLoadList. Deletion asks for confirmation, removes the row by
 * its pk_id and reloads the list.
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

import com.cyvirix.recharge.Adapters.News_List_Adaptor;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class News_Activity extends Activity implements View.OnClickListener,OnTaskCompleted
{
	Isconnected checkinternet;
	SharedPreferences staffPreference;
	SocMemApplication application;
	DatabaseHandler db;

	ListView listView;
	Button btn_Refresh;
	TextView top_bar_txtTitle,tv_itemCount,tv_NotFound;
	
	News_List_Adaptor adapter;
		
	private ArrayList<Map<String,String>> arrayList;
	/**
	 * Item id of the single context-menu entry, checked in onContextItemSelected.
	 */
	public static final int DELETE_PAY=1;
    boolean isEditable=false;
    
    /**
     * isSynced decides deletion: 0 allows it and 1 shows a not-deletable dialog. pk_pid holds the
     * id of the row most recently long-pressed.
     */
    int isRead=0,isSynced=0, pk_pid=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news_screen);
		
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
		application = (SocMemApplication) getApplicationContext();
		db = application.getDbHelper();
		
		btn_Refresh =(Button) findViewById(R.id.btn_Refresh);
		tv_NotFound=(TextView) findViewById(R.id.tv_NotFound);
		tv_itemCount=(TextView) findViewById(R.id.tv_itemCount);
		top_bar_txtTitle=(TextView) findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("Society News");
		
		listView=(ListView) findViewById(R.id.listView1);
		registerForContextMenu(listView);
		
		btn_Refresh.setOnClickListener(this);

	    // On first creation adapter is still null, so the check short-circuits before the unset
	    // arrayList is read, and the refresh always runs.
	    if(adapter==null || arrayList.size()==0)
        {
		    btn_Refresh.performClick();
        }
	}

	private void getLoadList()
	{
		// A fresh list is built on every reload, so deleted or re-synced rows never linger.
		arrayList=new ArrayList<Map<String,String>>();

		Cursor cursor=db.getALlData("Soc_News");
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

		// newest news first
		Collections.sort(arrayList,new Comparator<Map<String, String>>() {
			// A new date format is created for each sort, and it only parses the leading
			// dd-MM-yyyy part of date_time.
			private SimpleDateFormat dateFormat
					= new SimpleDateFormat("dd-MM-yyyy");

			@Override
			public int compare(Map<String, String> object1, Map<String, String> object2)
			{
				int value=0;
				try {
					// object2 is compared with object1, which reverses the natural order so later
					// dates come first; a date that cannot be parsed returns 0 and that pair is
					// treated as equal.
					value = dateFormat.parse(object2.get("date_time").toString()).
							compareTo(dateFormat.parse(object1.get("date_time").toString()));

				}catch (ParseException e){
					e.printStackTrace();
				}
				return value;
			}
		});

		adapter=new News_List_Adaptor(this,R.layout.row_common,arrayList);
		listView.setAdapter(adapter);

		// The count shows the number of rows loaded from the database, including zero.
		tv_itemCount.setText(""+arrayList.size());
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs after onCreate as well, so stored news appears before the sync finishes.
		getLoadList();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) 
	{
		menu.add(0, DELETE_PAY, 0, "Delete News");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		// pk_id is parsed into pk_pid only when it is non-empty.
		if(!arrayList.get(info.position).get("pk_id").toString().equals(""))
		{
			pk_pid=Integer.parseInt(arrayList.get(info.position).get("pk_id"));
		}
		
		switch (item.getItemId()) 
		{
		case DELETE_PAY:

			if(isSynced==0)
			{
				DeleteDialog(pk_pid);
			}
			else if(isSynced==1)
			{
				Utils.CommanDialog(News_Activity.this, getResources().getString(R.string.record_not_deletable), "Not Deletable", false);
			}

			return true;
		default:
			break;
		}
		return true;
	}
	
	private void DeleteDialog(final int pk_pid)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(News_Activity.this);
		builder.setMessage(getString(R.string.delete_payment));
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// Deletes by primary key, then getLoadList replaces the adapter with a list
				// re-read from the database.
				db.DeleteDataById("Soc_News",pk_pid);
				adapter.notifyDataSetChanged();
				getLoadList();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_Refresh:
			if(checkinternet.isConnected())
			{
				// Sync_Data is given code "04" and a null argument, and calls back through
				// onTaskCompleted when it is done.
				new Sync_Data(News_Activity.this, "04", null,this).execute();
			}
			else
			{
				Utils.CommanDialog(this, getString(R.string.network_error), "Network Error", false);
			}
			break;
		}
	}

	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, Object>> propertyList) 
	{
		// The returned list is ignored; the screen always reloads from the database, so it shows
		// whatever the sync stored.
		getLoadList();
	}
	
}
