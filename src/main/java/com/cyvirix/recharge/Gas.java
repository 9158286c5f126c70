/*
 * Runs a gas bill payment screen: the user picks an operator from a spinner, enters a customer
 * identifier (typed or taken from a contact), an amount, a PIN and optional extra values, then
 * submits them to a remote payment endpoint. onCreateView wires the views, and the spinner
 * listener stores the chosen operator in optCode, opt and opt_pos, which the proceed button and
 * reqRecharge later read. A tap on proceed checks the inputs and connectivity, then
 * showConfirmAlert shows a summary. Only that dialog's confirm button calls reqRecharge, which
 * posts a JSON body with Volley and handles the reply. The host activity must implement
 * OnFragmentInteractionListener, or attaching fails.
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

public class Gas extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Name of the private preferences file; reqRecharge reads the user ID and the saved login
     * password from it when a payment is sent.
     */
    public static final String mypreference = "mypref";

    Spinner mySpinner,mySpinner2;
    SharedPreferences sharedpreferences;

    private EditText mob,amt,pin_no,opvalue1,opvalue2,et_tran_detail;
    private Button btnProceed;
    /**
     * Parallel lists from string-array resources: index i of opt_names is shown in the spinner and
     * index i of opt_ids is sent as opid, so both arrays must keep the same order and length.
     */
    List<String> opt_names;
    List<String> opt_ids;
    /**
     * Filled by the spinner listener; optCode starts empty, and opt stays null until a selection
     * event fires.
     */
    String optCode = "",opt;
    /**
     * Spinner index of the current operator; the proceed handler treats 0 as no operator chosen.
     */
    int opt_pos;
    String name,confirm_msg;
    TextInputLayout opv1,opv2;
    //request code for the contact picker
    static final int  PICK_CONTACT_REQUEST = 1;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public Gas() {

    }

    /**
     * Packs the two values into the argument bundle so they survive fragment recreation; onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static Gas newInstance(String param1, String param2) {
        Gas fragment = new Gas();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_gas, container, false);
        // Opened in MODE_PRIVATE under mypreference; reqRecharge reads UserID and logpwKey from it
        // and defaults each to an empty string.
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        mySpinner = (Spinner) view.findViewById(R.id.spinner);
        mySpinner2 = (Spinner) view.findViewById(R.id.spinner2);
        btnProceed = (Button)view.findViewById(R.id.rech_button);
        mob = (EditText)view.findViewById(R.id.rmobile);
        amt = (EditText)view.findViewById(R.id.amount);
        pin_no = (EditText)view.findViewById(R.id.pinno);
        et_tran_detail = (EditText) view.findViewById(R.id.tran_detail);
        opvalue1   = (EditText)view.findViewById(R.id.opvalue1);
        opvalue2   = (EditText)view.findViewById(R.id.opvalue2);
        opv1 = (TextInputLayout)view.findViewById(R.id.opv1);
        opv2 = (TextInputLayout)view.findViewById(R.id.opv2);

        //Set operator name and id
        opt_names = Arrays.asList(getResources().getStringArray(R.array.opt_names_land));
        opt_ids = Arrays.asList(getResources().getStringArray(R.array.opt_ids_land));

        // These assignments replace the lists loaded just above, so the spinner adapter and its
        // selection listener work on the gas arrays.
        opt_names = Arrays.asList(getResources().getStringArray(R.array.opt_names_gas));
        opt_ids = Arrays.asList(getResources().getStringArray(R.array.opt_ids_gas));

        //perform operations
        btnProceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String mobileNo = mob.getText().toString();
                String amount = amt.getText().toString();
                // Only the identifier and the amount are required at this point; the amount and
                // PIN rules are checked further down, after the connectivity test.
                if(mobileNo.trim().length()>0 && amount.trim().length()>0) {
                    ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is up, so the null test
                    // has to come before isConnected.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        String mobile = mob.getText().toString();
                        String amt_get = amt.getText().toString();
                        // parseDouble accepts decimals, so an input of 0.5 parses to 0.5 and is
                        // rejected by the check below, while any value of 1 or more passes.
                        double amountValue = Double.parseDouble(amt_get);
                        //validate the amount
                        if(amountValue < 1){
                            //show alert
                            Toast.makeText(getActivity(), "Amount must be greater than zero!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Only a minimum length is enforced: a trimmed PIN of three characters
                        // such as "123" is rejected, while four or more characters pass.
                        if(pin_no.getText().toString().trim().length()<4){
                            //show alert
                            Toast.makeText(getActivity(), "PIN must be of 4 digits!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Summary for the confirm dialog, for example "Number : 12345\nAmount :
                        // 250\nOperator: " followed by the selected name; it is kept in
                        // confirm_msg.
                        StringBuffer confirmBuilder = new StringBuffer()
                                .append("Number : " + mobile + "\n")
                                .append("Amount : " + amt_get + "\n")
                                .append("Operator: " + opt + "\n");
                        confirm_msg = confirmBuilder.toString();
                        // Position 0 is the first entry of the gas arrays, which this check treats
                        // as no operator; any later position opens the confirm dialog.
                        if(opt_pos > 0){
                            showConfirmAlert("Confirm Details!", confirm_msg);
                        }else{
                            Toast.makeText(getActivity(), "Please select operator!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "Please enter the required fields!", Toast.LENGTH_LONG).show();

                }
            }
        });
        // The spinner also reports its initial position once it is laid out, so optCode and opt
        // take the first entry's values even without a user tap.
        mySpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,opt_names));
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id and the name are read at the same index, so a mismatch between the two
                // arrays would send an opid that differs from the name shown.
                optCode = opt_ids.get(position);
                opt = opt_names.get(position);
                opt_pos = position;
                //Adjust hint, length and extra fields per operator
                if(optCode.equals("48")){
                    // Each known operator code sets the hint and a maximum length on the
                    // identifier field through a fresh LengthFilter, which replaces any earlier
                    // filter; for example, code 49 allows up to 12 characters.
                    mob.setHint("Customer ID");
                    mob.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }else if(optCode.equals("49")){
                    mob.setHint("Customer Number");
                    mob.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }else if(optCode.equals("50")){
                    mob.setHint("BP Number");
                    mob.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }else if(optCode.equals("51")){
                    mob.setHint("Customer Account Number");
                    mob.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                    // Only code 51 shows the first extra field, and reqRecharge sends opvalue1
                    // only while opv1 is visible, so switching to another operator drops that text
                    // from the request.
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("Bill Group Number");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }else{
                    // Codes not matched above hide both extra fields but keep whatever hint and
                    // length filter the last matched operator set.
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //adding dropdown icon
        final ImageView iv_opt = (ImageView) view.findViewById(R.id.img_dropdown2);
        // Parsed once and applied as a tint to both the dropdown icon and the contact icon.
        int iconColor = Color.parseColor("#22b2d0");
        iv_opt.setColorFilter(iconColor);
        iv_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the spinner's list as if the spinner itself had been tapped.
                mySpinner.performClick();
            }
        });

        //contact picker icon
        ImageView iconCont = (ImageView)view.findViewById(R.id.imageView1);
        iconCont.setColorFilter(iconColor);
        iconCont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests a contact picker limited to phone entries; the result comes back to
                // onActivityResult with PICK_CONTACT_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, PICK_CONTACT_REQUEST);
            }
        });

        return view;
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Other request codes fall through the switch untouched, and for the picker any result
        // other than RESULT_OK leaves the field as it was.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (Activity.RESULT_OK == resultCode) {
                    Uri contactData = data.getData();
                    String[] queryFields = new String[]{
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                    };
                    // Queries only the number column of the picked phone row and reads its first
                    // row.
                    Cursor c = getActivity().getContentResolver()
                            .query(contactData, queryFields, null, null, null);
                    c.moveToFirst();

                    // Only digits are kept, so a picked "+1 (555) 010-2000" becomes 15550102000,
                    // which setText then passes through the length filter that the current
                    // operator set.
                    String number =
                            stripNonDigits(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    c.close();
                    mob.setText(number);

                }

        }
    }
    //Keep only the digits of a string
    public static String stripNonDigits(
            final CharSequence input){
        // The capacity is the input length, which is the most digits the result can hold; an empty
        // or digit-free input yields an empty string.
        final StringBuilder sb = new StringBuilder(
                input.length());
        for(int i = 0; i < input.length(); i++){
            final char c = input.charAt(i);
            // Codes 48 to 57 are the ASCII digits '0' to '9', so letters, spaces, '+' and '-' are
            // all skipped.
            if(c > 47 && c < 58){
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void reqRecharge() {

        // Missing preference keys produce empty strings, which are sent as they are.
        String uid = sharedpreferences.getString("UserID", "");
        String mob_no = mob.getText().toString();
        String amnt = amt.getText().toString();
        String pin = pin_no.getText().toString();


        String opvalue1_str = "";
        String opvalue2_str = "";
        String ref_no = "";

        // Extra values are read only while their layouts are visible; otherwise empty strings are
        // sent under the same keys.
        if(opv1.getVisibility() == View.VISIBLE)
            opvalue1_str = opvalue1.getText().toString();
        if(opv2.getVisibility() == View.VISIBLE)
            opvalue2_str = opvalue2.getText().toString();

        ref_no = et_tran_detail.getText().toString();

        // All nine keys are always present, so the server receives the same JSON shape for every
        // operator.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("mobile", mob_no);
        params.put("opid", optCode);
        params.put("amount", amnt);
        params.put("opvalue1", opvalue1_str);
        params.put("opvalue2", opvalue2_str);
        params.put("pin", pin);
        params.put("tran_detail", ref_no);
        //stored login password
        params.put("user_pw",sharedpreferences.getString("logpwKey", ""));
        // The progress dialog cannot be cancelled, and both the success listener and the error
        // listener dismiss it, so the screen stays blocked until Volley answers.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,"https://payapi.example/PayApi/api/Gas",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        Log.d("MyRes", response.toString());

                        // optString returns an empty string for an absent key, so a reply without
                        // resCode falls through to the general dialog branch below.
                        String resCode = response.optString("resCode");
                        String resText = response.optString("resText");

                        // The flag is set for every reply, successful or not, before the codes are
                        // checked.
                        Home.shouldRefreshBal = true;

                        // Only code 200 clears the inputs, and this happens before the activity
                        // check below.
                        if(resCode.equals("200")){
                            mob.setText("");
                            amt.setText("");
                            pin_no.setText("");
                            et_tran_detail.setText("");
                            if(opvalue1.getVisibility() == View.VISIBLE)
                                opvalue1.setText("");
                            if(opvalue2.getVisibility() == View.VISIBLE)
                                opvalue2.setText("");
                        }
                        //the user may have left the screen meanwhile
                        if (getActivity() == null) return;

                        // Code 401 shows the server text, clears the login through Util.logoutPref
                        // and closes the host activity; any other code, including 200, shows
                        // resText in a dialog.
                        if (resCode.equals("401")) {
                            Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
                            Util.logoutPref(getActivity());
                            getActivity().finish();
                        }else{
                            Util.ShowDialog(getActivity(), "", resText);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed in every case, but the message dialog appears
                // only while the fragment is still attached to an activity.
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                if (getActivity() != null)
                    Util.ShowDialog(getActivity(), "", "The payment could not be confirmed. Please check your statement before trying again.");
            }

        });

        // A new request queue is created for each payment request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(req);
    }

    /**
     * Builds a dialog from dialog_confirm with msg placed in txtmsg; touching outside does not
     * close it, and only btn_ok calls reqRecharge, after the dialog is dismissed.
     */
    private void showConfirmAlert(String header, String msg) {

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_confirm, null);

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                getActivity());

        // set custom layout to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        TextView tv_msg = (TextView)promptsView.findViewById(R.id.txtmsg);
        tv_msg.setText(msg);

        final android.support.v7.app.AlertDialog dialog_show = alertDialogBuilder.create();
        dialog_show.setCanceledOnTouchOutside(false);
        Button yesbtn =  (Button) promptsView.findViewById(R.id.btn_ok);
        Button cancelbtn = (Button) promptsView.findViewById(R.id.btn_cancel);
        yesbtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog_show.dismiss();
                reqRecharge();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_show.dismiss();
            }
        });

        dialog_show.show();
    }


    /**
     * Forwards to the host only while attached; mListener is null before onAttach and after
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
        // If the host does not implement the interface, attaching throws a RuntimeException that
        // names the context.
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
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
