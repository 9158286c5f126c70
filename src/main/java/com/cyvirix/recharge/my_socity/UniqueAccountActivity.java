/*
 * Shows one account's balances and its transactions for the current or the previous year, with a
 * detail screen per transaction and a PDF export. The account map arrives as the "ACCOUNT_DTO"
 * extra and fills the header fields. Toggling the year swaps which balance keys are shown and
 * refetches the rows. getTransations posts the account's PkIndAccid with the society id and a year
 * letter through General_AsyncTask, and onAsyncTaskFinished sorts the returned rows by parsed
 * date, newest first, before building the adapter. Here the year flag belongs to the instance and
 * starts on the current year each time.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.recharge.Adapters.One_Unique_Account_Adaptor;
import com.cyvirix.recharge.PrintUtility;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Utils;
import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqueAccountActivity extends Activity implements View.OnClickListener, MyAsyncTask {

    private Bundle extra;


    Isconnected checkinternet;


    SharedPreferences staffPreference;


    TextView top_bar_txtTitle, tv_itemCount, tv_NotFound, tv_cur_bal, tv_op_bal, tv_duration, tv_op_date, tv_ss_code,
            tv_account_no, tv_uniq_id, tv_scheme, tv_download, tv_surity;


    ListView listView1;
    One_Unique_Account_Adaptor adapter;
    private ArrayList<Map<String, String>> arrayList;
    /**
     * Key-value map for the selected account. Every header field and the uniqId sent to the
     * service are read from it, so onCreate depends on the extra being present.
     */
    Map<String, String> account;
    /**
     * Instance field, so every new instance of this screen starts on the current year.
     */
    boolean isprevious = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unique_account_screen);


        extra = getIntent().getExtras();


        if (extra != null) {
            account = (Map<String, String>) extra.getSerializable("ACCOUNT_DTO");

        }

        Log.e("TAG", "ACCOUNT_DTO: " + account.toString());


        arrayList = new ArrayList<>();

        checkinternet = new Isconnected(getApplicationContext());

        staffPreference = getSharedPreferences("SocMemPref", MODE_PRIVATE);

        top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);


        tv_cur_bal = (TextView) findViewById(R.id.tv_cur_bal);

        tv_duration = (TextView) findViewById(R.id.tv_duration);

        tv_op_date = (TextView) findViewById(R.id.tv_op_date);

        tv_ss_code = (TextView) findViewById(R.id.tv_ss_code);

        tv_account_no = (TextView) findViewById(R.id.tv_account_no);

        tv_uniq_id = (TextView) findViewById(R.id.tv_uniq_id);

        tv_scheme = (TextView) findViewById(R.id.tv_scheme);

        tv_op_bal = (TextView) findViewById(R.id.tv_op_bal);

        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_download.setVisibility(View.VISIBLE);

        tv_surity = (TextView) findViewById(R.id.tv_surity);

        // In last-year mode each balance field moves back one year: the current-year opening
        // balance is shown as the closing figure, and an older-year key supplies the opening one.
        if (!isprevious) {
            tv_surity.setText("Cur. Year");
            tv_cur_bal.setText(account.get("CU_BalanceDue"));
            tv_op_bal.setText(account.get("OP_BalanceDue"));
        } else {
            tv_surity.setText("Last Year");
            tv_cur_bal.setText(account.get("OP_BalanceDue"));
            tv_op_bal.setText(account.get("Op_Bal_Old_Year"));
        }
        tv_surity.setVisibility(View.VISIBLE);

        // Shows the duration count and its unit code joined by a dash.
        tv_duration.setText(account.get("Duration") + "-" + account.get("Duration_DWMY"));
        tv_op_date.setText(account.get("OP_Date"));
        tv_ss_code.setText(account.get("ShortCode"));
        tv_account_no.setText(account.get("AccountNo"));
        tv_uniq_id.setText(account.get("PkIndAccid"));
        tv_scheme.setText(account.get("SchemName"));

        top_bar_txtTitle.setText("One Account");
        tv_itemCount = (TextView) findViewById(R.id.tv_itemCount);
        tv_NotFound = (TextView) findViewById(R.id.tv_NotFound);

        listView1 = (ListView) findViewById(R.id.listView1);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any non-zero mTranId opens the detail screen, negative ones included. Rows whose
                // id is zero are not opened, and a non-numeric id makes parseInt throw.
                if (Integer.parseInt(arrayList.get(position).get("mTranId")) != 0) {
                    Intent intent = new Intent(UniqueAccountActivity.this, OneTransactionActivity.class);
                    intent.putExtra("TRANSACTION", (Serializable) arrayList.get(position));
                    intent.putExtra("IS_LAST_YEAR", isprevious);
                    startActivity(intent);
                }
            }
        });
        // Rows are selected by the account's unique id, not by the member id used on the
        // all-transactions screen.
        getTransations(account.get("PkIndAccid"));

        tv_surity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the year, updates the label and both balances from the account
                // map, then refetches the rows. The header needs no server call because the map
                // already holds the balances for both years.
                isprevious = !isprevious;

                if (!isprevious) {
                    tv_surity.setText("Cur. Year");
                    tv_op_bal.setText(account.get("OP_BalanceDue"));
                    tv_cur_bal.setText(account.get("CU_BalanceDue"));
                } else {
                    tv_surity.setText("Last Year");
                    tv_op_bal.setText(account.get("OP_Bal_Old_Year"));
                    tv_cur_bal.setText(account.get("OP_BalanceDue"));
                }
                getTransations(account.get("PkIndAccid"));
            }
        });

        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String perId = "" + staffPreference.getInt("perId", 0);
                    String perName = staffPreference.getString("perName", "");
                    // Passes the account map as well as the rows, so the PDF can carry the account
                    // details beside the transactions currently loaded.
                    PrintUtility.pdfData(UniqueAccountActivity.this, perName, perId, account, arrayList);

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


    private void getTransations(String uniqID) {
        // When offline, only a dialog appears. If this call came from the year toggle, the label
        // and balances have already switched while the rows stay as they were.
        if (checkinternet.isConnected()) {
            String API = "https://socapi.example/society_app_wcf/RestServiceImpl.svc/getSocAllTranSubByUniqNo";
            // Link: getSocAllTranSubByUniqNo
            JSONObject parms = new JSONObject();
            try {
                parms.put("socId", staffPreference.getString("socId", "0"));
                parms.put("uniqId", uniqID);
                // The year letter follows the same convention as the member screen: "L" for last
                // year, "C" for current.
                parms.put("whichYear", (isprevious) ? "L" : "C");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new General_AsyncTask(UniqueAccountActivity.this, API, parms, this).execute();
        } else {
            Utils.CommanDialog(UniqueAccountActivity.this, getString(R.string.network_error), "Network Error", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onAsyncTaskFinished(ArrayList<Map<String, String>> result) {
        // Clearing empties the list the current adapter still holds before the field moves to the
        // result.
        arrayList.clear();
        arrayList = result;
        if (arrayList.size() > 0) {
            tv_NotFound.setVisibility(View.GONE);
        } else {
            tv_NotFound.setVisibility(View.VISIBLE);
            tv_NotFound.setText(getString(R.string.no_record_found));
        }
        if (arrayList != null && arrayList.size() > 0) {
            for (Map<String, String> map : arrayList) {

            }
        }


        // Newest transaction date first
        Collections.sort(arrayList, new Comparator<Map<String, String>>() {
            // This one formatter, created once per sort, turns each dd-MM-yyyy string into a Date,
            // so rows are ordered by calendar time. Comparing o2 to o1 gives descending order.
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

            @Override
            public int compare(Map<String, String> o1, Map<String, String> o2) {
                try {
                    // A date that fails to parse, or a missing key, is logged and the pair ranks
                    // as equal.
                    return f.parse(o2.get("mTranDate")).compareTo(f.parse(o1.get("mTranDate")));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        adapter = new One_Unique_Account_Adaptor(UniqueAccountActivity.this, R.layout.row_one_transaction_item, arrayList);
        listView1.setAdapter(adapter);
        tv_surity.setVisibility(View.VISIBLE);
    }

}
