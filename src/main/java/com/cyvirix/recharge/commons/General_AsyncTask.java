/*
 * Runs one JSON POST on a background thread and passes the parsed reply back on the UI thread. A
 * progress dialog is shown in onPreExecute and dismissed in onPostExecute. The response is read as
 * a JSON array of objects and turned into a list of string maps, which goes to the MyAsyncTask
 * listener.
 */
package com.cyvirix.recharge.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class General_AsyncTask extends AsyncTask<Void, Void, ArrayList<Map<String, String>>> {

	String db_name = "";
	String response = "";
	String URL = "";
	String From_Date = "";
	String To_Date = "";
	SharedPreferences staffPreference;
	ArrayList<Map<String, String>> report_arraylist = new ArrayList<Map<String, String>>();
	Context cntx;
	MyAsyncTask listner;
	SharedPreferences.Editor sPrefEditor;
	Isconnected checkinternet;
	MyCustomProgressDialog dialog;
	JSONObject jsData;

	/**
	 * The context must be able to show a dialog, because onPreExecute builds the progress dialog
	 * from it.
	 */
	public General_AsyncTask(Context cntx,String url, JSONObject jsDataObj, MyAsyncTask asyncTaskListener) {
		this.cntx = cntx;
		listner = asyncTaskListener;
		URL = url;
                jsData = jsDataObj;
		checkinternet = new Isconnected(cntx.getApplicationContext());
		staffPreference = cntx.getSharedPreferences("StaffMngrData", Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		dialog = new MyCustomProgressDialog(cntx);
		dialog.show();

	}

	@Override
	protected ArrayList<Map<String, String>> doInBackground(Void... params) {
		HttpRequest reqEntity = new HttpRequest();
		try {
                        System.out.println("URL=====>"+URL);
                        System.out.println("jsData Send=====>"+jsData);
                          response =  reqEntity.sendJSONPost(URL, jsData);
			System.out.println("response =====>"+response);
			// Any failure, such as a timeout, a runtime error from HttpRequest or a reply that is
			// not a JSON array, is only printed. The list returned is then whatever
			// report_arraylist already held, which starts as an empty list.
			report_arraylist = Utils.getArrayListFromJSON(new JSONArray(response));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return report_arraylist;
	}

	@Override
	protected void onPostExecute(ArrayList<Map<String, String>> result) {
		// The dialog is closed before the callback, so the listener runs with the progress UI
		// already gone.
		dialog.dismiss();
		if (listner != null)
			listner.onAsyncTaskFinished(result);

	}

}
