/*
 * Shows recharge plans for a mobile number, sorted into four tabs. onCreate reads the "MOBILE"
 * extra and, when a network is connected, calls getCircle, which asks the plan service for the
 * number's operator and circle. For each mapping entry, getCircle calls getPlans. Each plans
 * response sorts the plans by name into four shared lists and shows the 3G list. The four tab
 * layouts swap the list view's adapter between those lists. Tapping a plan returns its amount as
 * the activity result and closes the screen.
 */
package com.cyvirix.recharge;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class ShowPlans extends AppCompatActivity {

    ProgressBar progressBar;
    private ListView mainListView;
    /**
     * Replaced, not reused, on every tab tap and on every plans response.
     */
    LazyImageLoadAdapterPop adapternwPop;
    /**
     * One list per tab: plans3G holds "3G", plansData "Data/2G", plansTopup "Topup", plansOther
     * "Other".
     */
    ArrayList<VendorBean> plans3G,plansData,plansTopup,plansOther ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_plans);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar)findViewById(R.id.progressBar) ;
        // getSerializableExtra returns whatever was stored under "MOBILE", and the cast expects
        // the caller to have put a String there.
        String mobile = (String) getIntent().getSerializableExtra("MOBILE");

        mainListView = (ListView) findViewById( R.id.listview );
        // All four lists exist before the request starts and before the tab listeners are set,
        // because both the plans callback and the tabs read them.
        plans3G = new ArrayList<VendorBean>();
        plansData = new ArrayList<VendorBean>();
        plansTopup = new ArrayList<VendorBean>();
        plansOther = new ArrayList<VendorBean>();


        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Without a connected network no request is sent; the tabs still respond but show empty
        // lists.
        if (networkInfo != null && networkInfo.isConnected()) {
            getCircle(mobile);
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_LONG).show();
        }

        LinearLayout threeg = (LinearLayout)findViewById(R.id.threeg);
        LinearLayout twog = (LinearLayout)findViewById(R.id.twog);
        LinearLayout topup = (LinearLayout)findViewById(R.id.topup);
        LinearLayout others = (LinearLayout)findViewById(R.id.others);

        // Each tab builds a new adapter over its own list rather than filtering one list. The
        // lists are filled only by getPlans, so a tab tapped early shows only what has arrived so
        // far.
        threeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapternwPop = new LazyImageLoadAdapterPop(ShowPlans.this, plans3G);
                mainListView.setAdapter(adapternwPop);
            }
        });
        twog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapternwPop = new LazyImageLoadAdapterPop(ShowPlans.this, plansData);
                mainListView.setAdapter(adapternwPop);
            }
        });
        topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapternwPop = new LazyImageLoadAdapterPop(ShowPlans.this, plansTopup);
                mainListView.setAdapter(adapternwPop);
            }
        });
        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapternwPop = new LazyImageLoadAdapterPop(ShowPlans.this, plansOther);
                mainListView.setAdapter(adapternwPop);
            }
        });
    }

    /**
     * Looks up the operator and circle for the number, then asks for plans once per prefixData
     * entry, at the plan service (EndPoints.PLAN_URL).
     */
    private void getCircle(String number) {
        Map<String, String> params = new HashMap();
        // For a number such as 98765, the path added to EndPoints.PLAN_URL is
        // "operators/mapping/V/98765".
        String circleURL = EndPoints.PLAN_URL + "operators/mapping/V/" + number;

        Log.d("MyParams", circleURL);
        // Shown here and hidden in whichever listener runs.
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, circleURL, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("MyRes", response.toString());
                        // optJSONArray returns null when the key is missing; then there is
                        // nothing to look up.
                        JSONArray prefixData = response.optJSONArray("prefixData");
                        for (int i = 0; prefixData != null && i < prefixData.length(); i++) {
                            JSONObject c = null;
                            try {
                                c = prefixData.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // optString gives "" for a missing id, which is still passed on, so
                            // operatorId "" and circleId "5" form the path "plans//5/Mobile".
                            String operatorId = c.optString("operatorMasterId");
                            String circleId = c.optString("circleMasterId");
                            // One plans request is sent per prefixData entry; with two entries,
                            // both responses add to the same four lists.
                            getPlans(operatorId, circleId);

                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjReq);
    }

    private void getPlans(String operatorId, String circleId) {
        Map<String, String> params = new HashMap();
        // For example, operator 12 and circle 7 give PLAN_URL + "plans/12/7/Mobile".
        String plansURL = EndPoints.PLAN_URL + "plans/" + operatorId + "/" + circleId + "/Mobile";

        Log.d("MyParams", plansURL);
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, plansURL, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("MyRes", response.toString());
                        // A missing ALL_RECHARGE_PLANS key gives null and the loop adds nothing,
                        // but the 3G adapter is still set again below.
                        JSONArray prefixData = response.optJSONArray("ALL_RECHARGE_PLANS");
                        for (int i = 0; prefixData != null && i < prefixData.length(); i++) {
                            JSONObject c = null;
                            try {
                                c = prefixData.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Slots shared with getView: name goes to population, amount to uidno,
                            // talktime to image, validity to country and description to stats.
                            VendorBean plan = new VendorBean();
                            plan.setPopulation(c.optString("name"));
                            plan.setUidno(c.optString("amount"));
                            plan.setImage(c.optString("talktime"));
                            plan.setCountry(c.optString("validity"));
                            plan.setStats(c.optString("description"));

                            // The exact, case-sensitive name picks the tab: "Topup" goes to
                            // plansTopup, while "topup" or "Roaming" match no branch and that plan
                            // is left out.
                            String name = c.optString("name");
                            if(name.equals("3G")){
                                plans3G.add(plan);
                            } else if(name.equals("Data/2G")){
                                plansData.add(plan);
                            }
                            else if(name.equals("Topup")){
                                plansTopup.add(plan);
                            }
                            else if(name.equals("Other")){
                                plansOther.add(plan);
                            }
                        }

                        // Every plans response switches the list back to the 3G list, even when
                        // another tab was selected.
                        adapternwPop = new LazyImageLoadAdapterPop(ShowPlans.this, plans3G);
                        mainListView.setAdapter(adapternwPop);

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjReq);
    }

    /**
     * Adapter over the list it is given; items is that same list object, and getItem and getItemId
     * both return the position.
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
            inflater = (LayoutInflater)ShowPlans.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Keeps the five TextViews of one plan row, so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            public TextView tvType, tvAmt, tvTalktime, tvValidity, tvDesc;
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
            // A null view means a new row is inflated and its holder stored as the tag; otherwise
            // the recycled row's holder is reused.
            if (view == null) {
                vi = inflater.inflate(R.layout.item_plan, null);
                holder = new ViewHolder();

                holder.tvType = (TextView) vi.findViewById(R.id.tvType);
                holder.tvAmt = (TextView) vi.findViewById(R.id.tvAmt);
                holder.tvTalktime = (TextView) vi.findViewById(R.id.tvTalktime);
                holder.tvValidity = (TextView) vi.findViewById(R.id.tvValidity);
                holder.tvDesc = (TextView) vi.findViewById(R.id.tvDesc);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final String validity = items.get(position).getCountry();
            final String desc = items.get(position).getStats();
            final String talktime = items.get(position).getImage();
            final String type = items.get(position).getPopulation();
            final String amount = items.get(position).getUidno();

            holder.tvType.setText(type);
            // The amount gets a rupee sign in front, so "199" shows as the sign followed by 199.
            holder.tvAmt.setText("\u20B9" + amount);
            holder.tvTalktime.setText(talktime);
            holder.tvValidity.setText(validity);
            holder.tvDesc.setText(desc);

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The amount is read from items again at click time; position is final, so the
                    // listener uses the position this row was last bound to.
                    String amount = items.get(position).getUidno();
                    Intent intent = new Intent();
                    intent.putExtra("result", amount);
                    // The raw amount string, without the rupee sign, is sent under "result" with
                    // RESULT_OK to the activity that started this one for a result, and finish
                    // then closes this screen.
                    setResult(RESULT_OK, intent);

                    finish();

                }
            });
            return vi;
        }
    }
}
