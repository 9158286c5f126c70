/*
 * Shows the logged-in member's scheme accounts fetched from a web service, lets the user filter
 * them by active, closed or all, totals their balances and exports them to PDF. onCreate fills the
 * header from the "SocMemPref" preferences, then calls getAccountList, which posts socId and
 * soc_per_id through General_AsyncTask. The reply comes back in onAsyncTaskFinished, which keeps
 * the full list in arrayList_main and shows the active subset. The radio group filters
 * arrayList_main into arrayList through getArrayData. Item taps, the totals and the PDF download
 * all read arrayList, so each of them follows the current filter.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.MyAccountInfoAdaptor;
import com.cyvirix.recharge.PrintUtility;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;
import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Account_Info_Activity extends Activity implements View.OnClickListener,MyAsyncTask
{
	Isconnected checkinternet;
	SharedPreferences staffPreference;

	ListView listView1;
	Button btn_Refresh;
	TextView top_bar_txtTitle,tv_itemCount,tv_NotFound;
	private Bundle extra;

	MyAccountInfoAdaptor adapter;
	/**
	 * arrayList_main is the full server result and is only replaced by a new response. arrayList
	 * is the filtered subset that the adapter, item taps and the PDF export use.
	 */
	private ArrayList<Map<String,String>> arrayList,arrayList_main;
	TextView scheme_ac_activity_txtName,txtPID,txtDivision,txtMobileNo;

	TextView tv_deposite,tv_loan,tv_diff,tv_download; RadioGroup rdgActives;
	RadioButton rdActive,rdClosed,rdAll; TextView tv_surity;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_account_screen);
		extra = getIntent().getExtras();

		arrayList=new ArrayList<Map<String,String>>();
		arrayList_main=new ArrayList<Map<String,String>>();

		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);

		top_bar_txtTitle=(TextView) findViewById(R.id.top_bar_txtTitle);
		top_bar_txtTitle.setText("All Account Info");
		tv_itemCount=(TextView) findViewById(R.id.tv_itemCount);
		tv_NotFound=(TextView) findViewById(R.id.tv_NotFound);

		scheme_ac_activity_txtName =(TextView)findViewById(R.id.scheme_ac_activity_txtName);
		txtPID=(TextView)findViewById(R.id.txtPID);
		txtDivision=(TextView)findViewById(R.id.txtDivision);
		txtMobileNo=(TextView)findViewById(R.id.txtMobileNo);

		rdgActives=(RadioGroup) findViewById(R.id.rdgActives);
		rdActive=(RadioButton) findViewById(R.id.rdActive);
		rdClosed=(RadioButton) findViewById(R.id.rdClosed);
		rdAll=(RadioButton) findViewById(R.id.rdAll);

		tv_deposite =(TextView)findViewById(R.id.tv_deposite);
		tv_loan =(TextView)findViewById(R.id.tv_loan);
		tv_diff =(TextView)findViewById(R.id.tv_diff);

		tv_surity= (TextView) findViewById(R.id.tv_surity);
		tv_surity.setVisibility(View.VISIBLE);
		tv_surity.setPaintFlags(tv_surity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		tv_download=(TextView) findViewById(R.id.tv_download);
		tv_download.setVisibility(View.VISIBLE);

		scheme_ac_activity_txtName.setText(staffPreference.getString("perName", ""));

		// perId is stored as an int with a default of 0, so an absent id shows as "0".
		txtPID.setText(""+staffPreference.getInt("perId", 0));

		// The ", " separator is added only when the trimmed value is non-blank, so an empty
		// division or mobile number leaves no stray comma.
		if(staffPreference.getString("division", "").toString().trim().length()>0)
		{
			txtDivision.setText(", "+staffPreference.getString("division", ""));
		}
		else
		{
			txtDivision.setText("");
		}

		if(staffPreference.getString("mobile_no", "").toString().trim().length()>0)
		{
			txtMobileNo.setText( ", "+staffPreference.getString("mobile_no", ""));
		}
		else
		{
			txtMobileNo.setText("");
		}

        listView1=(ListView) findViewById(R.id.listView1);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent=new Intent(My_Account_Info_Activity.this, UniqueAccountActivity.class);
				// position indexes the filtered arrayList, which is the same list the current
				// adapter was built from.
				intent.putExtra("ACCOUNT_DTO", (Serializable)arrayList.get(position));
				startActivity(intent);
			}
		});

		tv_surity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(My_Account_Info_Activity.this, PersonSurityActivity.class);
				startActivity(intent);
			}
		});

		btn_Refresh=(Button) findViewById(R.id.btn_Refresh);
		// The request runs asynchronously, so the list and totals fill in later through
		// onAsyncTaskFinished.
		getAccountList();
		btn_Refresh.setOnClickListener(this);

		rdgActives.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Active calls (true,false) and keeps rows whose closed is "0". All calls
				// (true,true) and keeps every row. Closed calls (false,false) and keeps rows whose
				// closed is "1".
				View radioButton = group.findViewById(checkedId);
				switch (radioButton.getId())
				{
					case R.id.rdActive:
						setAdapterData(true, false);
						break;
					case R.id.rdAll:
						setAdapterData(true,true);
						break;
					case R.id.rdClosed:
						setAdapterData(false, false);
						break;
				}
			}
		});

		tv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					String PERS_ID=""+staffPreference.getInt("perId", 0);
					String PERS_NAME=staffPreference.getString("perName", "");
					// Exports whatever arrayList holds at the moment, so the PDF matches the
					// selected filter; failures are only printed.
					PrintUtility.pdfData4(My_Account_Info_Activity.this,PERS_NAME,PERS_ID,arrayList);

				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} catch (DocumentException e)
				{
					e.printStackTrace();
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
	
	private void getAccountList() 
	{
		// When offline, only an error dialog is shown, no request is sent and the current list
		// stays on screen.
		if(checkinternet.isConnected())
		{
			JSONObject json = new JSONObject();
			try {
				// Both values fall back to a default ("0" and 0), so the request is still sent
				// when the preferences are empty.
				json.put("socId",staffPreference.getString("socId", "0"));
				json.put("soc_per_id", staffPreference.getInt("perId", 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			new General_AsyncTask(My_Account_Info_Activity.this, "https://api.society.example/society_app_wcf/RestServiceImpl.svc/get_scheme_acc", json, this).execute();

		}
		else
		{
			Utils.CommanDialog(this, getString(R.string.network_error), "Network Error", false);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btn_Refresh:
			getAccountList();
			break;
		}

	}
	
	
	@Override
	public void onAsyncTaskFinished(ArrayList<Map<String, String>> arrayList)
	{
		// Each response replaces the full list and shows the active subset, the same view the
		// Active filter gives.
		arrayList_main=arrayList;
		try {
			this.arrayList=arrayList_main;
			setAdapterData(true,false);
		}catch (Exception ex)
		{

		}
	}
	
	private void setAdapterData(boolean isActive, boolean isAll)
	{
		// The adapter is rebuilt from the new filtered list on every call rather than updated in
		// place.
		arrayList=getArrayData(isActive,isAll);
		
		if(arrayList.size()>0)
		{
			tv_NotFound.setVisibility(View.GONE);
		}
		else
		{
			tv_NotFound.setVisibility(View.VISIBLE);
			tv_NotFound.setText(getString(R.string.no_record_found));
		}
		
		adapter=new MyAccountInfoAdaptor(this, arrayList);
		listView1.setAdapter(adapter);

		BigDecimal total_deposit=BigDecimal.ZERO,total_loan=BigDecimal.ZERO,total_difference;

		// scheme "2" is counted as loan, every other scheme (or none) as deposit; balances may
		// have decimals, and a missing balance counts as 0
		for(Map<String,String> map:arrayList)
		{
			// An empty or null balance counts as zero. For example, a deposit row of 1000.50 and a
			// scheme "2" row of 400 give deposit 1000.50, loan 400 and difference 600.50.
			BigDecimal balance=TextUtils.isEmpty(map.get("CU_BalanceDue"))?BigDecimal.ZERO:new BigDecimal(map.get("CU_BalanceDue"));
			if("2".equals(map.get("FkSchemid")))
			{
				total_loan=total_loan.add(balance);
			}
			else
			{
				total_deposit=total_deposit.add(balance);
			}
		}
		// The difference turns negative when loans exceed deposits; for example, 100 deposit and
		// 250 loan give -150.
		total_difference=total_deposit.subtract(total_loan);
		// BigDecimal's text keeps its scale, so a value like 1000.50 is shown with its trailing
		// zero.
		tv_deposite.setText(""+total_deposit);
		tv_loan.setText(""+total_loan);
		tv_diff.setText(""+total_difference);
	}
	
	private ArrayList<Map<String,String>> getArrayData(boolean isActive, boolean isAll)
	{
		// "0" marks an open account and "1" a closed one; when isAll is true, isActive is ignored.
		String IS_CLOSED="0";
		if(!isActive)
		{
			IS_CLOSED="1";
		}
		
		ArrayList<Map<String,String>> arrayList_new=new ArrayList<Map<String,String>>();

		for(int i=0;i<arrayList_main.size();i++)
		{
			if(isAll)
			{
				arrayList_new.add(arrayList_main.get(i));
			}
			else 
			{
				try 
				{
					// The trimmed closed value must match exactly. A row without a closed key
					// throws inside the try and is left out of the Active and Closed views, but it
					// still appears under All.
					if(arrayList_main.get(i).get("closed").trim().equals(IS_CLOSED) )
					{
						arrayList_new.add(arrayList_main.get(i));
					}
				}catch (Exception e){}
				
			}
		}
		return arrayList_new;
	}

}
