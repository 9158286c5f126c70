/*
 * Lets the user pay a landline-type bill: the operator spinner decides which extra input fields
 * the form shows, the proceed button checks the input and opens a confirmation dialog, and
 * confirming posts the form as JSON to a payment endpoint through Volley. The selection state
 * (optCode, opt, opt_pos) is written by the spinner listener and read later by the button handler
 * and reqRecharge, so a request always carries the operator the spinner last reported. The
 * visibility of the opv1 and opv2 layouts doubles as a flag: reqRecharge sends their text only
 * while they are visible. A contact picker can fill the number field with the digits of a chosen
 * phone number.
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

public class Landline extends Fragment {

    Spinner mySpinner;
    Spinner mySpinner2;
    private EditText mob, amt, opvalue1, opvalue2,pin_no,et_tran_detail;
   private Button btnProceed;
    TextInputLayout opv1,opv2;
    String opt;
    /**
     * Spinner position of the chosen operator; position 0 is treated as "no operator chosen" by
     * the proceed button.
     */
    int opt_pos;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    /**
     * optCode stays empty until the spinner reports a selection, and it is sent as the "opid"
     * request value.
     */
    String optCode = "", confirm_msg,name;
    /**
     * Parallel lists loaded in onCreateView, where the same index gives an operator's display name
     * and its id.
     */
    List<String> opt_names,opt_ids;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Request code passed to the contact picker and matched again in onActivityResult.
     */
    static final int PICK_CONTACT_REQUEST = 1;
    private OnFragmentInteractionListener mListener;

    public Landline() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the argument bundle so they survive the fragment being re-created;
     * onCreate reads them back.
     */
    public static Landline newInstance(String param1, String param2) {
        Landline fragment = new Landline();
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
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_landline, container, false);
        // This preferences file supplies the "UserID" and "logpwKey" values that reqRecharge
        // sends.
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        mySpinner = (Spinner) view.findViewById(R.id.spinner);
        mySpinner2=(Spinner)view.findViewById(R.id.spinner2);

        btnProceed=(Button)view.findViewById(R.id.rech_button);

        mob=(EditText) view.findViewById(R.id.rmobile);
        amt=(EditText)view.findViewById(R.id.amount);
        pin_no=(EditText) view.findViewById(R.id.pinno);
        et_tran_detail=(EditText) view.findViewById(R.id.tran_detail);
        opvalue1=(EditText)view.findViewById(R.id.opvalue1);
        opvalue2=(EditText)view.findViewById(R.id.opvalue2);
        opv1 =(TextInputLayout)view.findViewById(R.id.opv1);
        opv2 =(TextInputLayout)view.findViewById(R.id.opv2);
        // Both arrays must have the same length and order, because the selection listener indexes
        // both with one position.
        opt_names= Arrays.asList(getResources().getStringArray(R.array.opt_names_land));
        opt_ids= Arrays.asList(getResources().getStringArray(R.array.opt_ids_land));

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobileNumber = mob.getText().toString();
                String amount = amt.getText().toString();
                // Only blank input is rejected here; the trimmed length of each field must be
                // above zero.
                if(mobileNumber.trim().length()>0 && amount.trim().length()>0) {

                    // Check if an Internet connection is available
                    ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        String rmobile = mob.getText().toString();
                        String ramount = amt.getText().toString();
                        // The amount must reach at least 1 to pass, so "0.5" is rejected and "1"
                        // is accepted.
                        double rAmount = Double.parseDouble(ramount);
                        if(rAmount<1){
                            Toast.makeText(getActivity(),"Amount must be greater than zero!",Toast.LENGTH_LONG).show();
                        }else if(pin_no.getText().toString().trim().length()<4){
                            Toast.makeText(getActivity(),"PIN must be of 4 digits!",Toast.LENGTH_LONG).show();
                        }else {

                            StringBuffer msgplan = new StringBuffer()
                                    .append("Number : " + rmobile + "\n")
                                    .append("Amount : " + ramount + "\n")
                                    .append("Operator: " + opt + "\n");
                            confirm_msg = msgplan.toString();
                            // The confirmation text is already built, but the dialog opens only
                            // when a real operator (position above 0) is selected.
                            if(opt_pos>0)
                                showConfirmAlert("Confirm Details!",confirm_msg);
                            else
                                Toast.makeText(getActivity(),"Please select operator!!",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"Please enter the required fields!",Toast.LENGTH_LONG).show();
                }

            }
        });

        // The spinner shows opt_names; the listener below turns the selected position into the
        // matching id.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, opt_names);
        mySpinner.setAdapter(adapter);

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                optCode =opt_ids.get(position);
                opt = opt_names.get(position);
                opt_pos=position;
                // Clearing the filters first keeps a limit from the previous operator (say 8 after
                // code 47) from carrying over to codes 45, 46 or the default branch, which set
                // none.
                mob.setFilters(new InputFilter[0]);   // no length limit unless the operator sets one

                // Each branch sets the number field's hint and length limit and chooses which
                // extra fields show; for example, code 42 allows 10 characters and shows only an
                // STD Code field.
                if(optCode.equals("42")){
                    mob.setHint("Landline Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("STD Code");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }else if(optCode.equals("43")){
                    mob.setHint("User ID");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }else if(optCode.equals("44")){
                    mob.setHint("Landline Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("STD Code");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }else if(optCode.equals("45")){
                    // Code 45 is the only branch that shows both extra fields, STD Code and
                    // Account Number, with no limit on the number.
                    mob.setHint("Landline Number");
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("STD Code");
                    opv2.setVisibility(View.VISIBLE);
                    opvalue2.setVisibility(View.VISIBLE);
                    opv2.setHint("Account Number");
                }else if(optCode.equals("46")){
                    mob.setHint("Landline Number");
                    opv1.setVisibility(View.VISIBLE);
                    opv1.setHint("STD Code");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }else if(optCode.equals("47")){
                    mob.setHint("Landline Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    opv1.setVisibility(View.VISIBLE);
                    // For code 47 the first extra field takes an account number of up to 10
                    // characters, while the number itself is capped at 8.
                    opv1.setHint("Account Number");
                    opvalue1.setVisibility(View.VISIBLE);
                    opvalue1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }
                else {
                    // Hiding both layouts makes reqRecharge send empty strings for both extra
                    // values.
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        ImageView imgview = (ImageView) view.findViewById(R.id.img_dropdown2);
        // The same tint is applied to both icons.
        int color = Color.parseColor("#22b2d0");
        imgview.setColorFilter(color);
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dropdown icon opens the operator list as if the spinner itself was
                // tapped.
                mySpinner.performClick();
            }
        });

        ImageView imgview2 = (ImageView) view.findViewById(R.id.imageView1);
        imgview2.setColorFilter(color);
        imgview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Let the user pick a phone number from the contacts
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                // Restricting the type to phone entries means the returned URI points at a phone
                // row, which has the NUMBER column queried below.
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

                startActivityForResult(intent, PICK_CONTACT_REQUEST);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only results from the contact picker are handled; other request codes are ignored.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                    Cursor c =getActivity().getContentResolver().query(contactData, projection, null, null, null);
                    // Reads the first row of the result; the projection limits it to the phone
                    // number column.
                    c.moveToFirst();
                    int column = 0;
                    column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number=c.getString(column);
                    c.close();
                    // Keeps only the digits, so "(022) 555-0100" becomes "0225550100"; the number
                    // field's current length filter still applies when the text is set.
                    number = stripNonDigits(number);


                    mob.setText(number);
                }
                break;
        }
    }

    /**
     * Keeps only the ASCII characters '0' to '9' (codes 48 to 57), in their original order; an
     * empty input gives an empty string.
     */
    public static String stripNonDigits(
            final CharSequence input){
        final StringBuilder sb = new StringBuilder(
                input.length());
        for(int i = 0; i < input.length(); i++){
            final char c = input.charAt(i);
            if(c > 47 && c < 58){
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads every value from the form and preferences at the moment of the call, so it must run
     * after the user confirms the dialog.
     */
    private void reqRecharge(){

        String uid,mobile,amount,opid,opval1,opval2,pin,tran_detail;

        // A missing preference key is sent as an empty string rather than left out.
        uid=sharedpreferences.getString("UserID", "");
        mobile= mob.getText().toString();
        amount= amt.getText().toString();
        pin=pin_no.getText().toString();

        opval1="";
        opval2="";
        // The check looks at the TextInputLayout, not the EditText, so the layout's visibility
        // decides whether the text is sent.
        if(opv1.getVisibility()==View.VISIBLE)
            opval1=opvalue1.getText().toString();

        if(opv2.getVisibility()==View.VISIBLE)
            opval2=opvalue2.getText().toString();

        tran_detail=et_tran_detail.getText().toString();

        // The map keys become the JSON field names of the request body.
        Map<String, String> params = new HashMap();

        params.put("uid", uid);
        params.put("mobile", mobile );
        params.put("opid", optCode);
        params.put("amount", amount);
        params.put("opvalue1", opval1);
        params.put("opvalue2",opval2);
        params.put("pin",  pin);
        params.put("tran_detail", tran_detail);
        params.put("user_pw", sharedpreferences.getString("logpwKey", ""));

        // The dialog cannot be cancelled by the user; both Volley listeners dismiss it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        // The map is converted into the JSON object that forms the POST body.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://payapi.recharge-host.example/PayApi/api/Landline" , new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        Log.d("MyRes", response.toString());
                        String resCode = response.optString("resCode");
                        String resText=response.optString("resText");
                        // This is set for every reply, whatever its code, so Home knows to reload
                        // the balance.
                        Home.shouldRefreshBal=true;


                        // A "200" reply clears the entered values but leaves the selected operator
                        // in place.
                        if(resCode.equals("200")){
                            mob.setText("");
                            amt.setText("");
                            pin_no.setText("");
                            et_tran_detail.setText("");
                            pin_no.setText("");
                            if(opvalue1.getVisibility()==View.VISIBLE)
                                opvalue1.setText("");
                            if(opvalue2.getVisibility()==View.VISIBLE)
                                opvalue2.setText("");

                        }
                        // the user may have left the screen meanwhile
                        if(getActivity()==null) return;

                        // A "401" reply shows the text, clears the login preferences and closes
                        // the activity; any other code, "200" included, shows resText in a dialog.
                        if(resCode.equals("401")){
                            Toast.makeText(getActivity(),resText, Toast.LENGTH_LONG).show();
                            Util.logoutPref(getActivity());
                            getActivity().finish();
                        }else{
                            Util.ShowDialog(getActivity(),"",resText);}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                // The error dialog is shown only while the fragment is still attached to an
                // activity.
                if(getActivity()!=null)
                    Util.ShowDialog(getActivity(),"","The payment could not be confirmed. Please check your statement before trying again.");
            }
        });
        // A new request queue is created for each recharge request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonRequest);



    }

    /**
     * Builds a custom dialog from dialog_confirm, where OK starts the recharge and Cancel only
     * closes it.
     */
    private void showConfirmAlert(String title, String msg){

        final AlertDialog dialog;
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View alertView = factory.inflate(R.layout.dialog_confirm, null);

        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(alertView);
        TextView txtmsg = (TextView) alertView.findViewById(R.id.txtmsg);
        txtmsg.setText(msg);
        dialog=alert.create();
        // Touches outside the dialog are ignored, so it is closed through its buttons or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);

        Button btn_ok=(Button)alertView.findViewById(R.id.btn_ok);
        Button btn_cancel=(Button)alertView.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the request starts, and the progress dialog from
                // reqRecharge then takes its place.
                dialog.dismiss();
                reqRecharge();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Passes the URI to the host activity only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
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
        // Dropping the reference stops onButtonPressed from calling into an activity the fragment
        // has left.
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
