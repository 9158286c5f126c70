/*
 * Shows the signed-in user's retailers in a list. When the view is built it checks for a network
 * connection and, if one is up, posts the stored user id to the ViewRetailers endpoint. The
 * answer's data array becomes VendorBean rows, which are added to the list the adapter already
 * holds before the adapter is told to redraw. A 401 answer runs the logout preference helper and
 * closes the activity, and a 204 answer swaps this fragment for Home in the container. The nested
 * adapter binds each bean's five strings to a recycled row layout.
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
import android.support.v4.app.FragmentManager;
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
 * {@link ShowRetailers.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ShowRetailers extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is null whenever the
     * fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    public ShowRetailers() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShowRetailers.
     */
    public static ShowRetailers newInstance(String param1, String param2) {
        // Arguments go in a Bundle, not constructor fields, because the system re-creates
        // fragments through the empty constructor and restores only the arguments; onCreate reads
        // them back.
        ShowRetailers fragment = new ShowRetailers();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor, which
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private ListView mainListView ;
    LazyImageLoadAdapterPop adapternwPop;
    ArrayList<VendorBean> retailers;
    SharedPreferences sharedpreferences;
    String response;

    /**
     * Name of the SharedPreferences file read here; getRetailers takes the user id from its UserID
     * key.
     */
    public static final String mypreference = "mypref";
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_retailers, container, false);
        mainListView = (ListView)view.findViewById( R.id.mainListView );
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Retailers");
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        mainListView = (ListView)view.findViewById( R.id.mainListView );
        // The adapter below keeps this same list object, so rows added to retailers later appear once
        // notifyDataSetChanged is called.
        retailers = new ArrayList<VendorBean>();

        // The adapter is built on the still-empty list before any request, so the ListView first
        // shows no rows.
        adapternwPop = new LazyImageLoadAdapterPop(getActivity(),retailers);
        mainListView.setAdapter(adapternwPop);

        // Only a missing or unconnected active network stops the request; then a toast is shown
        // and the list stays empty, with no retry when the connection returns.
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected == true) {
            getRetailers();
        }
        else
            Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
        return view;
    }


    private void getRetailers(){
        // A missing UserID preference sends an empty uid, so the body is {"uid": ""}.
        String uid = sharedpreferences.getString("UserID", "");
        Map<String, String> postParam= new HashMap<String, String>();
        postParam.put("uid",uid);
        Log.d("MyParams", postParam.toString());
        // The last two arguments make the dialog determinate and not cancelable, so the back
        // button cannot close it; only one of the two listeners below dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://payapi.example/PayApi/api/ViewRetailers", new JSONObject(postParam), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        if (getActivity() == null) return; // the screen was left before the answer came
                        Log.d("MyRes", response.toString());
                        // optString gives "" when resCode is absent, so such an answer matches
                        // none of the three codes and leaves the list unchanged; any other code
                        // does the same.
                        String resCode = response.optString("resCode");
                        if(resCode.equals("200")){
                            // data is read as text and parsed again. If it is absent, optString
                            // gives "", the parse fails, jarray stays null, and the loop's null
                            // test makes it run zero times.
                            String data = response.optString("data");
                            JSONArray jarray = null;
                            try {
                                jarray = new JSONArray(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            for(int i=0;jarray != null && i<jarray.length();i++){
                                JSONObject jOb = null;
                                try {
                                    jOb = jarray.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Each server field goes to a setter with a different name:
                                // balance to Population, userid to Uidno, name to Image, mobile to
                                // Country and status to Likstatus; getView reads them back through
                                // the matching getters.
                                VendorBean delivery=new VendorBean();
                                delivery.setPopulation(jOb.optString("balance"));
                                delivery.setUidno(jOb.optString("userid"));
                                delivery.setImage(jOb.optString("name"));
                                delivery.setCountry(jOb.optString("mobile"));
                                delivery.setLikstatus(jOb.optString("status"));
                                // Rows are appended, never replaced; a fresh list is made only
                                // when onCreateView runs again.
                                retailers.add(delivery);
                            }
                            // Called once after the loop, so the ListView redraws a single time
                            // for the whole batch, even when the array was empty.
                            adapternwPop.notifyDataSetChanged();
                        }
                        if(resCode.equals("401")){
                            String resText = response.optString("resText");
                            Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
                            Util.logoutPref(getActivity());
                            getActivity().finish();
                        }
                        if(resCode.equals("204")) {
                            String resText = response.optString("resText");
                            Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
                            // commitAllowingStateLoss lets the swap run even if the activity saved
                            // its state while the request was in flight; the change may then be
                            // lost on restore, but it does not throw.
                            Home fragment = new Home();
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only close the dialog and log; the user sees no
                        // message and the list stays empty.
                        loading.dismiss();
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        // Each call builds a new Volley request queue, stopped once its request is done.
        Util.oneRequestQueue(getActivity()).add(jsObjRequest);
    }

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

    /**
     * Inner adapter whose items field is the fragment's own retailers list, so getCount and
     * getView see every row getRetailers adds. Being non-static, it can call the fragment's
     * getActivity in its constructor.
     */
    public class LazyImageLoadAdapterPop extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        private List<VendorBean> items = null;
        private ArrayList<VendorBean> arraylist;


        public LazyImageLoadAdapterPop(Context context, List<VendorBean> objects) {
            this.mContext = context;
            this.items = objects;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<VendorBean>();
            this.arraylist.addAll(items);
            inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Holds one row's five TextViews so a recycled view skips the findViewById lookups; it
         * travels in the view's tag.
         */
        public class ViewHolder {
            public TextView tvTxnId, tvName, tvMobile, tvBalance,tvStatus;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the VendorBean; getView reads beans from items
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A null view means no recycled row is at hand, so a new one is inflated and its
            // holder built; otherwise the holder saved in the tag is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.item_retailers, null);
                holder = new ViewHolder();
                holder.tvTxnId = (TextView) view.findViewById(R.id.tvTxnid);
                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                holder.tvMobile= (TextView) view.findViewById(R.id.tvMobile);
                holder.tvBalance = (TextView) view.findViewById(R.id.tvBalance);
                holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String balance = items.get(position).getPopulation();
            String userId = items.get(position).getUidno();
            String name = items.get(position).getImage();
            String mobile = items.get(position).getCountry();
            String status = items.get(position).getLikstatus();

            // Example: a balance of "250.50" shows as "₹250.50"; an empty balance shows the symbol
            // alone.
            holder.tvBalance.setText("₹"+balance);
            holder.tvTxnId.setText(userId);
            holder.tvName.setText(name);
            holder.tvMobile.setText(mobile);
            holder.tvStatus.setText(status);

            int green = Color.parseColor("#66a721");
            int red = Color.parseColor("#ff0000");

            // Matching is exact and case-sensitive, so "ACTIVE" or "active" sets neither colour.
            if(status.equals("Active"))
                holder.tvStatus.setTextColor(green);
            else if(status.equals("Inactive"))
                holder.tvStatus.setTextColor(red);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }

            });

            return view;
        }
    }
}
