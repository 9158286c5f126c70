/*
 * Shows the detail lines of one transaction fetched from a web service, with a header and a PDF
 * export. The caller supplies the transaction map under "TRANSACTION" and a last-year flag.
 * getTransations posts mTranId with socId, perId and the year code. onAsyncTaskFinished fills the
 * list and takes the header fields from the first returned row rather than from the passed map.
 * The download button sends mainTransaction, the lines and the shown Rec./Pay and total texts to
 * the PDF writer.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.Adapters.One_Transaction_Adaptor;
import com.cyvirix.recharge.PrintUtility;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;
import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTransactionActivity extends Activity implements View.OnClickListener,MyAsyncTask
{
	Isconnected checkinternet;
	SharedPreferences staffPreference;

	ListView listView1;
	TextView top_bar_txtTitle,tv_itemCount,tv_NotFound;
	private Bundle extra;
	
	One_Transaction_Adaptor adapter;
	
	private ArrayList<Map<String,String>> arrayList;
	/**
	 * Comes from the intent. Its mTranId drives the request and it is passed to the PDF export,
	 * while the header views are filled from the response.
	 */
	Map<String, String> mainTransaction;
	TextView tv_rec_vou_no,tv_rec_pay,tv_total,tv_trns_detail,tv_cheque_trans,tv_trns_date,tv_per_id,tv_trns_id,tv_download;
	/**
	 * true sends whichYear "L" and false sends "C".
	 */
	boolean isprevious=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.one_transaction_screen);
		extra = getIntent().getExtras();
		if (extra != null) 
		{
			mainTransaction=(Map<String, String>)extra.getSerializable("TRANSACTION");
			isprevious=extra.getBoolean("IS_LAST_YEAR");
		}
		
		arrayList=new ArrayList<Map<String,String>>();
		
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);

		top_bar_txtTitle=(TextView) findViewById(R.id.top_bar_txtTitle);
		tv_trns_id=(TextView) findViewById(R.id.tv_trns_id);
		tv_trns_date=(TextView) findViewById(R.id.tv_trns_date);
		tv_per_id=(TextView) findViewById(R.id.tv_per_id);
		tv_rec_vou_no=(TextView) findViewById(R.id.tv_rec_vou_no);
		tv_rec_pay=(TextView) findViewById(R.id.tv_rec_pay);
		tv_total=(TextView) findViewById(R.id.tv_total);
		tv_trns_detail=(TextView) findViewById(R.id.tv_trns_detail);
		tv_cheque_trans=(TextView) findViewById(R.id.tv_cheque_trans);
		
		top_bar_txtTitle.setText("One Transaction");
		
		tv_itemCount=(TextView) findViewById(R.id.tv_itemCount);
		tv_NotFound=(TextView) findViewById(R.id.tv_NotFound);
		listView1=(ListView) findViewById(R.id.listView1);

		tv_download=(TextView) findViewById(R.id.tv_download);

		// The activity must be started with a TRANSACTION extra holding mTranId, because
		// mainTransaction is dereferenced here.
		getTransations(mainTransaction.get("mTranId"));

		tv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				try {
					String PERS_ID=""+staffPreference.getInt("perId", 0);
					String PERS_NAME=staffPreference.getString("perName", "");

					// The Rec./Pay label and the total are read from the views that
					// onAsyncTaskFinished filled.
					PrintUtility.pdfData2(OneTransactionActivity.this,PERS_NAME,PERS_ID,
							 mainTransaction,arrayList,tv_rec_pay.getText().toString(),tv_total.getText().toString());

				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
					Toast.makeText(OneTransactionActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
				} catch (DocumentException e) {
					e.printStackTrace();
					Toast.makeText(OneTransactionActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
	@Override
	protected void onResume() 
	{
	    super.onResume();    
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
	
	private void getTransations(String TranId) 
	{
		if(checkinternet.isConnected())
		{
			JSONObject json = new JSONObject();
			try {
				json.put("socId",staffPreference.getString("socId", "0"));
				json.put("tranId",TranId);
				json.put("perId",staffPreference.getInt("perId", 0));
				json.put("whichYear",isprevious?"L":"C");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The response is delivered to onAsyncTaskFinished on this activity.
			new General_AsyncTask(OneTransactionActivity.this, "https://api.society.example/society_app_wcf/RestServiceImpl.svc/getSocAllTranMainSub", json, this).execute();

		}
		else
		{
			Utils.CommanDialog(this, getString(R.string.network_error), "Network Error", false);
		}
	}
	
	
	@Override
	public void onClick(View v) 
	{
		// There are no cases, so clicks routed here do nothing.
		switch (v.getId())
		{
		}

	}

	@Override
	public void onAsyncTaskFinished(ArrayList<Map<String, String>> arrayList)
	{
		// Each response replaces both the list and the adapter.
		this.arrayList=arrayList;
		if(this.arrayList.size()>0)
		{
			tv_NotFound.setVisibility(View.GONE);
		}
		else
		{
			tv_NotFound.setVisibility(View.VISIBLE);
			tv_NotFound.setText(getString(R.string.no_record_found));
		}
		
		adapter=new One_Transaction_Adaptor(this, R.layout.row_one_transaction_item, this.arrayList);
		listView1.setAdapter(adapter);

		// The download button is shown even when the response is empty.
		tv_download.setVisibility(View.VISIBLE);
		// header fields are taken from the first row
		if(this.arrayList.size()>0)
		{
			Map<String, String> mapmainT = this.arrayList.get(0);
			
			tv_trns_id.setText(mapmainT.get("mTranId"));
			// mTranDate must have at least 10 characters; only the first 10 are shown, such as the
			// date part of a date-time string.
			tv_trns_date.setText(mapmainT.get("mTranDate").substring(0, 10));
			tv_per_id.setText(mapmainT.get("mPerId"));
			tv_rec_vou_no.setText(mapmainT.get("mIndGenNo"));
			// An "r" in either case shows "Rec." in the accent color; any other value shows "Pay"
			// in red.
			tv_rec_pay.setText(mapmainT.get("mRecPay").toString().equalsIgnoreCase("r")?"Rec.":"Pay");
			if(mapmainT.get("mRecPay").toString().equalsIgnoreCase("r")){
				tv_total.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
				tv_rec_pay.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
			}else{
				tv_total.setTextColor(Color.RED);
				tv_rec_pay.setTextColor(Color.RED);
			}
			tv_total.setText(mapmainT.get("mTranAmt"));
			tv_trns_detail.setText(mapmainT.get("mTranDetail"));
			// A value of "false" in any case leaves the field blank; any other value shows
			// "Cheque".
			tv_cheque_trans.setText(mapmainT.get("mChequeTran").toString().equalsIgnoreCase("false")?"":"Cheque");
		}
	}

}
