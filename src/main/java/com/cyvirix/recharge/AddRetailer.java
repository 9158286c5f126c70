/*
 * Registers a new downline account under the logged-in user. onCreateView binds the form, and the
 * join button checks, in order, the connection, the required fields, the terms box and the fee
 * box. reqSignup then posts the form as JSON. The server's resCode decides what follows: 200
 * clears the form, 401 logs out and closes the host activity, and any other code shows resText
 * under the form. The host activity must implement OnFragmentInteractionListener, or onAttach
 * throws.
 */
package com.cyvirix.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AddRetailer.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AddRetailer#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddRetailer extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * onCreateView binds et_password and et_pass to the same view, and binds et_lname to the
     * referral field; et_dob is never bound here.
     */
    private EditText et_milnaId, et_password, et_pin, et_lname, et_dob, et_fname, et_email, et_pass;
    private TextView Msg;
    public static final String mypreference = "mypref";
    Button signup;
    SharedPreferences sharedpreferences;
    CheckBox checkBox;
    CheckBox checkBoxPayment;

    /**
     * Copied from the arguments in onCreate; they stay null when the fragment is created without
     * arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public AddRetailer() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddRetailer.
     */
    public static AddRetailer newInstance(String param1, String param2) {
        // The values are stored in the arguments bundle, so the system keeps them when it
        // recreates the fragment, and onCreate can read them again.
        AddRetailer fragment = new AddRetailer();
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
        View v = inflater.inflate(R.layout.fragment_add_retailer, container, false);
        // Preference file holding the "UserID" that reqSignup sends as uid.
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        Msg = (TextView) v.findViewById(R.id.msg);

        et_milnaId = (EditText) v.findViewById(R.id.editMobile);
        et_fname = (EditText) v.findViewById(R.id.editFname);
        et_lname = (EditText) v.findViewById(R.id.editReferal);
        et_password = (EditText) v.findViewById(R.id.editPass);
        et_pin = (EditText) v.findViewById(R.id.editPin);
        et_email = (EditText) v.findViewById(R.id.editEmail);
        // Same id as et_password, so both fields read the same text.
        et_pass = (EditText) v.findViewById(R.id.editPass);

        checkBox = (CheckBox) v.findViewById(R.id.checkBoxterms);
        checkBoxPayment = (CheckBox) v.findViewById(R.id.checkBoxPayment);

        // Both consent boxes start checked, so the checks in the click handler only stop a user
        // who unticks one of them.
        checkBox.setChecked(true);
        checkBoxPayment.setChecked(true);
        signup = (Button) v.findViewById(R.id.newjoin);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                String mid = et_milnaId.getText().toString();
                String fn = et_fname.getText().toString();
                String ps = et_pass.getText().toString();
                String pi = et_pin.getText().toString();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // Mobile, first name, PIN and password must be non-blank; email may be empty.
                    // The checks run in order, and only the first one that fails shows its toast.
                    if (mid.trim().length() > 0 && fn.trim().length() > 0 && pi.trim().length() > 0 && ps.trim().length() > 0) {
                        if (!checkBox.isChecked()) {
                            Toast.makeText(getActivity(), "You must agree with Rechargely Terms!", Toast.LENGTH_LONG).show();
                        } else {
                            if (!checkBoxPayment.isChecked()) {
                                Toast.makeText(getActivity(), "You must agree with Downline Registration Fee from wallet!", Toast.LENGTH_LONG).show();
                            } else {
                                reqSignup();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please enter the Required Fields!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }

    /**
     * Sends the form to the server as a JSON POST body. uid comes from preferences; role, token
     * and terms are fixed to "1" and amount is blank. The reply handler clears the form or logs
     * out according to resCode.
     */
    private void reqSignup() {
        String userId = sharedpreferences.getString("UserID", "");
        String Fname = et_fname.getText().toString();
        String Mobile = et_milnaId.getText().toString();
        String Email = et_email.getText().toString();
        String Password = et_pass.getText().toString();
        String Pin = et_pin.getText().toString();
        Map<String, String> postParam = new HashMap<String, String>();

        postParam.put("uid", userId);
        postParam.put("role", "1");
        postParam.put("token", "1");
        postParam.put("name", Fname);
        postParam.put("mobile", Mobile);
        postParam.put("email", Email);
        postParam.put("amount", "");
        postParam.put("password", Password);
        postParam.put("pin", Pin);
        postParam.put("terms", "1");


        String my_url = "http://api.recharge.example/RechargeApi/api/addretailer.php?uid=" + userId + "&name=" + Fname + "&mobile=" + Mobile + "&email=" + Email + "&pin=" + Pin+ "&terms=" + checkBox.isChecked();
        String url = my_url.replaceAll(" ", "%20");
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        // POST to a fixed address, with postParam serialised as the JSON body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.recharge.example/RechargeApi/api/AddRetailer", new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The dialog is dismissed before the detach check, so it closes even if
                        // the user has already left the screen.
                        loading.dismiss();
                        if (getActivity() == null) return; // the screen was left before the answer came
                        Log.d("MyRes", response.toString());
                        String resCode = response.optString("resCode");
                        String resText = response.optString("resText");
                        // Shown for every reply code, including 200 and 401.
                        Util.ShowDialog(getActivity(), "", resText);
                        if (resCode.equals("200")) {
                            // Clears the text fields after a successful registration; the check
                            // boxes keep their state.
                            et_fname.setText("");
                            et_milnaId.setText("");
                            et_email.setText("");
                            et_pass.setText("");
                            et_pin.setText("");
                        } else if (resCode.equals("401")) {
                            Util.logOut(getActivity());
                            Util.logoutPref(getActivity());
                            // getActivity() is non-null here because of the early return above.
                            getActivity().finish();
                        } else {

                            // resText is treated as HTML, so tags in the server text are rendered,
                            // not shown literally.
                            Msg.setText(Html.fromHtml(resText));

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Failures are only logged; the user sees just the progress dialog closing.
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the JSON body type for the server.
                HashMap<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // one request per queue: the queue is stopped once its request is done
        Util.oneRequestQueue(getActivity()).add(jsonObjReq);

    }

    /**
     * Forwards the uri to the host while the fragment is attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context makes attaching throw a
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
        // Cleared so that onButtonPressed stops calling into a detached host.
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
