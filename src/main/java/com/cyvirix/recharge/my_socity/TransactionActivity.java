/*
 * Shows the signed-in member's society transactions for the current or the previous year, lets the
 * member open one, and exports the list to PDF. onCreate wires the views and then calls
 * getTransations, which posts the society and member ids from the "SocMemPref" preferences plus a
 * year letter through General_AsyncTask. The rows come back as maps in onAsyncTaskFinished, which
 * swaps them in, sorts them with mapComparator and rebuilds the adapter. The static isprevious
 * flag is shared by the fetch, the row click, the year label and the PDF export.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.TransationAdaptor;
import com.cyvirix.recharge.PrintUtility;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;
import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionActivity extends Activity implements View.OnClickListener, MyAsyncTask {

    private Bundle extra;

    Isconnected checkinternet;

    TextView txtMobileNo, txtDivision, txtPID;

    SharedPreferences staffPreference;

    TextView top_bar_txtTitle, tv_itemCount, tv_NotFound, scheme_ac_activity_txtName, tv_surity, tv_download;


    ListView listView1;
    TransationAdaptor adapter;
    private ArrayList<Map<String, String>> arrayList;
    /**
     * Static, so the chosen year outlives this activity instance: reopening the screen in the same
     * process starts on whichever year was last picked.
     */
    public static boolean isprevious = false;

    Button btn_Refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transaction_screen);

        extra = getIntent().getExtras();

        arrayList = new ArrayList<>();

        checkinternet = new Isconnected(getApplicationContext());

        staffPreference = getSharedPreferences("SocMemPref", MODE_PRIVATE);
        top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
        top_bar_txtTitle.setText("All Transaction");
        tv_itemCount = (TextView) findViewById(R.id.tv_itemCount);
        tv_NotFound = (TextView) findViewById(R.id.tv_NotFound);

        listView1 = (ListView) findViewById(R.id.listView1);

        tv_surity = (TextView) findViewById(R.id.tv_surity);
        // The label is set from the flag before the first fetch, because the flag may already be
        // true from an earlier visit.
        if (!isprevious) {
            tv_surity.setText("Cur. Year");
        } else {
            tv_surity.setText("Last Year");
        }
        tv_surity.setVisibility(View.VISIBLE);

        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_download.setVisibility(View.VISIBLE);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with a positive mTranId open the detail screen. A missing or
                // non-numeric id makes parseInt throw.
                if (Integer.parseInt(arrayList.get(position).get("mTranId")) > 0) {
                    Intent intent = new Intent(TransactionActivity.this, OneTransactionActivity.class);
                    // The whole row map goes over as a Serializable extra, so the detail screen
                    // gets every field the service returned, along with the year it came from.
                    intent.putExtra("TRANSACTION", (Serializable) arrayList.get(position));
                    intent.putExtra("IS_LAST_YEAR", isprevious);
                    startActivity(intent);
                }
            }
        });
        getTransations();

        tv_surity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and refetching replaces the whole list. The label changes
                // first, so it already names the year being loaded.
                isprevious = !isprevious;

                if (!isprevious) {
                    tv_surity.setText("Cur. Year");
                } else {
                    tv_surity.setText("Last Year");
                }
                getTransations();
            }
        });

        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // perId is stored as an int and turned into text here. When the preferences are
                // absent, the id is "0" and the name is empty.
                String perId = "" + staffPreference.getInt("perId", 0);
                String perName = staffPreference.getString("perName", "");
                try {
                    // Exports the rows loaded at the moment of the tap, so the PDF follows
                    // whichever year is on screen.
                    PrintUtility.pdfData3(TransactionActivity.this, perName, perId, arrayList);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    private void getTransations() {
        // Without a connection no request goes out, a dialog appears, and the list keeps its
        // previous rows.
        if (checkinternet.isConnected()) {
            String API = "https://socapi.example/society_app_wcf/RestServiceImpl.svc/getSocAllTranMainByPerId";
            //Link: 		getSocAllTranMainByPerId
            JSONObject parms = new JSONObject();
            try {
                parms.put("socId", staffPreference.getString("socId", "0"));
                parms.put("perId", staffPreference.getInt("perId", 0));
                // The service takes the year as one letter: "L" for last year, "C" for current.
                parms.put("whichYear", (isprevious) ? "L" : "C");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new General_AsyncTask(TransactionActivity.this, API, parms, this).execute();
        } else {
            Utils.CommanDialog(TransactionActivity.this, getString(R.string.network_error), "Network Error", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onAsyncTaskFinished(ArrayList<Map<String, String>> result) {
        // The old list is emptied before the field points at the result, so the previous adapter's
        // backing list is empty until the new adapter is set below.
        arrayList.clear();
        arrayList = result;
        if (arrayList.size() > 0) {
            tv_NotFound.setVisibility(View.GONE);
        } else {
            tv_NotFound.setVisibility(View.VISIBLE);
            tv_NotFound.setText(getString(R.string.no_record_found));
        }
        try {
            // Any exception from sorting is swallowed, which leaves the rows in the order the
            // service sent them.
            Collections.sort(arrayList, mapComparator);
        } catch (Exception e) {
        }
        adapter = new TransationAdaptor(TransactionActivity.this, arrayList);
        listView1.setAdapter(adapter);
    }

    // Orders by the dd-MM-yyyy transaction date, newest first
    public Comparator<Map<String, String>> mapComparator = new Comparator<Map<String, String>>() {
        // Reorders each dd-MM-yyyy string into yyyy-MM-dd so that plain string comparison follows
        // calendar order, and compares the second row against the first to reverse it. A missing
        // key or a date without two dashes throws, and that pair then counts as equal.
        public int compare(Map<String, String> m1, Map<String, String> m2) {
            try {
                String s1 = m1.get("mTranDate");
                String s2 = m2.get("mTranDate");
                String d1 = s1.split("-")[2] + "-" + s1.split("-")[1] + "-" + s1.split("-")[0];
                String d2 = s2.split("-")[2] + "-" + s2.split("-")[1] + "-" + s2.split("-")[0];
                return d2.compareTo(d1);
            } catch (Exception e) {
            }
            return 0;
        }
    };
}
