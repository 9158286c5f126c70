package com.cyvirix.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends wallet money to another wallet user, given by wallet user id or mobile number.
 */
public class FundTransfer extends Fragment {

    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    private EditText receiver, amt, pin_no;

    public FundTransfer() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_fund_transfer, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Fund Transfer");
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        receiver = (EditText) rootview.findViewById(R.id.etReceiver);
        amt = (EditText) rootview.findViewById(R.id.amount);
        pin_no = (EditText) rootview.findViewById(R.id.pinno);
        Button btnProceed = (Button) rootview.findViewById(R.id.btn_proceed);

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String to = receiver.getText().toString().trim();
                String amount = amt.getText().toString().trim();
                if (to.length() == 0 || amount.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter the required fields!", Toast.LENGTH_LONG).show();
                    return;
                }
                ConnectivityManager cm =
                        (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(amount) < 1) {
                    Toast.makeText(getActivity(), "Amount must be greater than zero!", Toast.LENGTH_LONG).show();
                } else if (pin_no.getText().toString().trim().length() < 4) {
                    Toast.makeText(getActivity(), "PIN must be of 4 digits!", Toast.LENGTH_LONG).show();
                } else {
                    reqTransfer();
                }
            }
        });
        return rootview;
    }

    private void reqTransfer() {
        Map<String, String> dataToSend = new HashMap<>();
        dataToSend.put("uid", sharedpreferences.getString("UserID", ""));
        dataToSend.put("receiver", receiver.getText().toString().trim());
        dataToSend.put("amount", amt.getText().toString().trim());
        dataToSend.put("pin", pin_no.getText().toString());
        dataToSend.put("user_pw", sharedpreferences.getString("logpwKey", ""));
        // PIN and password are left out of the log
        Log.d("MyParams", "receiver=" + dataToSend.get("receiver") + ", amount=" + dataToSend.get("amount"));
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://payapi.example/PayApi/api/FundTransfer",
                new JSONObject(dataToSend),
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        String resCode = response.optString("resCode");
                        String resMsg = response.optString("resText");
                        if (resCode.equals("200")) {
                            receiver.setText("");
                            amt.setText("");
                            pin_no.setText("");
                        }
                        Home.shouldRefreshBal = true;
                        if (resCode.equals("401")) {
                            Toast.makeText(getActivity(), resMsg, Toast.LENGTH_LONG).show();
                            Util.logoutPref(getActivity());
                            Util.logOut(getActivity());
                            getActivity().finish();
                        } else {
                            Util.ShowDialog(getActivity(), "", resMsg);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                VolleyLog.d("FundTransfer", "Error: " + error.getMessage());
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
    }
}
