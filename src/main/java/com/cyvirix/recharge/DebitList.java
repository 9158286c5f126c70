/*
 * Shows the signed-in user's wallet requests as a list. onCreateView builds an empty list and its
 * adapter; then, if a network is connected, getRequests sends a Volley GET with the UserID from
 * the "mypref" preferences. The reply's resCode picks the outcome. On 200 it fills the shared list
 * and refreshes the adapter. On 401 it shows the server text, calls Util.logoutPref and finishes
 * the activity. On 204 it shows the text and swaps in Home. Each request's JSON fields are stored
 * in VendorBean fields with unrelated names, and the inner adapter reads them back through the
 * matching getters, one coloured row per request.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DebitList.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DebitList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DebitList extends Fragment {

    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    /**
     * Name of the SharedPreferences file that getRequests reads UserID from.
     */
    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    Toolbar toolbar;
    private ListView mainListView;
    String response;
    TextView textview;
    // Wallet requests shown in the list
    ArrayList<VendorBean> requests;
    /**
     * Shares the requests list object, so items added to requests appear after
     * notifyDataSetChanged.
     */
    LazyImageLoadAdapterPop adapternwPop; // Adapter for the data
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why
     * parameters travel in the argument Bundle.
     */
    public DebitList() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DebitList.
     */
    public static DebitList newInstance(String param1, String param2) {
        // Puts both strings in the argument Bundle so they survive recreation; onCreate reads them
        // back.
        DebitList fragment = new DebitList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, which leaves
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_debit_list, container, false);

        ((AppCompatActivity) getActivity())
                .getSupportActionBar().setTitle("Requests");

        // Loaded here because getRequests, called a few lines below, reads UserID from it.
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);



        // Find the ListView resource.
        mainListView = (ListView) view.findViewById(R.id.mainListView);

        // Create the list of wallet requests.
        requests = new ArrayList<VendorBean>();

        // Create the adapter using the request list.
        adapternwPop = new LazyImageLoadAdapterPop(getActivity(), requests);

        // The list is still empty at this point; the network callback fills it later. A fresh list
        // is made on each view creation, so returning to this screen does not keep rows from the
        // previous load.
        mainListView.setAdapter(adapternwPop);


        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active connection no request is sent and the list stays empty.
        if (networkInfo != null && networkInfo.isConnected()) {

            getRequests();

        } else {


            Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();

        }


        return view;
    }

    /*
      * Loads the wallet requests of the current user from the server
      */
    private void getRequests() {

        // The empty string is used when no UserID is stored, so the query then ends in "uid=" with
        // no value.
        String uid = sharedpreferences.getString("UserID", "");

        Map<String, String> params = new HashMap<String, String>();

        // uid is appended as it is, without URL encoding.
        String url = "https://payapi.example/PayApi/api/walletrequests.php?uid=" + uid;

        Log.d("MyParams", url);


        // The user cannot cancel this dialog; both the success and the error listener dismiss it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        // The request body is a JSONObject built from the empty params map; Volley delivers the
        // answer on the main thread.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                loading.dismiss();
                if (getActivity() == null) return; // the screen was left before the answer came
                Log.d("MyRes", response.toString());

                // optString returns "" when resCode is missing; that matches none of the three
                // codes, so only the dialog dismissal happens.
                String resCode = response.optString("resCode");

                if (resCode.equals("200")) {

                    JSONArray json_array = response.optJSONArray("data");

                    // A missing or non-array data field gives null, and the loop is skipped.
                    for (int j = 0; json_array != null && j < json_array.length(); j++) {
                        JSONObject json_obj = null;
                        try {
                            json_obj = json_array.getJSONObject(j);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Pulling items from the array
                        VendorBean post = new VendorBean();

                        // JSON keys go into bean fields with unrelated names: type to Population,
                        // status to Uidno, remark to Image, reqamt to Stats, appramt to Country,
                        // date to Likes and id to Likstatus. getView reads them back through the
                        // same pairs. optString yields "" for a missing key.
                        post.setPopulation(json_obj.optString("type"));
                        post.setUidno(json_obj.optString("status"));
                        post.setImage(json_obj.optString("remark"));
                        post.setStats(json_obj.optString("reqamt"));
                        post.setCountry(json_obj.optString("appramt"));
                        post.setLikes(json_obj.optString("date"));
                        post.setLikstatus(json_obj.optString("id"));

                        // Appends to the list already shown; nothing clears it first.
                        requests.add(post);

                    }

                    adapternwPop.notifyDataSetChanged();
                }

                if (resCode.equals("401")) {
                    //logout
                    String resText = response.optString("resText");
                    Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
                    // Preferences are cleared through the still-attached activity before finish
                    // closes it.
                    Util.logoutPref(getActivity());
                    getActivity().finish();
                }
                if (resCode.equals("204")) {
                    String resText = response.optString("resText");
                    Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();

                    // commitAllowingStateLoss lets the swap go through even if the activity saved
                    // its state while the request was in flight.
                    getFragmentManager().beginTransaction().replace(R.id.container, new Home()).commitAllowingStateLoss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or parse error only the dialog is closed and the error logged;
                // the list keeps whatever it held.
                loading.dismiss();
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
            }
        });

        // A new request queue is created for each load.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsObjRequest);


    }

    /**
     * Forwards the uri to the host activity; between onDetach and the next onAttach mListener is
     * null and the call does nothing.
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
            // The host activity has to implement OnFragmentInteractionListener; otherwise
            // attaching fails with a ClassCastException that names that activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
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
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Adapter over the live requests list: one item_wallet_req row per VendorBean, recycled
     * through a ViewHolder kept in the view tag.
     */
    public class LazyImageLoadAdapterPop extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        /**
         * Same list object the fragment fills, so its size and contents follow the fragment's
         * list.
         */
        private List<VendorBean> items = null;
        private ArrayList<VendorBean> arraylist;

        public LazyImageLoadAdapterPop(Context context,
                                       List<VendorBean> items) {
            mContext = context;
            this.items = items;
            inflater = LayoutInflater.from(mContext);

            this.arraylist = new ArrayList<VendorBean>();
            this.arraylist.addAll(items);

            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {

            public TextView tvDebit;
            public TextView tvCredit;
            public TextView tvBalance;
            public TextView tvTxnId;
            public TextView tvDate;
            public TextView tvRefid;
            public TextView tvDesc;


        }

        @Override
        public int getCount() {
            // Read on every layout pass, so it reflects requests added after construction.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the VendorBean; the bean is reached
            // through the list by that index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Each view is inflated and its TextViews looked up only once; a recycled view brings
            // its ViewHolder back through getTag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_wallet_req, null);
                holder = new ViewHolder();

                holder.tvTxnId = (TextView) view.findViewById(R.id.tvTxnid);
                holder.tvDebit = (TextView) view.findViewById(R.id.tvDebit);
                holder.tvCredit = (TextView) view.findViewById(R.id.tvCredit);
                holder.tvBalance = (TextView) view.findViewById(R.id.tvBalance);
                holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                holder.tvRefid = (TextView) view.findViewById(R.id.tvRefid);
                holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);


                String uidno = items.get(position).getUidno();

                int colorGreen = Color.parseColor("#66a721");
                int colorRed = Color.parseColor("#ff0000");
                int colorOrange = Color.parseColor("#ffa500");

                if (uidno.equals("APPROVED")) {
                    holder.tvBalance.setTextColor(colorGreen);

                } else if (uidno.equals("REJECTED")) {
                    holder.tvBalance.setTextColor(colorRed);

                } else if (uidno.equals("PENDING")) {
                    holder.tvBalance.setTextColor(colorOrange);
                }


                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Reads the bean fields back through the same mapping used when parsing: appramt, id,
            // reqamt, remark, type, status and date.
            String approvedAmt = items.get(position).getCountry();
            String txnid = items.get(position).getLikstatus();
            String requestedAmt = items.get(position).getStats();
            String desc = items.get(position).getImage();
            String type = items.get(position).getPopulation();
            String status = items.get(position).getUidno();
            String date = items.get(position).getLikes();

            // Capture position and set results to the TextViews


            holder.tvBalance.setText(status);
            holder.tvTxnId.setText(txnid);
            // Both amounts are shown with the Indian rupee sign in front of the server's text.
            holder.tvCredit.setText("\u20B9" + approvedAmt);
            holder.tvDebit.setText("\u20B9" + requestedAmt);
            holder.tvDate.setText(date);
            holder.tvRefid.setText(type);
            holder.tvDesc.setText(desc);

            String uidno = items.get(position).getUidno();

            int colorGreen = Color.parseColor("#66a721");
            int colorRed = Color.parseColor("#ff0000");
            int colorOrange = Color.parseColor("#ffa500");

            // Text colour follows the status: APPROVED green, REJECTED red, PENDING orange. Any
            // other status keeps the colour the view already had, which for a recycled row is the
            // colour of the row it last showed.
            if (uidno.equals("APPROVED")) {
                holder.tvBalance.setTextColor(colorGreen);

            } else if (uidno.equals("REJECTED")) {
                holder.tvBalance.setTextColor(colorRed);

            } else if (uidno.equals("PENDING")) {
                holder.tvBalance.setTextColor(colorOrange);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            return view;
        }


    }


}
