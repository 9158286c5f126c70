/*
 * Collects a society code, mobile number and password, checks that none is empty, saves the mobile
 * and password to the "SocMemPref" preferences, and then posts a JSON registration request from a
 * background task. The task reads the push token from those same preferences. On a status of 200
 * it stores the returned society id, plus profile fields on a first run, and saves a RegisterRes
 * through Utils.saveUser. Afterwards the screen either goes back or clears the task stack and
 * opens LoginActivity, depending on the ISMAIN extra. On creation the screen also asks for phone
 * and storage permissions and shows a saved logo if one exists.
 */
package com.cyvirix.recharge.my_socity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.LoginActivity;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.RegisterRes;
import com.cyvirix.recharge.commons.HttpRequest;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyCustomProgressDialog;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Registration_Activity extends Activity implements View.OnClickListener, OnTaskCompleted {

	EditText edt_Soc_Code, edt_MobiLe, edt_UserName, edt_Password;
	Button btn_Save;
	SharedPreferences staffPreference;
	SharedPreferences.Editor sPrefEditor;
	Isconnected checkinternet;
	/**
	 * Written by RegistrationTask.doInBackground and read in onPostExecute; it starts at 0, so a
	 * request that throws before the response is parsed takes the failure branch.
	 */
	int status;
	TextView tv_version;
	ImageView imageView;

	/**
	 * Defaults to true when the intent has no extras; it decides whether profile fields are stored
	 * and where the screen goes after success.
	 */
	boolean isFirst = true;
	/**
	 * Registered in onResume for local "registration" broadcasts, so a token that arrives while
	 * the screen is open is copied into notificationToken.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * Filled by the receiver and overwritten from preferences in doInBackground, which is the
	 * value that is actually sent.
	 */
	String notificationToken = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_screen);
		checkinternet = new Isconnected(getApplicationContext());
		staffPreference = getSharedPreferences("SocMemPref",
				Context.MODE_PRIVATE);
		sPrefEditor = staffPreference.edit();
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("registration")) {
					notificationToken = staffPreference.getString("token", "");
					Log.e("Device Id",
							staffPreference.getString("token", ""));
				}
			}
		};
		Log.e("Device Id", staffPreference.getString("token", ""));

		edt_Soc_Code = this.findViewById(R.id.edt_Soc_Code);
		edt_MobiLe = this.findViewById(R.id.edt_MobiLe);
		edt_UserName = this.findViewById(R.id.edt_UserName);
		edt_Password = this.findViewById(R.id.edt_Password);
		btn_Save = this.findViewById(R.id.btn_Save);
		imageView = this.findViewById(R.id.imageView);

		// set Version Name
		tv_version = this.findViewById(R.id.tv_version);
		tv_version.setText("Ver. 3.15");

		btn_Save.setOnClickListener(this);
		if (this.getIntent() != null) {
			if (this.getIntent().getExtras() != null) {

				Bundle bundle = this.getIntent().getExtras();
				// Bundle.getBoolean returns false for a missing key, so an intent that carries
				// other extras but no ISMAIN makes this a non-first registration.
				isFirst = bundle.getBoolean("ISMAIN");

			}
		}
		File mediaStorageDir = null;
		String sdCardPath = Environment.getExternalStorageDirectory()
				.toString();
		mediaStorageDir = new File(getFilesDir(), "SocMem"); // Directory, where Utils.SaveImages writes

		checkAndroidRuntimePermission();

		// The logo is shown only when this file exists in the app's internal "SocMem" directory
		// and the logoImageURL preference is non-empty.
		File f = new File(mediaStorageDir, Sync_Data.Logo_Path + ".png");
		if (f.exists()) {
			if (!TextUtils.isEmpty(staffPreference.getString("logoImageURL",
					null))) {
				Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

				imageView.setImageBitmap(myBitmap);

			}
		}

	}

	private void checkAndroidRuntimePermission() {
		int phoneStatePerm = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);
		int writeStoragePerm = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readStoragePerm = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		// Set when any of the three permissions is missing, so the dialog appears at most once,
		// listing only the permissions not yet granted.
		boolean isrequestpermission = false;

		// Collects only the denied permissions; for example, if just READ_PHONE_STATE is denied,
		// the request array has a single entry.
		final ArrayList<String> permissions = new ArrayList<>();

		if (phoneStatePerm != PackageManager.PERMISSION_GRANTED) {
			isrequestpermission = true;
			permissions.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (writeStoragePerm != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			isrequestpermission = true;
		}
		if (readStoragePerm != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			isrequestpermission = true;
		}

		if (isrequestpermission) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String message = "Our app needs some permissions so please grant all permissions to access full features of app";
			// The dialog cannot be cancelled, so the only way out is OK, which fires the system
			// request with code 101.
			builder.setMessage(message)
					.setCancelable(false)
					.setTitle("Permission")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									ActivityCompat
											.requestPermissions(
													Registration_Activity.this,
													permissions
															.toArray(new String[permissions
																	.size()]),
													101);

								}
							});

			final AlertDialog alert = builder.create();
			alert.show();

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
		// The receiver is registered on each resume under the same "registration" action that
		// onReceive checks.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRegistrationBroadcastReceiver,
				new IntentFilter("registration"));

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Save: {

			// Fields are checked in order: society code, then mobile, then password. Only the
			// first empty trimmed field is reported, and the user-name field is not checked.
			if (edt_Soc_Code.getText().toString().trim().length() == 0) {
				Toast.makeText(Registration_Activity.this,
						"Please Enter Society Code!", Toast.LENGTH_SHORT)
						.show();
			} else if (edt_MobiLe.getText().toString().trim().length() == 0) {
				Toast.makeText(Registration_Activity.this,
						"Please Enter 10 Digit Mobile Number!",
						Toast.LENGTH_SHORT).show();
			} else if (edt_Password.getText().toString().trim().length() == 0) {
				Toast.makeText(Registration_Activity.this,
						"Please Enter Password!", Toast.LENGTH_SHORT).show();
			} else {
				performRegistration();
			}

			break;
		}
		default:
			break;
		}

	}

	private void performRegistration() {

		if (checkinternet.isConnected()) {

			// Mobile and password are committed before the network call, so they stay stored even
			// if registration later fails.
			sPrefEditor.putString("uname", edt_MobiLe.getText().toString()
					.trim());
			sPrefEditor.putString("password",
					edt_Password.getText().toString().trim());
			sPrefEditor.commit();
			// Name and user name are passed as empty strings, so the JSON carries "" for name and
			// user_name, and the mobile number goes only in mobile_no.
			new RegistrationTask(edt_Soc_Code.getText().toString().trim(), "",
					edt_MobiLe.getText().toString().trim(), "", edt_Password
							.getText().toString().trim(), isFirst).execute();
		} else {
			Utils.CommanDialog(Registration_Activity.this,
					getString(R.string.network_error), "Connection Error",
					false);
		}

	}

	/**
	 * Shows a progress dialog, posts the registration JSON off the UI thread, and reports the
	 * outcome through the outer status field and strMsg rather than through the Integer result.
	 */
	public class RegistrationTask extends AsyncTask<Void, Void, Integer> {
		int Staff_id = 0, MemRegID = 0;
		String strDbName = "";
		String strMsg = "";
		String Soc_Code, Name, mobile, Uname, Password;
		boolean isFirst;
		MyCustomProgressDialog dialog;

		RegistrationTask(String SocCode, String Name, String Mobile,
				String Uname, String Password, boolean isFirst) {
			this.Soc_Code = SocCode;
			this.Name = Name;
			this.mobile = Mobile;
			this.Uname = Uname;
			this.Password = Password;
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {
			dialog = new MyCustomProgressDialog(Registration_Activity.this);
			dialog.show();
		};

		@Override
		protected Integer doInBackground(Void... params) {

			HttpRequest httpRequest = new HttpRequest();
			JSONObject jsonData = new JSONObject();

			try {
				// The token is read again here rather than taken only from the receiver, so a
				// token saved before the screen opened is still sent.
				notificationToken = staffPreference.getString("token", "");
				jsonData.put("society_code", Soc_Code);
				jsonData.put("user_name", "" + Uname);
				jsonData.put("name", Name);
				jsonData.put("password", "" + Password);
				jsonData.put("mobile_no", mobile);
				jsonData.put("mem_id", 0);
				jsonData.put("device_id", Utils.GetDeviceID(Registration_Activity.this));
				jsonData.put("notification_code", notificationToken);

				String strUrl = "https://socapi.society.example/society_app_wcf/RestServiceImpl.svc/register_member";

				String result = httpRequest.sendJSONPost(strUrl, jsonData);

				JSONObject jObj = new JSONObject(result);
				strMsg = jObj.optString("msg");
				// optInt yields 0 when status is missing or not a number, which routes the result
				// to the failure branch.
				status = jObj.optInt("status");

				if (jObj.optInt("status") == 200) {

					// socId is stored on every success, while the profile fields and the fixed
					// status 4 are stored only on a first registration.
					sPrefEditor.putString("socId", jObj.optString("socId"));
					if (isFirst) {
						sPrefEditor.putString("perName", jObj.optString("perName"));
						sPrefEditor.putInt("regId", jObj.optInt("regId"));
						sPrefEditor.putInt("perId", jObj.optInt("perId"));
						sPrefEditor.putString("mobNo", jObj.optString("mobNo"));
						sPrefEditor.putInt("status", 4);
						sPrefEditor.putString("accLinkPortal",jObj.optString("accLinkPortal"));
						sPrefEditor.putString("curDate", Utils.GetCurrentDateTime());

					}
					sPrefEditor.commit();

					RegisterRes res = new RegisterRes(jObj.optString("perName"), jObj.optInt("regId"), jObj.optInt("perId"), jObj.optString("mobNo"), 4, Password);
					Utils.saveUser(Registration_Activity.this, res);

				} else {
					// For example, msg "Invalid" with status 400 becomes "Invalid Registration Not
					// Successful : 400", which is shown in a dialog.
					strMsg = strMsg + " Registration Not Successful : "
							+ status;

				}
			} catch (Exception e) {
				// Any parsing or network exception replaces the message with this text, which
				// onPostExecute shows when status is not 200.
				strMsg = "Some Problem In Registration Due to Weak Internet Connection";
				e.printStackTrace();
			}

			// The return value is always 0 and is ignored; onPostExecute decides by status.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			if(status==200) {
				strMsg = strMsg.trim();
				if(!TextUtils.isEmpty(strMsg)){
					// optString returns the text "null" for a JSON null msg, so this check stops
					// that word from appearing in the toast.
					if(!strMsg.equals("null")) {
						Toast.makeText(Registration_Activity.this, strMsg, Toast.LENGTH_SHORT).show();
					}
				}

				// Connectivity is checked again before moving on; after a success with no
				// connection, the user gets an error dialog and stays on this screen.
				if (checkinternet.isConnected()) {
					if(!isFirst){
						onBackPressed();
					}else{
						Intent intent = new Intent(Registration_Activity.this, LoginActivity.class);
						// CLEAR_TOP together with CLEAR_TASK makes LoginActivity the only screen
						// left in the task after a first registration.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						Utils.FinishAcivityIntent(Registration_Activity.this, intent);
					}
				} else {
					Utils.CommanDialog(Registration_Activity.this,
							getString(R.string.network_error), "Network Error",
							false);
				}
			}else{
				Utils.CommanDialog(Registration_Activity.this,
						strMsg, "",
						false);
			}
		}
	}
	

	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, Object>> result) {

	}
}
