/*
 * Shows a list of service points for the logged-in user inside a fragment. onCreateView inflates
 * the layout, opens the preference file and creates the backing list and its adapter. It calls
 * getServicePoints only when a network is connected. That method sends one GET request. Its
 * response callback either parses the returned array into VendorBean rows, appends them to the
 * shared list and notifies the adapter, or, on a 401 code, logs the user out and closes the
 * activity. The inner adapter draws each bean as a row of seven text fields, and the host activity
 * must implement OnFragmentInteractionListener or attaching fails.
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

public class ServicePoints extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back, so
     * both sides must use the same constant.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Name of the preference file opened in onCreateView, from which getServicePoints reads
     * "UserID"; it is public and static, so any class can open the same file.
     */
    public static final String mypreference = "mypref";
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached; onButtonPressed checks it before use.
     */
    private OnFragmentInteractionListener mListener;
    SharedPreferences sharedpreferences;
    private ListView mainListView ;
    /**
     * Created fresh in each onCreateView and filled only by the 200 branch of getServicePoints, so
     * it stays empty when there is no network, the request fails or another code comes back.
     */
    ArrayList<VendorBean> servicePoints;
    LazyImageLoadAdapterPop adapternwPop;

    /**
     * The framework recreates fragments through a public no-argument constructor, so values are
     * passed through the arguments Bundle set in newInstance instead of constructor parameters.
     */
    public ServicePoints() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ServicePoints.
     */
    public static ServicePoints newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than fields so they are kept when the
        // framework recreates the fragment; onCreate copies them into mParam1 and mParam2.
        ServicePoints fragment = new ServicePoints();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_service_points, container, false);
        // The user id is read from this same preference file in getServicePoints, so the name must
        // match where the login screen stores it.
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        mainListView = (ListView) view. findViewById( R.id.mainListView );
        // The list and adapter are created before any request starts, because the response
        // callback appends to servicePoints and notifies adapternwPop.
        servicePoints = new ArrayList<VendorBean>();
        adapternwPop = new LazyImageLoadAdapterPop(getActivity(), servicePoints);
        mainListView.setAdapter(adapternwPop);

        // When no network reports connected, a toast is shown and the list stays empty; nothing in
        // this class retries later.
        ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            getServicePoints();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Fetches the service points and fills servicePoints. The request actually sent goes to the fixed
     * GetServicePoints address; WURL and url2 are only built and logged.
     */
    private void getServicePoints() {
        // An empty string is used when no UserID has been saved, so WURL then ends in "uid=" with
        // nothing after it.
        String loginId = sharedpreferences.getString("UserID", "");
        Map<String, String> params = new HashMap();
        String WURL = "http://api.example/RechargeApi/api/getbanks.php?uid=" + loginId;
        Log.d("MyParams", WURL);
        // replaceAll takes a regular expression, but a single space matches literally, so "a b"
        // becomes "a%20b".
        String url2 = WURL.replaceAll(" ", "%20");
        // The last argument makes the dialog non-cancelable, so the user waits until onResponse or
        // onErrorResponse dismisses it; both listeners call dismiss first.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);

        //Creating a json request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "http://api.example/RechargeApi/api/GetServicePoints", new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        if (getActivity() == null) return; // the screen was left before the answer came
                        Log.d("MyRes", response.toString());
                        // optString yields an empty string when resCode is missing, so such a
                        // response matches neither branch below and only the dialog closes.
                        String resCode = response.optString("resCode");

                        if (resCode.equals("200")) {
                            // optString returns the JSON text of the value, so when "data" is an
                            // array such as [{"display":"A"}] the string parses back into that
                            // same array below.
                            String dataList = response.optString("data");
                            JSONArray jsonArray = null;
                            try {
                                // If "data" is not a JSON array the exception is only printed,
                                // jsonArray stays null, and the loop below adds no rows.
                                jsonArray = new JSONArray(dataList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                JSONObject c = null;
                                try {
                                    c = jsonArray.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Each JSON field is stored in a VendorBean slot with an unrelated
                                // name: city goes to image, pin to country, state to stats, phone
                                // to likes and email to likstatus. getView reads the same slots
                                // back, so both sides must change together.
                                VendorBean world = new VendorBean();
                                world.setPopulation(c.optString("display"));
                                world.setUidno(c.optString("address"));
                                world.setImage(c.optString("city"));
                                world.setCountry(c.optString("pin"));
                                world.setStats(c.optString("state"));
                                world.setLikes(c.optString("phone"));
                                world.setLikstatus(c.optString("email"));


                                // Rows are appended to whatever servicePoints already holds; the
                                // list is never cleared here.
                                servicePoints.add(world);

                            }

                            // Needed because the adapter holds a reference to servicePoints itself;
                            // without it the list view would not redraw.
                            adapternwPop.notifyDataSetChanged();

                        }
                        // A 401 code ends the session: the server's resText is shown, the two Util
                        // calls clear login state, and the host activity is finished. Codes other
                        // than 200 and 401 are ignored.
                        if (resCode.equals("401")) {
                            String resText = response.optString("resText");
                            Toast.makeText(getActivity(), resText, Toast.LENGTH_LONG).show();
                            Util.logOut(getActivity());
                            Util.logoutPref(getActivity());

                            getActivity().finish();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        // A new queue is made on each call. Volley runs the request off the main thread and calls
        // both listeners back on the main thread, which lets them touch views directly.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
    }

    /**
     * Adapter over the caller's list. items is the same list object that was passed in, so rows
     * appended to servicePoints appear once notifyDataSetChanged runs. getItem and getItemId both
     * return the position.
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
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Keeps the seven TextViews of one row, so a recycled row is bound without repeating the
         * findViewById lookups.
         */
        public class ViewHolder {
            public TextView tvName, tvAddress, tvCity, tvPin, tvState, tvPhone, tvEmail;
        }

        @Override
        public int getCount() {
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
            ViewHolder holder = null;
            View vi = view;
            // A null view means there is no row to recycle: one is inflated and its holder stored
            // as the tag. Otherwise the holder is taken back from the tag.
            if (view == null) {
                vi = inflater.inflate(R.layout.item_service_points, null);
                holder = new ViewHolder();

                holder.tvName = (TextView) vi.findViewById(R.id.tvName);
                holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
                holder.tvCity = (TextView) vi.findViewById(R.id.tvCity);
                holder.tvPin = (TextView) vi.findViewById(R.id.tvPin);
                holder.tvState = (TextView) vi.findViewById(R.id.tvState);
                holder.tvPhone = (TextView) vi.findViewById(R.id.tvPhone);
                holder.tvEmail = (TextView) vi.findViewById(R.id.tvEmail);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            // getPopulation and getUidno hold name and address here.
            final String name = items.get(position).getPopulation();
            final String address = items.get(position).getUidno();
            final String city = items.get(position).getImage();
            final String pin = items.get(position).getCountry();
            final String state = items.get(position).getStats();
            final String phone = items.get(position).getLikes();
            final String email = items.get(position).getLikstatus();

            holder.tvName.setText(name);
            holder.tvAddress.setText(address);
            holder.tvCity.setText(city);
            holder.tvPin.setText(pin);
            holder.tvState.setText(state);
            holder.tvPhone.setText(phone);
            holder.tvEmail.setText(email);
            // A new listener is set on every bind and replaces the one left from the row's
            // previous position.
            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                }
            });
            return vi;
        }
    }

    /**
     * Forwards a URI to the host activity; does nothing while the fragment is detached and
     * mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once
        // with a RuntimeException naming that context.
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
        // Cleared so the fragment holds no reference to the activity after detaching.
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
