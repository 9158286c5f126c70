/*
 * Shows a statement list. onCreateView builds two spinners, one for page size and one for record
 * type, then fetches transactions at once if a network is up and again each time Go is pressed.
 * getTransactions posts the user id and both spinner choices as JSON and turns each returned
 * object into a VendorBean in the shared transactions list. It binds that list to the ListView
 * through the inner LazyImageLoadAdapterPop. The spinner listeners only store their values in
 * records and t_type, so a new choice takes effect on the next fetch.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditList extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same names for the
     * arguments to round-trip.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    LazyImageLoadAdapterPop adapternwPop;

    ListView mainListView ;

    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file; getTransactions reads the stored "UserID" from it.
     */
    public static final String mypreference = "mypref";
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    /**
     * The fetch callback appends to this list and the adapter reads it by reference, so clearing
     * it also empties what the adapter sees.
     */
    ArrayList<VendorBean> transactions;
    String response;
    Toolbar toolbar;

    public CreditList() {
        // Required empty public constructor
    }

    private OnFragmentInteractionListener mListener;
    private Spinner spinner1, spinner2;
    ArrayList<String> rec_list;
    ArrayList<String> type_name_list;
    ArrayList<String> type_id_list;
    /**
     * Current page size and type id sent to the server. The defaults equal the first entries of
     * rec_list and type_id_list, so the first fetch matches what the spinners show.
     */
    String records = "10";
    String t_type = "0";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CreditList.
     */
    public static CreditList newInstance(String param1, String param2) {
        CreditList fragment = new CreditList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the public constructor instead
        // of newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_credit_list, container, false);
        // A fresh list each time the view is built, so entries from an earlier view are not
        // carried over.
        transactions = new ArrayList<VendorBean>();

        rec_list = new ArrayList<>();
        type_name_list = new ArrayList<>();
        type_id_list = new ArrayList<>();

        rec_list.add("10");
        rec_list.add("25");
        rec_list.add("50");

        // type_name_list and type_id_list are parallel: the label at position i is sent as id i,
        // so choosing "Add Fund" (position 3) sends type "3".
        type_name_list.add("All Records");
        type_name_list.add("Transfer Fund");
        type_name_list.add("Recharge - Bill Payment");
        type_name_list.add("Add Fund");
        type_name_list.add("Received Fund");

        type_id_list.add("0");
        type_id_list.add("1");
        type_id_list.add("2");
        type_id_list.add("3");
        type_id_list.add("4");


        spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
        spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);

        spinner1.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, rec_list));

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Stores the choice only; no request is made until Go is pressed.
                records = rec_list.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner2.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, type_name_list));

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Takes the id at the same position as the label, which depends on both lists
                // keeping the same length and order.
                t_type = type_id_list.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

       
        mainListView = (ListView) rootView.findViewById(R.id.mainListView);

        toolbar=(Toolbar)rootView.findViewById(R.id.toolbar);

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // The cast above requires the host to be an AppCompatActivity; the title is set on its
        // support action bar.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle("Statement");

        // MODE_PRIVATE keeps the file readable only by this app. It must be opened before
        // getTransactions runs, because that method reads from it.
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        mainListView = (ListView) rootView.findViewById(R.id.mainListView);


        Button btn_go = (Button) rootView.findViewById(R.id.btn_go);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectivityManager connMgr = (ConnectivityManager)
                        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {
                    // Clearing first stops rows from a previous fetch from being shown again next
                    // to the new results.
                    transactions.clear();
                    getTransactions(records, t_type);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }


            }
        });

        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Initial load with the default page size and type; without a connection only a toast is
        // shown and the list stays empty.
        if (networkInfo != null && networkInfo.isConnected()) {
            getTransactions(records, t_type);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
        }

        // One tint shared by both dropdown arrow images.
        int color = Color.parseColor("#22b2d0"); //The color u want

        ImageView img_dropdown1 = (ImageView) rootView.findViewById(R.id.img_dropdown1);
        img_dropdown1.setColorFilter(color);

        img_dropdown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the arrow image open the spinner's dropdown as if the spinner itself were
                // tapped.
                spinner1.performClick();
            }
        });

        ImageView img_dropdown2 = (ImageView) rootView.findViewById(R.id.img_dropdown2);
        img_dropdown2.setColorFilter(color);

        img_dropdown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner2.performClick();
            }
        });
        return rootView;
    }

    private void getTransactions(final String rec_count, final String rec_type) {


        // Falls back to an empty user id when none is stored, and the request is still sent.
        final String userid = sharedpreferences.getString("UserID", "");

        // The body is a JSON object with keys uid, records and type; for 25 Add Fund rows, records
        // is "25" and type is "3".
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userid);
        params.put("records", rec_count);
        params.put("type", rec_type);


        Log.d("MyParams",params.toString());

        // The dialog cannot be cancelled; the success and error listeners both dismiss it, so
        // every finished request closes it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://payapi.recharge.example/PayApi/api/transaction",
            new JSONObject(params),
            new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response)
            {
                loading.dismiss();
                if (getActivity() == null) return; // the screen was left before the answer came
                Log.d("MyRes", response.toString());

                // optString gives an empty string when resCode is missing; then none of the 200,
                // 401 or 204 branches runs and the list stays as it is.
                String rescode = response.optString("resCode");

                if(rescode.equals("200"))
                {
                    // The data field is read as a string and parsed again. If it is not a JSON
                    // array, parsing fails, jsonarray stays null and the loop adds nothing.
                    final String  list = response.optString("data");

                    JSONArray jsonarray = null;
                    try
                    {
                        jsonarray = new JSONArray(list);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    for ( int i = 0; jsonarray != null && i < jsonarray.length(); i++)
                    {
                        JSONObject   jsonobject = null;
                        try
                        {
                            jsonobject = jsonarray.getJSONObject(i);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // Retrive JSON Objects
                        VendorBean map = new VendorBean();
                        // optString returns an empty string for missing keys, so the bean fields
                        // are never null and getView can compare them with "" directly.
                        String operator = jsonobject.optString("operator");
                        String txnId = jsonobject.optString("txnid");
                        String mobCustId = jsonobject.optString("mob_cust_id");
                        String amount = jsonobject.optString("amount");
                        String status = jsonobject.optString("status");
                        String transactionId = jsonobject.optString("transactionid");
                        String date = jsonobject.optString("date");
                        String tranDetail = jsonobject.optString("tran_detail");
                        String clBal = jsonobject.optString("ExtraText_1");
                        String extra2 = jsonobject.optString("ExtraText_2");


                        // Each value goes in through a setter whose name differs from its JSON
                        // key, and getView reads it back through the matching getter. For example,
                        // amount goes in via setCountry and out via getCountry, so both places
                        // must change together.
                        map.setPopulation(operator);
                        map.setUidno(txnId);
                        map.setImage(mobCustId);
                        map.setCountry(amount);
                        map.setStats(status);
                        map.setLikstatus(transactionId);
                        map.setLikes(date);
                        map.setComments(tranDetail);
                        map.setShares(clBal);
                        map.setEnttitle(extra2);

                        transactions.add(map);

                    }
                    //Pass the results into the adapter
                    adapternwPop = new LazyImageLoadAdapterPop(getActivity(), transactions);

                    //Binds the Adapter to the ListView
                    mainListView.setAdapter(adapternwPop);

                }
                // Only one of these checks can match a given code. A 401 shows the server's
                // resText, calls Util.logOut and Util.logoutPref, and finishes the host activity.
                if(rescode.equals("401"))
                {
                    String msg = response.optString("resText");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                    Util.logOut(getActivity());
                    Util.logoutPref(getActivity());
                    getActivity().finish();
                }

                // A 204 shows the server's message and rebinds the current list, which has already
                // been emptied by then, so the list view shows no rows.
                if(rescode.equals("204"))
                {
                    String msg = response.optString("resText");

                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                    adapternwPop = new LazyImageLoadAdapterPop(getActivity(), transactions);

                    //Binds the Adapter to the ListView
                    mainListView.setAdapter(adapternwPop);

                }



            }
        },

        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only dismiss the dialog and log. The user sees no message and the list
                // keeps its current contents.
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
            }
        });


        // one request per queue: the queue is stopped once its request is done
        Util.oneRequestQueue(getActivity()).add(jsonObjReq);




    }

    /**
     * Forwards a Uri to the host listener; does nothing after onDetach, when the listener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast when the host does not implement the listener interface, rethrowing with
            // a message that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity once detached.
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

    /**
     * Renders each VendorBean as one payment_history row, reusing recycled rows through a
     * ViewHolder kept in the row's tag.
     */
    public class LazyImageLoadAdapterPop extends BaseAdapter {

        // Declare Variables
        Context mContext;
        LayoutInflater inflater;
        private List<VendorBean> items = null;
        private ArrayList<VendorBean> arraylist;


        public LazyImageLoadAdapterPop(Context context,
                                       List<VendorBean> items) {
            mContext = context;
            // items is the caller's own list, and getCount and getView read from it; arraylist is
            // a separate copy taken at construction.
            this.items = items;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<VendorBean>();
            this.arraylist.addAll(items);

            // Replaces the inflater from a few lines above with one from the fragment's activity,
            // which is also the context both callers pass in.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {
            public TextView tvOpt;
            public TextView tvTxnId;
            public TextView tvStatus;
            public TextView tvDate;
            public TextView tvRefid;
            public TextView tvDesc;
            public TextView tvDebit;
            public TextView tvCredit;
            public TextView tvBalance;
            public TextView tvExtra2;
            public TextView tvExtraLabel;
        }

        @Override
        public int getCount() {
            // Reads the size from the shared list on every call.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            // Only a new row needs its views looked up; a recycled row brings its holder back
            // through getTag.
            if (view == null) {
                view = inflater.inflate(R.layout.payment_history, null);

                // Locate the TextViews in the row layout
                holder = new ViewHolder();
                holder.tvTxnId = (TextView) view.findViewById(R.id.tvTxnid);
                holder.tvDebit = (TextView) view.findViewById(R.id.tvDebit);
                holder.tvCredit = (TextView) view.findViewById(R.id.tvCredit);
                holder.tvBalance = (TextView) view.findViewById(R.id.tvBalance);
                holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                holder.tvRefid = (TextView) view.findViewById(R.id.tvRefid);
                holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
                holder.tvOpt = (TextView) view.findViewById(R.id.tvOpt);
                holder.tvExtra2 = (TextView) view.findViewById(R.id.tvExtra2);
                holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                holder.tvExtraLabel = (TextView) view.findViewById(R.id.textView21);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            String operator = items.get(position).getPopulation();
            String txnId = items.get(position).getUidno();
            String mobCustId = items.get(position).getImage();
            String amount = items.get(position).getCountry();
            String status = items.get(position).getStats();

            String dt = items.get(position).getLikes();
            String transactionId = items.get(position).getLikstatus();
            String tranDetail = items.get(position).getComments();
            String clBal = items.get(position).getShares();
            String ext2 = items.get(position).getEnttitle();



            // Every holder view is written below on each call, so a recycled row never keeps text
            // from the row it showed before.
            holder.tvBalance.setText(clBal);

            // An empty transaction id, transaction reference or detail is shown as "NA" instead of
            // being left blank.
            if (!txnId.equals("")) {

                holder.tvTxnId.setText(txnId);

            } else {
                holder.tvTxnId.setText("NA");
            }

            if (!transactionId.equals("")) {

                holder.tvDesc.setText(transactionId);

            } else {
                holder.tvDesc.setText("NA");
            }

            if (!tranDetail.equals("")) {

                holder.tvCredit.setText(tranDetail);

            } else {
                holder.tvCredit.setText("NA");
            }

            // The extra label is hidden only when both the closing balance and the second extra
            // text are empty; if either is present, the label shows.
            if (clBal.equals("") && ext2.equals(""))
            {
                holder.tvExtraLabel.setVisibility(View.GONE);
            }
            else
            {
                holder.tvExtraLabel.setVisibility(View.VISIBLE);
            }


            holder.tvOpt.setText(operator);
            // Prefixes the rupee sign, so an amount of "250" shows as "₹ 250"; an empty amount
            // shows only the sign.
            holder.tvDebit.setText("₹ " + amount);

            holder.tvDate.setText(dt);
            holder.tvRefid.setText(mobCustId);

            holder.tvExtra2.setText(ext2);

            holder.tvStatus.setText(status);

            // Listen for ListView Item Click
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return view;
        }
    }
}
