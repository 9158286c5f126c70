/*
 * Fragment screen for a prepaid mobile recharge. The user types or picks a phone number, enters an
 * amount, a PIN and a transaction-detail text, chooses an operator from a spinner, and taps
 * proceed. The click handler checks the number length, the network, the amount and the PIN, then
 * opens a confirmation dialog. Only that dialog's confirm button calls reqRecharge, which POSTs
 * the fields, the stored user ID and the stored password as JSON through Volley. The spinner
 * listener keeps optCode, opt and opt_pos in step with the selection, and onActivityResult fills
 * the number from a picked contact or the amount from the plans screen.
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
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RechargeMob.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RechargeMob#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RechargeMob extends Fragment {
    /**
     * Keys under which newInstance stores its two strings in the argument bundle, read back in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * onActivityResult matches the contact picker's reply by this code; the plans screen uses the
     * literal 12 instead.
     */
    static final int PICK_CONTACT_REQUEST = 1;  // The request code
    private  EditText mob,amt, pin_no, et_tran_detail;
    /**
     * Operator id sent as "opid"; it stays empty until the spinner reports a selection.
     */
    String optCode="";
    /**
     * Index of the selected operator; the confirm dialog opens only when this is above 0, so the
     * first list entry never leads to a recharge.
     */
    int opt_pos;
    /**
     * opt_names and opt_ids are parallel lists loaded from resource arrays: the same index gives
     * the name shown and the id sent.
     */
    List<String> opt_names;
    List<String> opt_ids;
    Spinner mySpinner,mySpinner2;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Button btnProceed;
    /**
     * Name of the preferences file that reqRecharge reads for "UserID" and "logpwKey".
     */
    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    /**
     * opt is the operator name put into the confirmation text; confirm_msg holds that built text.
     */
    String name, opt, confirm_msg;


    public RechargeMob() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RechargeMob.
     */
    public static RechargeMob newInstance(String param1, String param2) {
        RechargeMob fragment = new RechargeMob();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the bare constructor rather than
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_recharge_mob, container, false);
        // Opened while the view is built, before any button can reach reqRecharge, which reads
        // from it.
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        mySpinner = (Spinner) rootview.findViewById(R.id.spinner);
        mySpinner2 = (Spinner) rootview.findViewById(R.id.spinner2);

        btnProceed = (Button) rootview.findViewById(R.id.rech_button);
        mob = (EditText) rootview.findViewById(R.id.rmobile);
        amt = (EditText) rootview.findViewById(R.id.amount);
        pin_no= (EditText)rootview.findViewById(R.id.pinno);
        et_tran_detail = (EditText)rootview.findViewById(R.id.tran_detail);
        // Arrays.asList gives a fixed-size list backed by the array; the spinner listener indexes
        // it by position.
        opt_names = Arrays.asList(getResources().getStringArray(R.array.opt_names_pre));


        opt_ids = Arrays.asList(getResources().getStringArray(R.array.opt_ids_pre));


        // Checks run in a fixed order and stop at the first failure: number length, empty fields,
        // network, amount below 1, PIN length, then operator choice.
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String sno, amt_value;
                sno = mob.getText().toString();
                amt_value = amt.getText().toString();
                // Only the trimmed length is compared, so any text of 10 or more characters passes
                // this step.
                if(sno.trim().length()<10){
                    Toast.makeText(getActivity(),"Mobile number must be of 10 digits!", Toast.LENGTH_LONG).show();
                }else
                if (sno.trim().length() > 0 && amt_value.trim().length() > 0) {

                    ConnectivityManager cm =
                            (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                    // getActiveNetworkInfo returns null when no network is active, which the null
                    // test turns into isConnected false.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();

                    if (isConnected) {
                        String mobno1 = mob.getText().toString();
                        String rs1 = amt.getText().toString();
                        // The amount field's text is turned into a number so it can be compared
                        // against 1 below; a decimal or long amount goes on to the server.
                        double chk=Double.parseDouble(rs1);

                        // Example: an amount of "0.5" gives chk 0.5, which is below 1 and refused;
                        // "1" and "10.5" pass.
                        if(chk<1){
                            Toast.makeText(getActivity(), "Amount must be greater than zero!", Toast.LENGTH_LONG).show();
                        }else
                        if(pin_no.getText().toString().trim().length()<4){
                            Toast.makeText(getActivity(), "PIN must be of 4 digits!", Toast.LENGTH_LONG).show();

                        }else {
                            // The confirmation text lists the number, the amount and the operator
                            // name exactly as entered.
                            StringBuffer smsBuff = new StringBuffer();
                            smsBuff.append("Mobile No : " + mobno1 + "\n");
                            smsBuff.append("Amount : " + rs1 + "\n");
                            smsBuff.append("Operator: " + opt + "\n");
                            confirm_msg = smsBuff.toString();
                            // The operator is checked last, so a missing operator is reported only
                            // after every other field has passed.
                            if (opt_pos > 0) {
                                showConfirmAlert("Confirm Details!",confirm_msg);

                            } else {
                                Toast.makeText(getActivity(), "Please select operator!!", Toast.LENGTH_LONG).show();
                            }

                        }

                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please enter the required fields!", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Adapter over opt_names, so spinner position p shows opt_names[p] and maps to opt_ids[p].
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, opt_names);
        mySpinner.setAdapter(spinnerArrayAdapter1);

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {


                // All three fields are updated together from one position, so both resource arrays
                // must have the same length and order.
                optCode = opt_ids.get(pos);
                opt = opt_names.get(pos);
                opt_pos = pos;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the tinted arrow icon opens the operator spinner by simulating a click on it.
        final ImageView img_dropdown = (ImageView) rootview.findViewById(R.id.img_dropdown2);
        // The same tint is applied to all three icons below.
        int colorGreen = Color.parseColor("#22b2d0");
        img_dropdown.setColorFilter(colorGreen);
        img_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySpinner.performClick();
            }
        });

        ImageView img_contact_picker = (ImageView) rootview.findViewById(R.id.imageView1);
        img_contact_picker.setColorFilter(colorGreen);
        img_contact_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the phone content type limits the picker to phone entries; the chosen
                // entry's URI comes back to onActivityResult under PICK_CONTACT_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, PICK_CONTACT_REQUEST);
            }
        });


        ImageView img_view_plans = (ImageView) rootview.findViewById(R.id.imageView2);
        img_view_plans.setColorFilter(colorGreen);
        img_view_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobVal = mob.getText().toString();

                // Plans need exactly 10 trimmed characters, which is stricter than the proceed
                // check; their reply arrives under request code 12.
                if (mobVal.trim().length() == 10) {
                    Intent showPlansActiv = new Intent(getActivity(), ShowPlans.class);
                    showPlansActiv.putExtra("MOBILE", mobVal);
                    startActivityForResult(showPlansActiv, 12);

                } else {
                    Toast.makeText(getActivity(), "Please enter a valid Mobile Number!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootview;
    }


    /**
     * Handles two replies: a picked contact fills the number, and a chosen plan fills the amount.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the URI that points to the selected contact
                Uri contactUri = data.getData();

                // We only need the NUMBER column, because there will be only one row in the result
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cursor = getActivity().getContentResolver()
                        .query(contactUri, projection, null, null, null);
                // The picked phone URI is expected to yield one row, so only the first row is
                // read.
                cursor.moveToFirst();

                // Retrieve the phone number from the NUMBER column
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = cursor.getString(column);
                cursor.close();
                // Example: "+91 98765-43210" strips to "919876543210" (12 digits), and keeping the
                // last 10 gives "9876543210"; a number shorter than 10 digits is kept whole.
                String str = stripNonDigits(number);
                number = str.substring(Math.max(0, str.length() - 10));

                mob.setText(number);
            }
        }
        // The plans screen returns its price in the "result" extra; splitting on a literal dot
        // keeps the whole part, so "199.00" becomes "199" and "199" stays "199".
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {

            String resultSt = data.getStringExtra("result");
            Log.d("result", resultSt);
            Log.d("Video_File", "" + resultSt);
            String[] resArr = String.valueOf(resultSt).split("\\.");
            String resPart = resArr[0];
            amt.setText(resPart);

        }

    }

    /**
     * Keeps only characters with codes 48 to 57, the ASCII digits '0' to '9', in their original
     * order; other digit scripts are dropped.
     */
    public static String stripNonDigits(CharSequence input) {
        StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c > 47 && c < 58) sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Reads the fields again when it sends, rather than reusing the confirmation text; only the
     * confirm button of showConfirmAlert calls it.
     */
    private void reqRecharge(){
        String uid = sharedpreferences.getString("UserID", "");
        String mobile_no = mob.getText().toString();
        String amount = amt.getText().toString();
        String pin_sec= pin_no.getText().toString();
        String tranDetail = et_tran_detail.getText().toString();
        // JSON body keys expected by the endpoint; opvalue1 and opvalue2 are always sent empty.
        Map<String, String> dataToSend = new HashMap<>();
        dataToSend.put("uid", uid);
        dataToSend.put("mobile", mobile_no);
        dataToSend.put("opid", optCode);
        dataToSend.put("amount", amount);
        dataToSend.put("opvalue1", "");
        dataToSend.put("opvalue2", "");
        dataToSend.put("pin", pin_sec);
        dataToSend.put("tran_detail", tranDetail);
        dataToSend.put("user_pw", sharedpreferences.getString("logpwKey", ""));
        // PIN and password are left out of the log
        Log.d("MyParams", "mobile=" + mobile_no + ", opid=" + optCode + ", amount=" + amount);
        // A non-cancelable progress dialog blocks input until one of the two listeners below
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        // The map becomes the JSON body, and the reply is read for its resCode and resText
        // members.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://payapi.example/PayApi/api/MobilePrepaid",
                new JSONObject(dataToSend),
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        Log.d("MyRes", response.toString());
                        // optString returns "" for a missing member, so a reply without resCode
                        // matches neither the 200 nor the 401 branch and falls through to the
                        // dialog.
                        String resCode = response.optString("resCode");
                        String resMsg = response.optString("resText");
                        // The form is cleared only on code 200, so after a failure the user can
                        // retry without retyping.
                        if(resCode.equals("200")){
                            mob.setText("");
                            amt.setText("");
                            pin_no.setText("");
                            et_tran_detail.setText("");
                        }
                        // Set on every reply, whatever the code, so the home screen refreshes the
                        // balance next time.
                        Home.shouldRefreshBal = true;
                        // The user may have left the screen while the request was in flight.
                        if (getActivity() == null) return;
                        // A 401 reply shows the message, clears the saved login and finishes the
                        // host activity.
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
                // Network or parse failures close the progress dialog, log the message and tell
                // the user the recharge may or may not have gone through.
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                if (getActivity() != null)
                    Util.ShowDialog(getActivity(), "", "The recharge could not be confirmed. Please check your statement before trying again.");
            }
        });
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Adding request to request queue
        requestQueue.add(jsonObjReq);

    }

    /**
     * Forwards the URI to the host activity, if one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fails at attach time if the host activity does not implement OnFragmentInteractionListener,
     * instead of failing later when onButtonPressed runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    /**
     * Builds the dialog from a custom layout; because outside touches do not cancel it, the user
     * must press either confirm or cancel.
     */
    private void showConfirmAlert(String title, String msg){
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_confirm, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        ((TextView) promptsView.findViewById(R.id.txtmsg)).setText(msg);


        final AlertDialog alert = alertDialogBuilder.create();
        alert.setCanceledOnTouchOutside(false);

        final Button confirBtn = (Button) promptsView.findViewById(R.id.btn_ok);
        final Button cncelBtn = (Button) promptsView.findViewById(R.id.btn_cancel);


        confirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so its progress dialog is the only
                // one on screen.
                alert.dismiss();
                reqRecharge();
            }

        });
        cncelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
