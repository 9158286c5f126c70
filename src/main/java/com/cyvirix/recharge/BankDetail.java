/*
 * Shows the user's bank accounts, fetched from the server, in a list. onCreateView binds an empty
 * banks list to LazyImageLoadAdapterPop and, when online, calls getBankDetails. Its response
 * listener parses the "data" array into VendorBean items, appends them to that same list and
 * notifies the adapter. VendorBean's setters are reused as bank fields: population holds the bank
 * name, uidno the account name, image the account number, country the IFSC and stats the UPI id. A
 * 401 reply logs the user out and closes the host activity.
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
 * {@link BankDetail.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BankDetail#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BankDetail extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * The same list instance the adapter holds as items; adding to it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    ArrayList<VendorBean> banks;
    private ListView mainListView ;
    LazyImageLoadAdapterPop adapternwPop;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";

    private OnFragmentInteractionListener mListener;

    public BankDetail() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BankDetail.
     */
    public static BankDetail newInstance(String param1, String param2) {
        BankDetail fragment = new BankDetail();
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
            // Both stay null when the fragment is created without arguments.
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_bank_detail, container, false);
         mainListView=(ListView)v.findViewById(R.id.mainListView);
        // A new list is made each time the view is created, so a recreated view starts empty and
        // fetches again.
        banks=new ArrayList<VendorBean>();
        adapternwPop = new LazyImageLoadAdapterPop(getActivity(), banks);
        mainListView.setAdapter(adapternwPop);
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When offline, only a toast is shown; the list stays empty and nothing retries later.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            getBankDetails();
        }
        else {
            Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
        }
        return v;
    }
    /**
     * Fetches the accounts for the stored UserID with a GET that carries uid in the query string.
     * postParam is empty, and the results reach the list only through the response listener.
     */
    private void getBankDetails() {
        String userId = sharedpreferences.getString("UserID", "");
        Map<String, String> postParam = new HashMap<String, String>();

        String my_url = "http://api.recharge.example/RechargeApi/api/getbanks.php?uid=" + userId;
        Log.d("MyParams", my_url);
        String url = my_url.replaceAll(" ", "%20");
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://api.recharge.example/RechargeApi/api/GetBanks?uid=" + userId, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The dialog is dismissed before the detach check, so it closes even if
                        // the user has left the screen.
                        loading.dismiss();
                        if (getActivity() == null) return; // the screen was left before the answer came
                        Log.d("MyRes", response.toString());
                        String resCode = response.optString("resCode");


                        // Only a 200 fills the list. A 401 is handled below, and any other code
                        // leaves the list unchanged with no message.
                        if (resCode.equals("200")) {
                            // optString gives the JSON text of an array value, which is parsed
                            // again here. A missing "data" gives "", the parse fails, jsonMainNode
                            // stays null and the loop is skipped, but the adapter is still
                            // notified.
                            String mydata = response.optString("data");
                            JSONArray jsonMainNode = null;
                            try {
                                jsonMainNode = new JSONArray(mydata);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The null test in the loop condition skips the whole loop when the
                            // array could not be parsed.
                            for (int i = 0; jsonMainNode != null && i < jsonMainNode.length(); i++) {
                                JSONObject jo = null;
                                try {
                                    jo = jsonMainNode.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Entries that are not JSON objects are skipped, so a reply like
                                // [{...}, 5] still yields one row.
                                if (jo == null) {
                                    continue;
                                }


                                VendorBean item = new VendorBean();

                                // Fields missing from an entry become "", through optString, and
                                // show as empty text.
                                item.setPopulation(jo.optString("bank"));
                                item.setUidno(jo.optString("acname"));
                                item.setImage(jo.optString("acno"));
                                item.setCountry(jo.optString("ifsc"));
                                item.setStats(jo.optString("upi"));
                                item.setLikstatus(jo.optString("ifsc"));



                                // Rows are only appended and never cleared; each successful reply
                                // adds to whatever the list already holds.
                                banks.add(item);

                            }
                            adapternwPop.notifyDataSetChanged();
                        }
                        // The toast shows resText before logout, then the host activity is closed.
                        if (resCode.equals("401")) {
                            String resText = response.optString("resText");

                            Toast toast = Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG);
                            toast.show();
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

        // A new request queue is created for each fetch.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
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
    /**
     * List adapter over the fragment's banks list. items is that shared list, so rows added in the
     * response handler are counted here; arraylist is a copy taken when the adapter is built,
     * which is empty here because banks is still empty then.
     */
    public class LazyImageLoadAdapterPop extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        private List<VendorBean> items = null;
        private ArrayList<VendorBean> arraylist;

        public LazyImageLoadAdapterPop(Context context,
                                       List<VendorBean> items) {
            mContext = context;
            this.items = items;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<VendorBean>();
            this.arraylist.addAll(items);
            // Replaces the inflater set above with the host activity's service. This needs
            // getActivity() to be non-null, which holds because the adapter is built in
            // onCreateView.
            inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read from the shared list, so the count grows once new rows are added and the
            // adapter is notified.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the VendorBean; code that needs the item must index
            // items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row. A recycled row reuses the ViewHolder stored in its tag; otherwise the
         * layout is inflated without a parent and its views are looked up once.
         */
        @Override
        public View getView(final int _postion, View _convertView, ViewGroup _parent) {

            final ViewHolder holder;

            // Inflate the view if it is null
            if (_convertView == null) {

                // Get the layout
                _convertView = inflater.inflate(R.layout.item_bank_detail, null);

                // Set up the ViewHolder
                holder = new ViewHolder();
                holder.tvBank = (TextView)_convertView.findViewById(R.id.tvBank);
                holder.tvAcName = (TextView)_convertView.findViewById(R.id.tvAcName);
                holder.tvAcNo = (TextView)_convertView.findViewById(R.id.tvAcNo);
                holder.tvIfsc = (TextView)_convertView.findViewById(R.id.tvIfsc);
                holder.tvUpiNo = (TextView)_convertView.findViewById(R.id.tvUpiNo);


                _convertView.setTag(holder);
            } else {

                // Get the holder
                holder = (ViewHolder) _convertView.getTag();
            }

            // The VendorBean getters are read back under the same field mapping the response
            // handler used when filling them.
            final String bank_name= items.get(_postion).getPopulation();
            final String ac_name = items.get(_postion).getUidno();
            final String ac_no = items.get(_postion).getImage();
            final String ifsc = items.get(_postion).getCountry();
            final String upi= items.get(_postion).getStats();
            final String upi_status_image = items.get(_postion).getLikes();
            String like_status_img = items.get(_postion).getLikstatus();

            holder.tvBank.setText(bank_name);
            holder.tvAcName.setText(ac_name);
            holder.tvAcNo.setText(ac_no);
            holder.tvIfsc.setText(ifsc);
            holder.tvUpiNo.setText(upi);

            // A new listener that does nothing is set on each bind, so tapping a row has no
            // effect.
            _convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            return _convertView;
        }

        /**
         * Caches the five looked-up text views per row, so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public TextView tvBank;
            public TextView tvAcName;
            public TextView tvAcNo;
            public TextView tvIfsc;
            public TextView tvUpiNo;
        }
    }
}
