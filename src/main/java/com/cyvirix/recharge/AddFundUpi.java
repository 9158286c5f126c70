/*
 * Lets a signed-in user report a UPI fund transfer. It loads the receiver UPI addresses from a
 * server into a spinner, collects the transfer details from text fields and posts them as a JSON
 * add-funds request. The user ID comes from the "mypref" shared preferences, and the amount field
 * is prefilled from the "AMOUNT" fragment argument. getBankDetails runs each time the view is
 * created and fills the two parallel lists; the spinner listener then sets receiver and pos, which
 * the submit button checks before calling doRequest. A "401" resCode from either request clears
 * the login and finishes the hosting activity.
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

/**
 * The hosting context must implement OnFragmentInteractionListener, or onAttach throws.
 */
public class AddFundUpi extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    SharedPreferences sharedpreferences;
    /**
     * upiAddresses and upiAccounts are filled together, so index 0 of each is the prompt row and
     * every later index is the same server account in both, letting a spinner position index
     * upiAccounts directly.
     */
    ArrayList<String> upiAddresses;
    ArrayList<VendorBean> upiAccounts;
    private TextView Msg;
    String myAmount;
    private Spinner spinner;
    Button signup;
    public static final String mypreference = "mypref";

    /**
     * UPI value of the selected account. It stays "" until a selection is made, and the prompt row
     * also yields "".
     */
    String receiver="";
    /**
     * Spinner position last selected; 0 is the prompt row, which blocks submission.
     */
    int pos=0;
    private EditText et_Amount, et_sender, et_refId, et_date, et_remarks,et_pin;
    public AddFundUpi() {
        // Required empty public constructor
    }
    /**
     * Stores the two values under param1 and param2; onCreateView also reads an "AMOUNT" string
     * from this same arguments bundle without a null check, so the fragment needs an arguments
     * bundle.
     */
    public static AddFundUpi newInstance(String param1, String param2) {
        AddFundUpi fragment = new AddFundUpi();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_fund_upi, container, false);

        // The same preferences file supplies "UserID" to both requests.
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        myAmount = getArguments().getString("AMOUNT");

        Msg = (TextView) view.findViewById(R.id.msg);

        spinner = (Spinner) view.findViewById(R.id.spinner);

        et_Amount = (EditText) view.findViewById(R.id.etAmount);
        et_sender = (EditText) view.findViewById(R.id.etSender);
        et_refId = (EditText) view.findViewById(R.id.etRefid);
        et_date = (EditText) view.findViewById(R.id.etDate);
        et_remarks = (EditText) view.findViewById(R.id.etRemarks);
        et_pin = (EditText) view.findViewById(R.id.editPin);

        et_Amount.setText(myAmount);

        // The request is asynchronous, so the spinner stays empty until the answer arrives; a tap
        // on submit before then still sees pos 0 and gets the select-account message.
        getBankDetails();

        signup = (Button) view.findViewById(R.id.newjoin);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm =
                        (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                String  amount = et_Amount.getText().toString();
                String  sender = et_sender.getText().toString();
                String  refId = et_refId.getText().toString();
                String  date = et_date.getText().toString();
                String  remarks = et_remarks.getText().toString();
                String  pin = et_pin.getText().toString();

                // No active network, or one that is not connected, skips every other check.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (isConnected) {
                    // Amount, sender, date and PIN must be non-blank after trimming, while
                    // reference ID and remarks may be empty; for example, a sender of "  " gives
                    // the required-fields message.
                    if (amount.trim().length() > 0 && sender.trim().length() > 0 && date.trim().length() > 0 && pin.trim().length() > 0) {
                        // Checked only after the fields pass: first that a real row is chosen,
                        // then that it carries a UPI value.
                        if(pos==0)
                        {
                            Toast.makeText(getActivity(), "Please select Reciever Account!", Toast.LENGTH_LONG).show();
                        }
                        else if(receiver.equals(""))
                        {
                            Toast.makeText(getActivity(), "No UPI No available for Reciever!", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // doRequest reads the fields again itself rather than taking the
                            // values gathered here.
                            doRequest();
                        }
                    } else  {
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
                // Sets the picker's shared static target id to the date field before the dialog is
                // shown.
                DatePickerFragment.viewId=R.id.etDate;
                DialogFragment newFragment = new DatePickerFragment();

                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

            }
        });

        ImageView imgDropdown = (ImageView) view.findViewById(R.id.img_dropdown2);
        imgDropdown.setColorFilter(Color.parseColor("#22b2d0"));
        imgDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image just opens the spinner's own dropdown.
                spinner.performClick();
            }
        });



        TextView tvBank = (TextView)view.findViewById(R.id.tvBank);

        tvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding the transaction to the back stack lets Back return to this form.
                getFragmentManager().beginTransaction().replace(R.id.container, new BankDetail()).addToBackStack("tag").commit();
            }
        });

        return view;
    }

    private void getBankDetails() {
        // Falls back to an empty user ID when none is stored.
        String uid = sharedpreferences.getString("UserID", "");

        Map<String, String> params = new HashMap();

        String url = "http://api.example/PayApi/api/getbanks.php?uid=" + uid;
        Log.d("MyParams", url);
        url.replaceAll(" ", "%20");

        // The two false flags make the dialog non-cancelable, so both listeners must dismiss it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        // GET with the user ID in the query string; the empty params map becomes an empty JSON
        // object body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/PayApi/api/GetBanks?uid=" + uid, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading.dismiss();
                if (getActivity() == null) return; // the screen was left before the answer came
                Log.d("MyRes", response.toString());
                String resCode = response.optString("resCode");
                // Both lists are rebuilt from scratch on every answer, replacing any earlier
                // contents.
                upiAccounts = new ArrayList<VendorBean>();
                upiAddresses = new ArrayList<String>();
                upiAddresses.add("Select our UPI Address");
                // empty entry so upiAccounts indices line up with the spinner's prompt item
                VendorBean e1 = new VendorBean();
                e1.setPopulation("");
                e1.setUidno("");
                e1.setImage("");
                e1.setCountry("");
                e1.setStats("");
                e1.setLikstatus("");
                upiAccounts.add(e1);
                // On "200" the "data" string is parsed as a JSON array; if parsing fails,
                // jsonArray stays null, the loop runs zero times and the spinner shows only the
                // prompt.
                if (resCode.equals("200")) {
                    JSONArray jsonArray = null;
                    String data = response.optString("data");
                    try {
                        jsonArray = new JSONArray(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsn = null;
                        try {
                            jsn = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Each server field lands in a VendorBean setter: display, bank, acname,
                        // acno, upi and ifsc go to population, uidno, image, country, stats and
                        // likstatus in that order.
                        VendorBean e = new VendorBean();
                        e.setPopulation(jsn.optString("display"));
                        e.setUidno(jsn.optString("bank"));
                        e.setImage(jsn.optString("acname"));
                        e.setCountry(jsn.optString("acno"));
                        e.setStats(jsn.optString("upi"));
                        e.setLikstatus(jsn.optString("ifsc"));
                        String no = jsn.optString("upi");

                        // Accounts without a UPI value are dropped from both lists at once. For
                        // example, if three accounts come back and the second has an empty "upi",
                        // the spinner shows prompt, first and third, and position 2 maps to the
                        // third account.
                        if (!no.equals("")) {
                            upiAccounts.add(e);
                            upiAddresses.add(no);
                        }
                    }

                    // The adapter and listener are attached only for "200", so any other code
                    // leaves the spinner as it was.
                    ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, upiAddresses);
                    spinner.setAdapter(dataAdapter2);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Spinner also reports its initial selection of position 0, which sets
                            // receiver to "" and pos to 0.
                            receiver = upiAccounts.get(position).getStats();
                            pos = position;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                // Checked separately from "200". This shows the server text, clears the stored
                // login through Util and closes the activity.
                if (resCode.equals("401")) {
                    String resText = response.optString("resText");
                    Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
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
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
    }

    private void doRequest() {
        Map<String, String> params = new HashMap();
        String uid = sharedpreferences.getString("UserID", "");
        String amount = et_Amount.getText().toString();
        String sender = et_sender.getText().toString();
        String refid = et_refId.getText().toString();
        String date = et_date.getText().toString();
        String remarks = et_remarks.getText().toString();
        String pin = et_pin.getText().toString();

        // Every value is sent as a string under these keys; the receiver comes from the spinner
        // selection, not from a text field.
        params.put("uid", uid);
        params.put("method", "UPI");
        params.put("receiver", receiver);
        params.put("sender", sender);
        params.put("refid", refid);
        params.put("tdate", date);
        params.put("remark", remarks);
        params.put("amount", amount);
        params.put("pin", pin);

        // keep the PIN out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("pin");
        Log.d("postParam", logParams.toString());

        String url = "http://api.example/PayApi/api/addfunds.php?uid=" + uid + "&method=UPI&receiver="+ receiver + "&sender=" + sender + "&refid=" + refid + "&tdate=" + date + "&remark=" + remarks + "&amount=" + amount;
        Log.d("my_url", url);
        url.replaceAll(" ", "%20");

        // Non-cancelable, like the one in getBankDetails; both listeners dismiss it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        // POST whose body is the params map turned into a JSON object.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/PayApi/api/AddFunds", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading.dismiss();
                if (getActivity() == null) return; // the screen was left before the answer came
                Log.d("MyRes", response.toString());
                String resCode = response.optString("resCode");
                String resText = response.optString("resText");
                // The server text is shown in a dialog for every resCode, before the branches
                // below run.
                Util.ShowDialog(getActivity(), "", resText);
                // On success the form is cleared and the static Home.shouldRefreshBal flag is set
                // to true.
                if (resCode.equals("200")) {
                    et_Amount.setText("");
                    et_sender.setText("");
                    et_refId.setText("");
                    et_date.setText("");
                    et_remarks.setText("");
                    et_pin.setText("");
                    Home.shouldRefreshBal=true;
                } else if (resCode.equals("401")) {
                    Util.logOut(getActivity());
                    Util.logoutPref(getActivity());
                    getActivity().finish();
                } else {
                    // Any other code also renders the server text as HTML in the message view
                    // under the form.
                    Msg.setText(Html.fromHtml(resText));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only close the dialog and write a Volley debug log; the
                // user sees no message.
                loading.dismiss();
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
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Forwards the URI to the attached listener; it does nothing before onAttach or after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException naming the context when it does not implement the
        // interface.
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
        // Dropping the reference stops later onButtonPressed calls from reaching a detached
        // context.
        mListener = null;
    }

    /**
     * Callback the hosting activity implements to receive a URI from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
