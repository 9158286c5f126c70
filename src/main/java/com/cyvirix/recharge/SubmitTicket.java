/*
 * Lets the user raise a support ticket. The subject comes from a fixed spinner list when the TYPE
 * argument is "MAIN", or from a text field otherwise, and a description and a PIN go with it.
 * Pressing proceed checks the network and that all three values are non-blank, then createTicket
 * posts them with the stored user id to the CreateTicket endpoint. The server's resText is shown
 * in a dialog for every answer; a 200 clears the text fields and a 401 runs the logout helpers and
 * closes the activity. s_Subj is the state shared between the spinner listener, the subject field
 * and the click handler.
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
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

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

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SubmitTicket.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SubmitTicket extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and null while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    public SubmitTicket() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubmitTicket.
     */
    public static SubmitTicket newInstance(String param1, String param2) {
        // Only param1 and param2 are put here, but onCreateView also reads MSG, SUBJECT and TYPE
        // from the arguments, so callers must add those keys to the same Bundle.
        SubmitTicket fragment = new SubmitTicket();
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

    private EditText etDesc,etSubject,etPinno;
    /**
     * s_Subj is written by the spinner listener in MAIN mode and by the click handler otherwise;
     * it is null until one of them has run.
     */
    String s_Subj,s_Desc;
    Spinner mySpinner;
    LinearLayout spnLayout;
    ArrayList<String> subjects;
    String feedbackType;
    SharedPreferences sharedpreferences;

    public static final String mypreference = "mypref";
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_ticket, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Submit Ticket");
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        etDesc = (EditText) view.findViewById(R.id.etDesc);
        etSubject = (EditText) view.findViewById(R.id.etSubject);
        etPinno = (EditText) view.findViewById(R.id.pinno);
        mySpinner = (Spinner)view.findViewById(R.id.spinner);
        spnLayout = (LinearLayout)view.findViewById(R.id.spnLayout);
        // The arguments must exist and carry TYPE, since type.equals is called on it below; an
        // absent MSG or SUBJECT just leaves its field empty.
        String message = getArguments().getString("MSG");
        String subject = getArguments().getString("SUBJECT");
        String type = getArguments().getString("TYPE");
        etSubject.setText(subject);
        etDesc.setText(message);

        Button btnSign = (Button) view.findViewById(R.id.btn_proceed);
        btnSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ConnectivityManager cm =
                        (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();
                // All values are read before the network check, but nothing is checked or sent
                // without a connection.
                s_Desc = etDesc.getText().toString();
                // In MAIN mode the subject field is hidden, so s_Subj keeps the value last set by
                // the spinner instead of the field's text.
                if(etSubject.getVisibility()==View.VISIBLE)
                s_Subj = etSubject.getText().toString();
                String s_pin = etPinno.getText().toString();
                if (isConnected == true) {
                    // The blank checks use trim, but the untrimmed strings are sent. Example: a
                    // subject of " Refund " passes and goes out with its spaces, while "   " is
                    // refused.
                    if(s_Subj.trim().length() > 0 && s_pin.trim().length() > 0 && s_Desc.trim().length() > 0) {
                        createTicket(s_Subj, s_Desc, s_pin);
                    }
                    else
                        Toast.makeText(getActivity(),"Please enter the Required Fields!",Toast.LENGTH_LONG).show();

                } else
                    Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
            }
        });

        // Any TYPE other than "MAIN" hides the spinner and its layout and keeps the free-text
        // subject field.
        if(type.equals("MAIN")) {
            etSubject.setVisibility(View.GONE);
            subjects = new ArrayList<String>();
            // Entry 0 is the initial selection, a prompt: s_Subj stays empty, and is refused as a
            // missing subject, until the user picks another entry.
            subjects.add("Select Subject");
            subjects.add("Dispute a transaction");
            subjects.add("Issue with a wallet request");
            subjects.add("Issue with a refund");
            subjects.add("Update KYC");
            subjects.add("Update account details");
            subjects.add("Unauthorized activity");
            subjects.add("Report a bug");
            subjects.add("Issue with a previous support ticket");
            subjects.add("Deactivate/ Delete my account");
            subjects.add("Upgrade to Retailer/Distributor");
            subjects.add("Other");

            // The subjects list is not changed after this point, so each spinner position maps to
            // the entry at the same index.
            ArrayAdapter spinnerAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, subjects);
            mySpinner.setAdapter(spinnerAdapter); // Set the adapter to the spinner


            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {

                    // Example: picking position 4 sets s_Subj to "Update KYC".
                    s_Subj = position == 0 ? "" : subjects.get(position);
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // Tapping the tinted dropdown arrow opens the spinner, as if the spinner itself had
            // been tapped.
            ImageView iv_spin1 = (ImageView)view.findViewById(R.id.img_dropdown2);
            iv_spin1.setColorFilter(Color.parseColor("#22b2d0"));
            iv_spin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mySpinner.performClick();
                }
            });
        }
        else {
            mySpinner.setVisibility(View.GONE);
            spnLayout.setVisibility(View.GONE);
        }
        return view;
    }

    private void createTicket(String subj,String desc,String pin){
        // The uid comes from the UserID preference and is sent empty when it is missing; the body
        // is a JSON object of uid, subject, description and pin.
        String sid = sharedpreferences.getString("UserID", "");
        Map<String, String> postParam= new HashMap<String, String>();
        String URL = "https://payapi.example/PayApi/api/createticket.php?uid="+sid+"&subject="+subj+"&description="+desc+"&pin="+pin;
        postParam.put("uid",sid);
        postParam.put("subject",subj);
        postParam.put("description",desc);
        postParam.put("pin",pin);
        // the PIN is kept out of the log
        Log.d("MyParams", postParam.keySet().toString());
        // Not cancelable, so the dialog covers the screen until one of the listeners below
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://payapi.example/PayApi/api/CreateTicket", new JSONObject(postParam), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        if (getActivity() == null) return; // the screen was left before the answer came
                        Log.d("MyRes", response.toString());
                        String resCode = response.optString("resCode");
                        String resText = response.optString("resText");
                        // resText is shown for every answer code, so success and failure messages
                        // both come from the server; optString gives "" when it is absent.
                        Util.ShowDialog(getActivity(), "", resText);
                        // Only the three text fields are cleared. The spinner keeps its selection,
                        // so in MAIN mode s_Subj still holds the last subject.
                        if(resCode.equals("200")){
                            etSubject.setText("");
                            etDesc.setText("");
                            etPinno.setText("");

                        }
                        // The same resText has already been shown in the dialog above; here it is
                        // also toasted before both logout helpers run and the activity finishes.
                        if(resCode.equals("401")){
                            Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
                            Util.logoutPref(getActivity());
                            Util.logOut(getActivity());
                            getActivity().finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the dialog and logs; the fields keep their
                        // text, so the user can press proceed again.
                        loading.dismiss();
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        // Each submission builds a new Volley request queue, stopped once its request is done.
        Util.oneRequestQueue(getActivity()).add(jsObjRequest);
    }

    /**
     * Passes the uri to the host activity and does nothing while detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the listener fails here with a RuntimeException instead of
        // later at first use.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
