package com.cyvirix.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.OnTaskCompleted;
import com.cyvirix.recharge.transporter.Params;
import com.cyvirix.recharge.transporter.Services;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Logs in one of the members saved by registration (mobile and password), makes it the current
 * member and opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edt_mobile, edt_password;
    Button btn_login, btn_forgot;
    SharedPreferences staffPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        staffPreference = getSharedPreferences("SocMemPref", MODE_PRIVATE);

        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_forgot = (Button) findViewById(R.id.btn_forgot);
        // registration keeps the mobile number it registered with
        edt_mobile.setText(staffPreference.getString("uname", ""));

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        btn_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });
    }

    private void login() {
        String mobile = edt_mobile.getText().toString().trim();
        String password = edt_password.getText().toString().trim();
        if (mobile.length() == 0 || password.length() == 0) {
            Toast.makeText(this, "Please Enter Mobile Number and Password!", Toast.LENGTH_LONG).show();
            return;
        }
        // registration fills mob_no, the profile sync fills mobNo1
        ArrayList<RegisterRes> users = Utils.getSavedUsers(this);
        int index = -1;
        for (int i = 0; i < users.size(); i++) {
            RegisterRes user = users.get(i);
            if ((mobile.equals(user.getMob_no()) || mobile.equals(user.getMobNo1()))
                    && password.equals(user.getPassword())) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            Toast.makeText(this, "Wrong Mobile Number or Password!", Toast.LENGTH_LONG).show();
            return;
        }
        // The society's profile (Home's tiles) and the members' profiles (the wallet id) come from
        // the sync before the main screen opens; the sync saves the members again in a new order.
        final int perId = users.get(index).getPer_id();
        final String mobileNo = mobile, pass = password;
        new Sync_Data(this, "07", null, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<HashMap<String, Object>> list) {
                ArrayList<RegisterRes> saved = Utils.getSavedUsers(LoginActivity.this);
                for (int i = 0; i < saved.size(); i++) {
                    if (saved.get(i).getPer_id() == perId) {
                        openMain(i, saved.get(i), mobileNo, pass);
                    }
                }
            }
        }).execute();
    }

    private void openMain(int index, RegisterRes user, String mobile, String password) {
        // Home shows the saved member at this index
        staffPreference.edit().putInt("NEWUSERVALUEPREF", index).commit();

        String name = user.getPerName() == null ? "" : user.getPerName();
        getSharedPreferences(Splash.mypreference, Context.MODE_PRIVATE).edit()
                .putString(Util.USER_ID, "" + user.getPortalUserId())
                .putString(Util.PORTAL_USER_ID, "" + user.getPortalUserId())
                .putString(Splash.Logun, mobile)
                .putString(Splash.Logpw, password)
                .putString(Util.NAME, name)
                .putString(Util.MOBILE, mobile)
                .putString(Util.EMAIL, "")
                .putString(Splash.Name, name)
                .putString(Splash.Email, "")
                .commit();

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void forgotPassword() {
        String mobile = edt_mobile.getText().toString().trim();
        if (mobile.length() == 0) {
            Toast.makeText(this, "Please Enter Mobile Number!", Toast.LENGTH_LONG).show();
            return;
        }
        String socId = staffPreference.getString("socId", "0");
        Services.getInstance().getForgotPassword(Params.getForgotPasswordParams(socId, mobile)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                String msg = "";
                try {
                    if (response != null && response.body() != null) {
                        msg = new JSONObject(response.body().string()).optString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "Something went wrong";
                }
                Util.ShowDialog(LoginActivity.this, "Forgot Password", msg);
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }
}
