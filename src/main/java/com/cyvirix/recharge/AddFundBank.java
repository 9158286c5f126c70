/*
 * Lets the user report a bank transfer into their wallet and submit it to the backend. When the
 * view is created, getBankDetails fetches the user's receiving accounts and fills the spinner,
 * which starts with a placeholder entry. Choosing an account sets receiver and pos, and the submit
 * button checks these along with the form fields before doRequest posts them as JSON. The result
 * code decides what happens next: on 200 the form is cleared and a balance refresh is flagged, on
 * 401 the user is logged out and the activity closes, and any other code shows the server text in
 * the message view. The banks and bankNames lists are index-aligned, so spinner position n maps to
 * banks.get(n).
 */
package com.cyvirix.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFundBank extends Fragment {

    /**
     * Display text of the selected account, sent as the receiver field; it stays empty until the
     * spinner reports a selection.
     */
    String receiver = "";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView Msg;
    private EditText et_Amount, et_sender, et_refId, et_date, et_remarks, et_pin;
    /**
     * Name of the private preferences file that holds the UserID used by both server calls.
     */
    public static final String mypreference = "mypref";

    SharedPreferences sharedpreferences;
    private OnFragmentInteractionListener mListener;
    private Spinner spinner;
    /**
     * Rebuilt on each successful bank fetch, with a blank placeholder bean at index 0 so positions
     * line up with bankNames.
     */
    ArrayList<VendorBean> banks;
    Button signup;
    ArrayList<String> bankNames;

    String myAmount;
    /**
     * Spinner index of the chosen account; 0 means the placeholder is still selected and blocks
     * submission.
     */
    int pos = 0;

    public AddFundBank() {
        // Required empty public constructor
    }

    /**
     * Stores param1 and param2 only; onCreateView reads an "AMOUNT" argument that this factory
     * does not set, so a caller wanting a prefilled amount must add that key to the bundle.
     */
    public static AddFundBank newInstance(String param1, String param2) {
        AddFundBank fragment = new AddFundBank();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_add_fund_bank, container, false);
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Needs an arguments bundle to be present; if the "AMOUNT" key is absent, getString
        // returns null and the amount field starts out blank.
        myAmount = getArguments().getString("AMOUNT");
        Msg=rootview.findViewById(R.id.msg);
        spinner = rootview.findViewById(R.id.spinner);

        et_Amount = rootview.findViewById(R.id.etAmount);
        et_sender = rootview.findViewById(R.id.etSender);
        et_refId = rootview.findViewById(R.id.etRefid);
        et_date = rootview.findViewById(R.id.etDate);
        et_remarks = rootview.findViewById(R.id.etRemarks);
        et_pin = rootview.findViewById(R.id.editPin);

        et_Amount.setText(myAmount);

        // Starts the account fetch at once; the spinner stays empty and pos stays 0 until the
        // response arrives.
        getBankDetails();

        signup = (Button) rootview.findViewById(R.id.newjoin);

        signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks connectivity on every click, so the toast appears instead of a request
                // when the device is offline.
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                String amount = et_Amount.getText().toString();
                String sender = et_sender.getText().toString();
                String refId = et_refId.getText().toString();
                String date = et_date.getText().toString();
                String remarks = et_remarks.getText().toString();
                String pin = et_pin.getText().toString();

                if (activeNetwork != null && activeNetwork.isConnected()) {

                    // Only amount, sender, date and PIN are required; reference id and remarks may
                    // be blank. Trimming makes whitespace-only input count as empty, e.g. "  " has
                    // trimmed length 0.
                    if (amount.trim().length() > 0 && sender.trim().length() > 0 && date.trim().length() > 0 && pin.trim().length() > 0) {

                        // position 0 is the placeholder entry, not a real account
                        if (pos == 0) {
                            Toast.makeText(getActivity(), "Please select Reciever Account!", Toast.LENGTH_LONG).show();
                        } else {
                            doRequest();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Please enter the Required fields!", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }

            }
        });


        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // viewId is a static field shared by all picker instances, so it has to be set
                // before the dialog is shown.
                DatePickerFragment.viewId=R.id.etDate;
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

            }
        });

        ImageView imagrView = (ImageView) rootview.findViewById(R.id.img_dropdown2);
        // Tints the arrow icon; a click on it opens the spinner dropdown as if the spinner itself
        // were tapped.
        imagrView.setColorFilter(Color.parseColor("#22b2d0"));

        imagrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });

        TextView tvBank = rootview.findViewById(R.id.tvBank);
        tvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Swaps the container for the bank detail screen and adds the transaction to the
                // back stack, so Back returns to this form.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new BankDetail())
                        .addToBackStack("tag")
                        .commit();

            }
        });






        return rootview;
    }




    /**
     * Loads the user's receiving accounts with a GET request and, on resCode 200, installs a new
     * adapter and selection listener on the spinner. For any code other than 200 or 401, the
     * spinner keeps whatever adapter it had before.
     */
    private void getBankDetails(){

        String uid = sharedpreferences.getString("UserID", "");

        HashMap<String, String> params = new HashMap<String, String>();

        // This URL is only logged; the request itself goes to urlMain.
        String getUrl = "http://api.backend.example/PaymentApi/api/getbanks.php?uid=" + uid;

        Log.d("MyParams", getUrl);

        String stringUrl = getUrl.replaceAll(" ", "%20");

        // The dialog cannot be cancelled and blocks the screen until one of the two listeners
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        String urlMain = "https://api.backend.example/PaymentApi/api/GetBanks?uid=" + uid;


        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET,
                urlMain,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {

                        loading.dismiss();
                        // The dialog is dismissed first, so it closes even when the fragment has
                        // already been detached.
                        if (getActivity() == null) return; // the screen was left before the answer came

                        Log.d("MyRes", response.toString());

                        String resCode = response.optString("resCode");
                        String resText = response.optString("resText");

                        banks = new ArrayList<VendorBean>();

                        bankNames = new ArrayList<String>();

                        // Placeholder label at index 0, matched by the blank bean added just
                        // below.
                        bankNames.add("Select our Bank Account");

                        VendorBean hd = new VendorBean();
                        hd.setPopulation("");
                        hd.setUidno("");
                        hd.setImage("");
                        hd.setCountry("");
                        hd.setStats("");
                        hd.setLikstatus("");

                        banks.add(hd);


                        if (resCode.equals("200")) {

                            String jString = response.optString("data");

                            // If "data" is missing or is not a JSON array string, jsonArray stays
                            // null, the loop never runs, and only the placeholder appears.
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(jString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = jsonArray.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                VendorBean ci = new VendorBean();

                                // Maps server keys onto the bean's setters: display, bank, acname,
                                // acno, upi and ifsc go to population, uidno, image, country,
                                // stats and likstatus.
                                ci.setPopulation(jsonObject.optString("display"));
                                ci.setUidno(jsonObject.optString("bank"));
                                ci.setImage(jsonObject.optString("acname"));
                                ci.setCountry(jsonObject.optString("acno"));
                                ci.setStats(jsonObject.optString("upi"));
                                ci.setLikstatus(jsonObject.optString("ifsc"));

                                banks.add(ci);

                                String display = jsonObject.optString("display");

                                // Each row adds one entry to both lists. For example, with two
                                // accounts both lists hold 3 items, and spinner position 2 maps to
                                // the second account in banks.
                                bankNames.add(display);

                            }



                            ArrayAdapter ad = new ArrayAdapter(getActivity(),
                                    android.R.layout.simple_spinner_dropdown_item,
                                    bankNames);

                            spinner.setAdapter(ad);

                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The position indexes banks directly, which works only
                                    // because both lists were built in the same order with the
                                    // placeholder first.
                                    VendorBean progressItem2 = banks.get(position);

                                    receiver = progressItem2.getPopulation();
                                    pos = position;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }

                        // Treated as an expired session: the server text is shown, the stored
                        // login is cleared, and the host activity is closed.
                        if (resCode.equals("401")) {

                            Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
                            //Session Expired
                            Util.logOut(getActivity());


                            Util.logoutPref(getActivity());

                            getActivity().finish();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
            }
        });

        // Each call creates its own request queue.
        RequestQueue rq = Volley.newRequestQueue(getActivity());
        rq.add(jr);

    }

    /**
     * Reads the form again at send time, so edits made after validation are included. It posts
     * nine fields, with the method fixed to "BANK" and receiver taken from the spinner selection.
     */
    private void doRequest() {

        Map<String, String> params = new HashMap<String, String>();

        String uid = sharedpreferences.getString("UserID", "");
        String amount = et_Amount.getText().toString();
        String sender = et_sender.getText().toString();
        String refid = et_refId.getText().toString();
        String tdate = et_date.getText().toString();
        String remark = et_remarks.getText().toString();
        String pin = et_pin.getText().toString();

        String statetext = "BANK";
        params.put("uid", uid);
        params.put("method", statetext);
        params.put("receiver", receiver);
        params.put("sender", sender);
        params.put("refid", refid);
        params.put("tdate", tdate);
        params.put("remark", remark);
        params.put("amount", amount);
        params.put("pin", pin);

        // Logs a copy of the parameters with the PIN masked, so the real PIN never reaches the
        // log.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.put("pin", "****");
        Log.d("postParam", logParams.toString());


        // Built only for the log line below, with the PIN already masked.
        String getUrl = "http://api.backend.example/PaymentApi/api/addfunds.php?uid=" + uid
                + "&method=" + statetext + "&receiver=" + receiver + "&sender=" + sender
                + "&refid=" + refid + "&tdate=" + tdate + "&remark=" + remark
                + "&amount=" + amount + "&pin=****";


        Log.d("my_url", getUrl);

        String stringUrl = getUrl.replaceAll(" ", "%20");

        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        String urlMain = "https://api.backend.example/PaymentApi/api/AddFunds";


        // Sends the params map as the JSON body of a POST.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,
                urlMain,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {

                        loading.dismiss();
                        if (getActivity() == null) return; // the screen was left before the answer came

                        Log.d("MyRes", response.toString());

                        String resCode = response.optString("resCode");
                        String resText = response.optString("resText");


                        // The server's text is shown in a dialog for every result code, before the
                        // code is checked.
                        Util.ShowDialog(getActivity(), "", resText);

                        if (resCode.equals("200")) {

                            // On success every field is emptied, including the PIN, so
                            // resubmitting needs fresh input; the spinner selection is kept.
                            et_Amount.setText("");
                            et_sender.setText("");
                            et_refId.setText("");
                            et_date.setText("");
                            et_remarks.setText("");
                            et_pin.setText("");

                            // A static flag on Home that marks the balance for reloading.
                            Home.shouldRefreshBal = true;


                        } else if (resCode.equals("401")) {


                            //Session Expired
                            Util.logOut(getActivity());

                            Util.logoutPref(getActivity());

                            getActivity().finish();


                        } else {

                            // Any code other than 200 or 401 renders resText as HTML in the
                            // message view beneath the dialog.
                            Msg.setText(Html.fromHtml(resText));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns only the content-type header, declaring the body as UTF-8 JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        RequestQueue rq = Volley.newRequestQueue(getActivity());
        rq.add(jr);

    }


    /**
     * Forwards a URI to the host activity; it does nothing between onDetach and the next onAttach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so that onButtonPressed becomes a no-op once the fragment is
        // detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
