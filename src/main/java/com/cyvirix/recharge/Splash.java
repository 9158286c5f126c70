/*
 * Shows a full-screen splash for about 1.8 seconds, then opens registration or login depending on
 * the society and registration ids saved in the SocMemPref preferences. onCreate draws any cached
 * logo and splash images from the app's files directory, starts push registration and launches
 * MainLauncher. MainLauncher sleeps in the background and ends in startActivty on the main thread.
 */
package com.cyvirix.recharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.Registration_Activity;
import com.cyvirix.recharge.my_socity.GCM.GCM_Registration;

import java.io.File;

public class Splash extends AppCompatActivity {

	// Set the duration of the splash screen
	private static final int SLEEP_TIME = 18;
	ImageView iv_splash;
	ImageView ivLogo;
	TextView tv_powerby;
	public static final String Logun = "logunKey";
	public static final String Logpw = "logpwKey";
	public static final String mypreference = "mypref";
	public static final String Name = "nameKey";
	public static final String Email = "emailKey";

	SharedPreferences staffPreference;
	TextView tv_version;
	@Override
	protected void onCreate(Bundle icicle) {
		// Must come before setContentView; the window refuses feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		staffPreference = getSharedPreferences("SocMemPref",MODE_PRIVATE);
		ivLogo = (ImageView) findViewById(R.id.img2);
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		tv_powerby = (TextView) findViewById(R.id.tv_powerby);
		tv_version = (TextView)findViewById(R.id.tv_version);
		tv_version.setText("Ver. 3.15");
		Environment.getExternalStorageDirectory().toString();
		File   file = new File(getFilesDir(),"SocMem" );
		File splashFile = new File(file, Sync_Data.Splash_Path+".png");
		File logoFile = new File(file, Sync_Data.Logo_Path+".png");

		// -1 is the default for both ids and means no saved registration. A cached image is shown
		// only when both ids are set, its file exists and its URL preference is not empty.
		String s_socId =  staffPreference.getString("socId", "-1");
		int s_regId =  staffPreference.getInt("regId", -1);
		if(logoFile.exists() && !s_socId.equals("-1") && s_regId != -1 && !TextUtils.isEmpty(staffPreference.getString("logoImageURL",null))) {
			ivLogo.setImageBitmap(BitmapFactory.decodeFile(logoFile.getAbsolutePath()));
		}
		if (splashFile.exists() && !s_socId.equals("-1") && s_regId != -1 && !TextUtils.isEmpty(staffPreference.getString("splashImageURL",null))) {
			iv_splash.setImageBitmap(BitmapFactory.decodeFile(splashFile.getAbsolutePath()));
		}

		// The powered-by text depends only on the splash URL preference, not on the ids or the
		// file.
		if (!TextUtils.isEmpty(staffPreference.getString("splashImageURL",null))) {
			tv_powerby.setVisibility(View.VISIBLE);
		}else{
			tv_powerby.setVisibility(View.GONE);
		}
		// Push registration starts with the app, so the id exists by the time a member registers.
		new GCM_Registration(getApplicationContext()).GcmRegistration();
		new MainLauncher().execute();
	}

	/**
	 * Runs the wait off the main thread so the splash can draw; onPostExecute then runs back on
	 * the main thread, where starting an activity is allowed.
	 */
	private class MainLauncher extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			doSomeTasks();
			return true;
		}

		@Override
		protected final void onPostExecute(final Boolean success) {
			// Skipped when the activity is already finishing, for example after the user backs out
			// during the wait, so no next screen opens.
			if (!isFinishing()) startActivty();
		}

		private void doSomeTasks() {
			try {
				// SLEEP_TIME of 18 gives 18 * 100 = 1800 ms; an interrupt cuts the wait short and
				// the launch still goes ahead.
				Thread.sleep(SLEEP_TIME * 100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void startActivty() {
		String s_socId =  staffPreference.getString("socId", "-1");
		int s_regId =  staffPreference.getInt("regId", -1);
		// Either id still at its default opens Registration_Activity; only with both set does the
		// login screen follow.
		if(s_socId.equals("-1") || s_regId == -1){
			startActivity(new Intent(Splash.this,Registration_Activity.class));
		}else {
			Utils.WithoutFinishAcivity(this, LoginActivity.class);
		}
		// The splash finishes on both paths, so going back from the next screen does not return
		// here.
		finish();


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		View launch = findViewById(R.id.splash_root_view);
		if (launch != null) {
			// Drops the root view's background drawable so the destroyed view no longer holds it.
			launch.setBackgroundDrawable(null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("Called push" ,"resume");
	}
}
