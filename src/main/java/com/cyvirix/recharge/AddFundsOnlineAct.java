/*
 * Adds money to the wallet in two stages. The button handler checks for a connection and for a
 * non-blank amount and email. makePayment then passes the amount to PaymentGateway, and only a
 * successful gateway callback calls doRequest, which asks the server to credit the wallet. The id
 * made in makePayment is kept in txnId and copied into ref_id, which doRequest sends as the
 * reference, so payment must finish before the server call.
 */
package com.cyvirix.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import payment.gateway.PaymentGateway;

public class AddFundsOnlineAct extends AppCompatActivity {

    /**
     * Taken from the "AMOUNT" extra of the starting intent and used only to prefill the amount
     * field; it is null when the caller sends no such extra.
     */
    String myAmount;
    private EditText et_Amount, etEmail;
    private TextView Msg;
    Button signup;
    /**
     * Name of the private preference file that doRequest reads "UserID" from.
     */
    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    String receiver = "";
    int pos = 0;
    /**
     * Rewritten on every payment attempt; ref_id copies it only after a successful payment, so
     * after a failure ref_id keeps its earlier value, or "" if no payment has succeeded yet.
     */
    String txnId="";
    String ref_id="";
    /**
     * Fixed description sent to the gateway for every payment.
     */
    String product_kit="Wallet Funds Load";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds_online);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        myAmount = (String) getIntent().getSerializableExtra("AMOUNT");
        Msg = (TextView) findViewById(R.id.msg);
        et_Amount = (EditText) findViewById(R.id.etAmount);
        etEmail = (EditText) findViewById(R.id.etEmail);
        et_Amount.setText(myAmount);
        // Prefills the email field from saved preferences; it falls back to "" when nothing is
        // stored.
        String email = Util.getStringPreferences(this, "Email", "");
        etEmail.setText(email);
        signup = (Button) findViewById(R.id.newjoin);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                String amt = et_Amount.getText().toString();
                String em = etEmail.getText().toString();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // Only non-blank text is required here. Whether the amount is a number is
                    // decided later by getAmount.
                    if (amt.trim().length() > 0 && em.trim().length() > 0) {
                        makePayment();
                    } else {
                        Toast.makeText(AddFundsOnlineAct.this, "Please enter the Required fields!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AddFundsOnlineAct.this, "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
   /**
    * Starts one gateway payment; the click handler calls it only after its checks pass. Name and
    * mobile default to "" when they are not stored.
    */
   public void makePayment(){


       String mobile = "";
       mobile=Util.getStringPreferences(AddFundsOnlineAct.this, "Mobile", "");
       String desc=this.product_kit;
       String name ="";
       name=Util.getStringPreferences(AddFundsOnlineAct.this, "Name", "");

       // A fixed prefix plus the current time in milliseconds, so attempts made in different
       // milliseconds get different ids. The callback reads the field, not a local copy.
       this.txnId = "0nf7" + System.currentTimeMillis();
       PaymentGateway.pay(this, txnId, getAmount(), name, etEmail.getText().toString(), mobile, desc,
               new PaymentGateway.Callback() {
                   @Override
                   public void onResult(boolean paid, String message) {
                       // On success the id becomes the server reference and the credit request is
                       // sent; on failure the gateway's own message is shown in a dialog.
                       if (paid) {
                           ref_id = txnId;
                           doRequest();
                       } else {
                           showDialogMessage(message);
                       }
                   }
               });

   }

    /**
     * Parses the amount field. Text that Double.parseDouble accepts is returned as is, so "250"
     * gives 250.0; anything else, such as "12a", gives 10.0 and a toast. The field text is not
     * changed, and doRequest reads that text again rather than this value.
     */
    private double getAmount() {
        Double amt = 10.0;
        if (isDouble(et_Amount.getText().toString())) {
            amt = Double.parseDouble(et_Amount.getText().toString());
            return amt;
        } else {
            Toast.makeText(this, "Paying Default Amount \u20b910", Toast.LENGTH_LONG).show();
            return amt;
        }
    }

    /**
     * Returns whatever Double.parseDouble decides, so surrounding spaces and forms such as "1e3"
     * or "NaN" count as numbers.
     */
    private boolean isDouble(String input) {
        try {
            Double.parseDouble(input);
            return true;

        } catch (NumberFormatException e) {
            return false;

        }

    }

    /**
     * Reports the payment to the server as a GET with every value in the query string. postParam
     * stays empty and is only logged and wrapped as the request's JSON object.
     */
    private void doRequest() {
        Map<String, String> postParam = new HashMap<String, String>();
        String userid = sharedpreferences.getString("UserID", "");
        String amt = et_Amount.getText().toString();

        Log.d("postParam", postParam.toString());

        // receiver, sender, tdate, remark and pin are sent blank; amount is the raw field text,
        // not the value from getAmount.
        String my_url = "http://api.recharge.example/RechargeApi/api/addfunds.php?uid=" + userid + "&method=PAYU" + "&receiver=" + "&sender=" + "&refid=" + ref_id + "&tdate=" + "&remark=" + "&amount=" + amt + "&pin=" ;
        Log.d("my_url", my_url);
        // Only spaces are escaped, so "1 000" becomes "1%20000"; other characters go out as typed.
        String url = my_url.replaceAll(" ", "%20");
        // The dialog cannot be cancelled by the user; both the success and the error listener
        // dismiss it.
        final ProgressDialog loading = ProgressDialog.show(this, "", "Please wait...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        loading.dismiss();
                        Log.d("MyRes", response.toString());
                        // optString returns "" for a missing key, so a reply without resCode falls
                        // through to the last branch.
                        String resCode = response.optString("resCode");
                        String resText = response.optString("resText");
                        // The dialog with resText appears for every reply code, before the branch
                        // below runs.
                        Util.ShowDialog(AddFundsOnlineAct.this, "", resText);
                        if (resCode.equals("200")) {
                            // A 200 clears the amount so the same value is not submitted again by
                            // accident.
                            et_Amount.setText("");
                        } else if (resCode.equals("401")) {
                            Util.logOut(AddFundsOnlineAct.this);
                            Util.logoutPref(AddFundsOnlineAct.this);
                            finish();

                        } else {

                            Msg.setText(Html.fromHtml(resText));

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Failures are only logged; the user sees no message, just the progress dialog
                // closing.
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");


                return headers;
            }
        };

        // A new request queue is created for each call.
        Volley.newRequestQueue(this).add(jsonObjReq);

    }

    /**
     * Shows the gateway's failure text in a dialog whose OK button only dismisses it.
     */
    private void showDialogMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Recharge");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Every menu item, including the toolbar's home arrow, acts as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
