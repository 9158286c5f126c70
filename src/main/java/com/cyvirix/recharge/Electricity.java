/*
 * Fragment that collects an electricity bill payment: the user picks an operator, enters a number,
 * amount, PIN and optional details, confirms, and the data is posted as JSON. Selecting an
 * operator stores its id, name and position and reshapes the form with a hint, a length limit and
 * extra fields. The proceed button checks the input in a fixed order and opens a confirmation
 * dialog, and only that dialog's OK button calls reqRecharge, which reads the form and sends the
 * request. A contact picker can fill the number field with the digits of a chosen contact's
 * number.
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

public class Electricity extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Name of the SharedPreferences file from which reqRecharge reads the stored "UserID" and
     * "logpwKey" values.
     */
    public static final String mypreference = "mypref";
    /**
     * Request code passed to startActivityForResult for the contact picker and checked again in
     * onActivityResult.
     */
    static final int PICK_CONTACT_REQUEST = 1;
    Spinner mySpinner;
    Spinner mySpinner2;
    /**
     * Parallel lists loaded from resources: the name at a spinner position is shown and stored in
     * opt, while the id at the same position is sent as opid.
     */
    List<String> opt_names;
    List<String> opt_ids;

    /**
     * Spinner position of the chosen operator; position 0 counts as no operator selected when the
     * proceed button is pressed.
     */
    int opt_pos;
    /**
     * Wrappers of the two extra input fields; their visibility decides whether reqRecharge sends
     * the typed opvalue1 and opvalue2 or empty strings.
     */
    TextInputLayout opv1;
    TextInputLayout opv2;
    private Button btnProceed;
    private EditText mob;
    private EditText amt;
    private EditText pin_no;    // PIN
    private EditText opvalue1;
    private EditText opvalue2;
    private EditText et_tran_detail;
    /**
     * Operator id sent with the request; it stays empty until the spinner reports a selection.
     */
    String optCode = "";
    String confirm_msg;
    String name;
    String opt;
    SharedPreferences sharedpreferences;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public Electricity() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * String param1 Parameter 1.
     * String param2 Parameter 2.
     * return A new instance of fragment Electricity.
     */
    public static Electricity newInstance(String param1, String param2) {
        // The two params go into the arguments bundle, which survives fragment recreation and is
        // read back in onCreate.
        Electricity fragment = new Electricity();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the no-argument constructor, so
        // mParam1 and mParam2 stay null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_electricity, container, false);

        // Kept in a field because reqRecharge reads the user id and stored login value from it
        // when it builds the request.
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        mySpinner = (Spinner) rootView.findViewById(R.id.spinner);
        mySpinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
        btnProceed = (Button) rootView.findViewById(R.id.rech_button);
        mob = (EditText) rootView.findViewById(R.id.rmobile);
        amt = (EditText) rootView.findViewById(R.id.amount);
        pin_no = (EditText) rootView.findViewById(R.id.pinno);   //PIN
        et_tran_detail = (EditText) rootView.findViewById(R.id.tran_detail);
        opvalue1 = (EditText) rootView.findViewById(R.id.opvalue1);
        opvalue2 = (EditText) rootView.findViewById(R.id.opvalue2);
        opv1 = (TextInputLayout) rootView.findViewById(R.id.opv1);
        opv2 = (TextInputLayout) rootView.findViewById(R.id.opv2);
        // Both arrays must have the same length and order, because onItemSelected reads both lists
        // with the same position.
        opt_names = Arrays.asList(getResources().getStringArray(R.array.opt_names_elect));
        opt_ids = Arrays.asList(getResources().getStringArray(R.array.opt_ids_elect));


        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mblNumber = mob.getText().toString();
                String amount = amt.getText().toString();

                // Check that the required fields are filled
                if (mblNumber.trim().length() > 0 && amount.trim().length() > 0) {
                    ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        String mblNumb = mob.getText().toString();
                        String Ramount = amt.getText().toString();
                        // Amounts below 1 are rejected, so "0.5" fails while "1" passes. The PIN
                        // check counts characters after trimming, so "123" fails while "1234" and
                        // "12345" both pass.
                        if (Double.parseDouble(Ramount) < 1) {
                            Toast.makeText(getActivity(), "Amount must be greater than zero!", Toast.LENGTH_LONG).show();
                        } else if (pin_no.getText().toString().trim().length() < 4) {
                            Toast.makeText(getActivity(), "PIN must be of 4 digits!", Toast.LENGTH_LONG).show();
                        } else {
                            // The summary lists the number, the amount and the selected operator
                            // name, each on its own line, and is shown in the confirmation dialog.
                            StringBuffer smsBuffer = new StringBuffer()
                                    .append("Number : " + mblNumb + "\n")
                                    .append("Amount : " + Ramount + "\n")
                                    .append("Operator: " + opt + "\n");

                            confirm_msg = smsBuffer.toString();

                            // Position 0 of the spinner is treated as no operator, so the
                            // confirmation appears only for a later entry.
                            if (opt_pos > 0) {
                                showConfirmAlert("Confirm Details!", confirm_msg);
                            } else Toast.makeText(getActivity(), "Please select operator!!", Toast.LENGTH_LONG).show();
                        }
                    } else Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "Please enter the required fields!", Toast.LENGTH_LONG).show();
            }
        });

        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, opt_names);
        mySpinner.setAdapter(myAdapter);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection stores the id, name and position. It then clears the filters on
                // mob and opvalue1, so a length limit from an earlier operator is removed before
                // the branch below sets this operator's limit, if it has one.
                optCode = opt_ids.get(i);
                opt = opt_names.get(i);
                opt_pos = i;
                mob.setFilters(new InputFilter[0]);        // no length limit unless the operator sets one
                opvalue1.setFilters(new InputFilter[0]);
                // Each branch sets the number hint and, for some ids, a maximum length: id "54"
                // allows 10 characters and "61" allows 20. Ids not listed keep the previous hint
                // and only hide the extra fields.
                if (optCode.equals("52")) {
                    mob.setHint("K Number");
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("53")) {
                    mob.setHint("Consumer Number");
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("54")) {
                    mob.setHint("Account ID");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});        // Filter to set maximum length
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("55")) {
                    mob.setHint("Account Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("56")) {
                    mob.setHint("Customer Account Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("57")) {
                    mob.setHint("Customer Account Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("58")) {
                    mob.setHint("Consumer ID");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("59")) {
                    mob.setHint("BP Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("60")) {
                    mob.setHint("Account Number");
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("61")) {
                    mob.setHint("Service Connection Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("62")) {
                    mob.setHint("Consumer Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("63")) {
                    mob.setHint("K Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("64")) {
                    mob.setHint("Business Partner Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("65")) {
                    mob.setHint("K Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("66")) {
                    mob.setHint("Consumer Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("67")) {
                    mob.setHint("Consumer Number");
                    // Only ids "67", "71" and "75" show extra fields; "67" shows both, labelled
                    // billing unit and processing cycle, with no length limits.
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("Billing Unit");
                    opv2.setVisibility(View.VISIBLE);
                    opvalue2.setVisibility(View.VISIBLE);
                    opv2.setHint("Processing Cycle");
                }
                else if (optCode.equals("68")) {
                    mob.setHint("Consumer Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("69")) {
                    mob.setHint("Consumer Number");
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("70")) {
                    mob.setHint("Consumer Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("71")) {
                    mob.setHint("Account Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    // Only the first extra field is shown here, and both it and the number field
                    // are capped at 9 characters.
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("Cycle Number");
                    opvalue1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }
                else if (optCode.equals("72")) {
                    mob.setHint("Service Number");
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("73")) {
                    mob.setHint("Service Number");
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("74")) {
                    mob.setHint("Customer Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else if (optCode.equals("75")) {
                    mob.setHint("Service Number");
                    // Only the first extra field is shown, for the city name, with no length limit
                    // because its filters were cleared above.
                    opv1.setVisibility(View.VISIBLE);
                    opvalue1.setVisibility(View.VISIBLE);
                    opv1.setHint("City Name");
                    opv2.setVisibility(View.GONE);
                    opvalue2.setVisibility(View.GONE);
                }
                else if (optCode.equals("76")) {
                    mob.setHint("Account Number");
                    mob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
                else {          // default
                    // Hides both wrappers, so reqRecharge sends empty extra values for this
                    // operator.
                    opv1.setVisibility(View.GONE);
                    opv2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ImageView img_drop = (ImageView) rootView.findViewById(R.id.img_dropdown2);
        // The same accent tint is applied to both the dropdown icon and the contact icon below.
        int AccentColor = Color.parseColor("#22b2d0");
        img_drop.setColorFilter(AccentColor);       // set color filter on image
        img_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dropdown icon opens the operator spinner, just as tapping the
                // spinner would.
                mySpinner.performClick();
            }
        });

        ImageView img_pcontact = (ImageView) rootView.findViewById(R.id.imageView1);
        img_pcontact.setColorFilter(AccentColor);       // set color filter on pick contacts image
        img_pcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Display phone book application
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                // Limits the picker to phone entries, so the returned URI points at a row that has
                // the phone NUMBER column read in onActivityResult.
                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactPickerIntent, PICK_CONTACT_REQUEST);
            }
        });
        return rootView;
    }

    // Get selected contact's mobile number
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check the request code matches the one we sent in the intent to the contacts app above
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Only a successful pick is handled; a cancelled picker leaves the number field
            // unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                // The number is read from the first row of the returned URI, and the cursor is
                // closed before the text is set.
                Cursor c = (getActivity()).getContentResolver().query(contactData, projection, null, null, null);
                c.moveToFirst();
                int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String mobile = c.getString(column);
                c.close();
                // Non-digits are removed before the number fills the field, so "+12 34-5" becomes
                // "12345".
                mobile = stripNonDigits(mobile);    // returns only digits
                mob.setText(mobile);    // For displaying the phone number
            }
        }
    }

    // Keeps only the digit characters
    public static String stripNonDigits(final CharSequence input) {
        // Keeps characters with codes 48 to 57, the ASCII digits '0' to '9', and drops all others,
        // including digits from other scripts; empty input gives "".
        final StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);
            if (c > 47 && c < 58) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void reqRecharge() {
        // Missing preference keys give empty strings, and these are sent unchanged.
        String uid = sharedpreferences.getString("UserID", "");
        String mbl = mob.getText().toString();
        String amt1 = amt.getText().toString();
        String pin = pin_no.getText().toString();
        String opval1 = "";
        String opval2 = "";
        // Extra values are read only when their wrapper is visible, so text left in a hidden field
        // from an earlier operator is not sent.
        if(opv1.getVisibility() == View.VISIBLE)
            opval1 = opvalue1.getText().toString();
        if(opv2.getVisibility() == View.VISIBLE)
            opval2 = opvalue2.getText().toString();
        String tran_detail = et_tran_detail.getText().toString();

        // Parameters
        Map<String, String> confirm = new HashMap<String, String>();
        // All values go into one JSON object as strings, for example "opid":"54" and
        // "amount":"100".
        confirm.put("uid", uid);
        confirm.put("mobile", mbl);
        confirm.put("opid", optCode);
        confirm.put("amount", amt1);
        confirm.put("opvalue1", opval1);
        confirm.put("opvalue2", opval2);
        confirm.put("pin", pin);
        confirm.put("tran_detail", tran_detail);
        confirm.put("user_pw", sharedpreferences.getString("logpwKey", ""));

        // The progress dialog cannot be cancelled by the user; it stays open until onResponse or
        // onErrorResponse dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                EndPoints.BASE_URL+"Electricity", new JSONObject(confirm),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();  //dismiss progress dialog
                        Log.d("MyRes", response.toString());

                        // optString returns "" for a missing key, so a response without resCode
                        // falls through to the dialog that shows resText.
                        String status = response.optString("resCode");
                        String responseText = response.optString("resText");
                        // The balance refresh flag is set for every response, whether it succeeded
                        // or not.
                        Home.shouldRefreshBal = true;
                        // Code "200" clears the inputs, clearing the extra fields only if they are
                        // visible; this runs before the activity check below.
                        if (status.equals("200")) {
                            mob.setText("");  //after recharge successful clear edittext
                            amt.setText("");
                            pin_no.setText("");
                            et_tran_detail.setText("");
                            if(opvalue1.getVisibility() == View.VISIBLE)
                            opvalue1.setText("");
                            if(opvalue2.getVisibility() == View.VISIBLE)
                            opvalue2.setText("");
                        }
                        // From here on, the activity is needed for toasts, dialogs and logout, so
                        // nothing more happens if the fragment is no longer attached.
                        if (getActivity() == null) return;     // the user left the screen meanwhile
                        // Code "401" shows the server text, logs the user out and closes the host
                        // activity. Any other code, including "200", shows resText in a dialog.
                        if (status.equals("401")) {
                            Toast.makeText(getActivity(), responseText, Toast.LENGTH_LONG).show();
                            Util.logoutPref(getActivity());
                            getActivity().finish();
                            return;
                        } else Util.ShowDialog(getActivity(), "", responseText);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is not repeated; the dialog asks the user to check their
                // statement before trying again.
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                if (getActivity() != null)
                    Util.ShowDialog(getActivity(), "", "The payment could not be confirmed. Please check your statement before trying again.");
            }
        });

        // Adding request to request queue; it is stopped again once the request is answered
        Util.oneRequestQueue(getActivity()).add(jsonObjReq);
    }

    /**
     * The dialog shows the summary text. Touches outside do not close it, so the user must press
     * OK or Cancel.
     */
    private void showConfirmAlert(String title, String confirm_msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View customView = inflater.inflate(R.layout.dialog_confirm, null);
        final AlertDialog.Builder confirmation = new AlertDialog.Builder(getActivity());
        confirmation.setView(customView);

        final TextView mTextView = (TextView) customView.findViewById(R.id.txtmsg);
        mTextView.setText(confirm_msg);
        final AlertDialog alert = confirmation.create();
        alert.setCanceledOnTouchOutside(false);
        Button btnOk = (Button) customView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) customView.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, and then the request is sent; this is the only
                // place reqRecharge is called.
                alert.dismiss();
                reqRecharge();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog, and the form keeps its values.
                alert.dismiss();
            }
        });
        alert.show();
    }

    public void onButtonPressed(Uri uri) {
        // mListener is null before onAttach and after onDetach, so calls made at those times do
        // nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails with a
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
        // Drops the reference to the activity once the fragment is detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
