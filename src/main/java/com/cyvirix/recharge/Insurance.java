/*
 * Collects a policy or account number, amount, PIN and optional extra values for an insurance
 * payment, then posts them as JSON to a payment API. The operator spinner drives the form: its
 * listener stores the chosen code, name and position in fields that the proceed button and
 * reqRecharge later read, and it reshapes the number field and the first extra field for codes 77
 * to 80. A proceed click checks the input and the network, then showConfirmAlert shows a summary,
 * and only its OK button calls reqRecharge. A contact picker can fill the number field with the
 * digits of a chosen phone entry.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach throws
 * otherwise.
 */
public class Insurance extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Opened in onCreateView from the "mypref" file. reqRecharge reads the user ID under "UserID"
     * and the password under "logpwKey", and sends "" when a key is missing.
     */
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";

    private EditText mob,amt, pin_no,et_tran_detail,opvalue1,opvalue2;

    private Button btnProceed;

    Spinner mySpinner,mySpinner2;
    /**
     * opt_names and opt_ids are parallel lists loaded from string arrays, so one spinner position
     * gives the display name from one list and the operator code from the other. Both arrays must
     * keep the same order and length.
     */
    List<String> opt_names;
    List<String> opt_ids;
    /**
     * Operator code sent as "opid". It stays "" until the spinner reports a selection.
     */
    String optCode = "";
    String opt;
    /**
     * Spinner position of the current operator. The proceed check treats position 0 as no operator
     * chosen.
     */
    int opt_pos;
    TextInputLayout opv1,opv2;

    String name,confirm_msg;
    static final int PICK_CONTACT_REQUEST = 1;

    public Insurance() {
        // Required empty public constructor
    }

    /**
     * Factory that packs the two strings into the argument bundle so they survive fragment
     * re-creation. onCreate reads them back.
     */
    public static Insurance newInstance(String param1, String param2) {
        Insurance fragment = new Insurance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor, which
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_insurance, container, false);

        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        mySpinner = (Spinner) view.findViewById(R.id.spinner);
        mySpinner2 = (Spinner) view.findViewById(R.id.spinner2);

        btnProceed = (Button) view.findViewById(R.id.rech_button);

        mob = (EditText) view.findViewById(R.id.rmobile);
        amt = (EditText) view.findViewById(R.id.amount);
        pin_no = (EditText) view.findViewById(R.id.pinno);
        et_tran_detail = (EditText) view.findViewById(R.id.tran_detail);

        opvalue1 = (EditText) view.findViewById(R.id.opvalue1);
        opvalue2 = (EditText) view.findViewById(R.id.opvalue2);
        opv1 = (TextInputLayout) view.findViewById(R.id.opv1);
        opv2 = (TextInputLayout) view.findViewById(R.id.opv2);


        opt_names = Arrays.asList(getResources().getStringArray(R.array.opt_names_ins));
        opt_ids = Arrays.asList(getResources().getStringArray(R.array.opt_ids_ins));

        btnProceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String mobile = mob.getText().toString();
                String amount = amt.getText().toString();


                // Both fields must have non-blank text. The remaining checks run only after this
                // and the connectivity test pass.
                if (mobile.trim().length() > 0 && amount.trim().length() > 0 ){

                    ConnectivityManager conMgr = (ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when no network is active, and the next
                    // check treats that as offline.
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    // check Internet
                    if (netInfo != null && netInfo.isConnected()) {

                        String mob_no = mob.getText().toString();
                        String rech_amount = amt.getText().toString();
                        // Parsed as a double, so decimal amounts are accepted. For example, "0.5"
                        // gives 0.5, which is below 1 and is rejected on the next line.
                        double amountValue = Double.parseDouble(rech_amount);

                        if (amountValue < 1) {
                            Toast.makeText(getActivity(), "Amount must be greater than zero!", Toast.LENGTH_LONG).show();
                        }
                        else if (pin_no.getText().toString().trim().length() < 4)
                        {
                            // Reached when the trimmed PIN has fewer than 4 characters. The check
                            // accepts any length of 4 or more, so "123456" passes as well as
                            // "1234".
                            Toast.makeText(getActivity(), "PIN must be of 4 digits!", Toast.LENGTH_LONG).show();
                        }else {

                            // Builds three labelled lines: the number, the amount and opt, the
                            // operator name saved by the spinner listener. The confirmation dialog
                            // shows this text.
                            StringBuffer buffer = new StringBuffer();

                            buffer.append("Number : " + mob_no +"\n")
                                    .append("Amount : " + rech_amount +"\n")
                                    .append("Operartor: " + opt +"\n");
                            confirm_msg = buffer.toString();

                            // The operator is checked last, so a user with no operator chosen sees
                            // this only after the amount and PIN pass. Position 0, the first entry
                            // of the array, counts as unselected.
                            if (opt_pos > 0)
                                showConfirmAlert(
                                        "Confirm Details!",
                                        confirm_msg);
                            else
                                Toast.makeText(getActivity(), "Please select operater!!", Toast.LENGTH_LONG).show();
                        }

                    } else
                        Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(getActivity(), "Please enter the required fields!", Toast.LENGTH_LONG).show();
            }
        });


        // The adapter uses the same opt_names list that the listener indexes, so spinner positions
        // line up with opt_ids.
        mySpinner.setAdapter(new ArrayAdapter<String >(getActivity(), android.R.layout.simple_spinner_dropdown_item, opt_names));

        //option dropdown
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The position indexes both lists. The fields set here are read later by the
                // proceed check, the confirmation text and reqRecharge.
                optCode = opt_ids.get(position);

                opt = opt_names.get(position);
                opt_pos = position;

                // Each of codes 77 to 80 relabels the number field as a policy number and caps its
                // length: 11 for 77, 8 for 78 and 79, and 10 for 80. It also shows the first extra
                // field with a date-of-birth hint and hides the second.
                if (optCode.equals("77")){
                    mob.setHint("Policy Number");
                    // setFilters replaces any earlier filter array, so switching from code 77 to
                    // 78 changes the cap from 11 to 8 rather than stacking both.
                    mob.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("Date of Birth (DD-MM-YYYY)");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);

                }else if (optCode.equals("78")){
                    mob.setHint("Policy Number");
                    mob.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("Date of Birth (DD-MM-YYYY)");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);

                }else if (optCode.equals("79")){
                    mob.setHint("Policy Number");
                    mob.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("Date of Birth (DD-MM-YYYY)");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }else if (optCode.equals("80")){
                    mob.setHint("Policy Number");
                    mob.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                    // Only code 80 switches the field to plain text input, which allows letters in
                    // the policy number. The else branch restores numeric input.
                    mob.setInputType(InputType.TYPE_CLASS_TEXT);
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("Date of Birth (DD-MM-YYYY)");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);

                }else{
                    // Hides only the wrapper layouts, and the hint and length cap from an earlier
                    // code 77 to 80 choice stay in place. reqRecharge tests opv1 and opv2
                    // visibility, so hidden extra values are sent as "".
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                    mob.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        ImageView imageView = (ImageView) view.findViewById(R.id.img_dropdown2);
        // One colour is parsed once and applied as a tint to both icons.
        int colorCodeDark = Color.parseColor("#22b2d0");
        imageView.setColorFilter(colorCodeDark);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySpinner.performClick();  // to open the spinner list if user press the image button.

            }
        });

        ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView1);
        imageView3.setColorFilter(colorCodeDark);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setType narrows the picker to phone entries, so the returned URI points at a row
                // with a NUMBER column. The result arrives in onActivityResult under
                // PICK_CONTACT_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, PICK_CONTACT_REQUEST);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only the contact pick request is handled. Cancelled picks and other request codes leave
        // the number field unchanged.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    String number ="";
                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
                    Cursor cursor = getActivity().getContentResolver()
                            .query(contactData, projection, null, null, null);

                    // Reads only the first row of the result, which for a single picked phone URI
                    // is the chosen entry.
                    cursor.moveToFirst();
                    int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    number = cursor.getString(numberIndex);
                    cursor.close();
                    // Formatting such as "+1 (555) 123-4567" becomes "15551234567", so any leading
                    // country code stays among the digits placed in the field.
                    number = stripNonDigits(number);
                    mob.setText(number);
                }
                break;
        }
    }

    /**
     * Keeps only the characters '0' to '9' (codes 48 to 57) in their original order. Empty input,
     * or input with no digits, yields "".
     */
    public static String stripNonDigits(final CharSequence input){
        final StringBuilder sb = new StringBuilder(input.length());
        for(int i = 0; i < input.length(); i++){
            final char c = input.charAt(i);
            if(c > 47 && c < 58){
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Builds the request from the current widget values only and checks nothing again. It
     * therefore relies on the proceed checks and the confirmation having run first.
     */
    private void reqRecharge(){

        String uid= sharedpreferences.getString("UserID", "");
        String mobile = mob.getText().toString();
        String amount = amt.getText().toString();
        String pin = pin_no.getText().toString();
        String op1="";
        String op2="";


        // Extra values follow the wrapper visibility set by the spinner listener. A hidden field
        // contributes "" even if it still holds text.
        if (opv1.getVisibility() == View.VISIBLE)
            op1 = opvalue1.getText().toString();
        if (opv2.getVisibility() == View.VISIBLE)
            op2 = opvalue2.getText().toString();

        String tran_detail = et_tran_detail.getText().toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid );
        params.put("mobile", mobile);
        params.put("opid", optCode);
        params.put("amount", amount );
        params.put("opvalue1", op1 );
        params.put("opvalue2", op2);
        params.put("pin", pin);
        params.put("tran_detail", tran_detail);
        params.put("user_pw", sharedpreferences.getString("logpwKey", ""));

        // log the request without the PIN and password
        Map<String, String> logParams = new HashMap<String, String>(params);
        // The copy lets the log leave out the PIN and password while params still sends them.
        logParams.remove("pin");
        logParams.remove("user_pw");
        Log.d("MyParams", logParams.toString());

        // The dialog cannot be cancelled by the back button or an outside touch. The response
        // callback and the error callback both dismiss it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        // Volley turns the map into the JSON body and runs both callbacks on the main thread.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://payapi.example/PayApi/api/Insurance", new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                loading.dismiss();
                Log.d("MyRes", response.toString());

                String code,msg;
                code = response.optString("resCode");
                msg = response.optString("resText");
                // Set on every parsed response, whatever its code, so Home reloads the balance the
                // next time it checks the flag.
                Home.shouldRefreshBal = true;

                // Only resCode "200" clears the form. Other codes keep the entered values.
                if (code.equals("200")) {
                    mob.setText("");
                    amt.setText("");
                    pin_no.setText("");
                    et_tran_detail.setText("");
                    if (opvalue1.getVisibility() == View.VISIBLE)
                        opvalue1.setText("");
                    if (opvalue2.getVisibility() == View.VISIBLE)
                        opvalue2.setText("");

                }
                //the user may have left the screen meanwhile
                if (getActivity() == null) return;
                //session expired
                if (code.equals("401")) {
                    // A 401 code ends the session. The message is shown, Util.logoutPref clears
                    // the stored login data and the host activity closes, skipping the result
                    // dialog.
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    Util.logoutPref(getActivity());
                    getActivity().finish();
                    return;
                }
                // Any other code, including "200", shows resText in a dialog. optString yields ""
                // when the key is absent.
                Util.ShowDialog(getActivity(),"", msg);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and non-success HTTP statuses land here, and the form stays
                // filled.
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                // getActivity returns null once the fragment is detached, so the dialog is shown
                // only while the fragment is attached.
                if (getActivity() != null)
                    Util.ShowDialog(getActivity(), "", "The payment could not be confirmed. Please check your statement before trying again.");
            }
        });
        // A new request queue is created for each payment request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsObjRequest);

    }

    /**
     * Shows the summary in a custom dialog layout. The dialog cannot be closed by touching outside
     * it, so the user must choose OK or Cancel.
     */
    private void showConfirmAlert(String title,String msg){

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog_confirm, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(mView);
        TextView txt = (TextView) mView.findViewById(R.id.txtmsg);
        txt.setText(msg);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        Button okBtn = (Button) mView.findViewById(R.id.btn_ok);
        Button cancelBtn = (Button) mView.findViewById(R.id.btn_cancel);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation closes before reqRecharge opens its progress dialog. Cancel
                // only closes the dialog and sends nothing.
                alertDialog.dismiss();
                reqRecharge();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Forwards a URI to the host activity when one is attached. mListener is null before onAttach
     * and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enforces the host contract at attach time, so a wrong host fails at once rather than at
        // its first callback.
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
        // Clears the reference so the fragment does not keep hold of the detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
