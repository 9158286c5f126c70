/*
 * Drives the home screen as a fragment with two modes, switched by a radio group: a wallet of
 * payment tiles and a society member area. The active member is kept in the SocMemPref
 * preferences, which many handlers read and write. onStart checks that member against
 * Utils.getSavedUsers through setUpUser. configureView then shows or hides tiles from stored
 * flags, and checkRenewDate warns about the stored renewal date. onCreateView binds the views, and
 * the lifecycle runs it before onStart, so the view fields are set when onStart uses them. The
 * balance arrives through a Retrofit callback, society category 1 arrives through
 * General_AsyncTask into onAsyncTaskFinished, and member switching goes through the next arrow and
 * setupData.
 */
package com.cyvirix.recharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.commons.Constants;
import com.cyvirix.recharge.commons.General_AsyncTask;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.MyAsyncTask;
import com.cyvirix.recharge.commons.Sync_Data;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.Complain_Request_Activity;
import com.cyvirix.recharge.my_socity.DirectorListActivity;
import com.cyvirix.recharge.my_socity.Form_Activity;
import com.cyvirix.recharge.my_socity.My_Account_Info_Activity;
import com.cyvirix.recharge.my_socity.News_Activity;
import com.cyvirix.recharge.my_socity.OnTaskCompleted;
import com.cyvirix.recharge.my_socity.Photo_Albums_Activity;
import com.cyvirix.recharge.my_socity.ProfileActivity;
import com.cyvirix.recharge.my_socity.Registration_Activity;
import com.cyvirix.recharge.my_socity.Request_Activity;
import com.cyvirix.recharge.my_socity.Soc_Info_Details_Activity;
import com.cyvirix.recharge.my_socity.Society_Info_Activity;
import com.cyvirix.recharge.my_socity.TransactionActivity;
import com.cyvirix.recharge.res.BalRes;
import com.cyvirix.recharge.transporter.Params;
import com.cyvirix.recharge.transporter.Services;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements OnTaskCompleted and MyAsyncTask so it can act as a listener. Only getSocInfoList
 * passes this fragment itself, and the result comes back in onAsyncTaskFinished.
 */
public class Home extends Fragment implements OnTaskCompleted,MyAsyncTask {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back, so the two must stay in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach from the host activity and cleared in onDetach. onButtonPressed forwards
     * only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /////SOCIETY INITIALIZATION
    String name,mobile, pin, opin, rmark, txnid, singletxn, txnpass, trfamt, createuser;
    ProgressDialog pDialog, pd;
    /**
     * staffPreference is the SocMemPref file. It holds the active member (perId, regId, perName,
     * mobNo, status, accLinkPortal), the feature flags read by configureView, socId, renewDate and
     * the NEWUSERVALUEPREF index. sPrefEditor is re-created from it in onCreateView and setUpUser.
     */
    SharedPreferences sharedpreferences, staffPreference;
    SharedPreferences.Editor sPrefEditor;
    public static final String mypreference = "mypref";
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    Isconnected checkinternet;
    final Context context = getActivity();
    LinearLayout linearTab1, linearTab2, ll_request, ln_director_staff, ln_news, ln_downloads, ln_intrest, ll_treansaction, llSocHeader, llPaymentHeader, ll_information, llPhotoGallery, llAccDetail, llComplain;
    RadioButton radioInvest, radioUtility;
    RadioGroup radioGroup1;

    /**
     * Emptied and then replaced, never appended to, by onAsyncTaskFinished each time society info
     * arrives.
     */
    private ArrayList<Map<String, String>> arrayList = new ArrayList<Map<String, String>>();//// Society Category Info
    TextView tvSocName, tvPerName, tvMobile,tv_bal_date;
    ImageView ivPrev, ivNext;
    ProgressBar progressBar;

    /**
     * Day-month-year pattern. checkRenewDate parses today's date and the derived renewal dates
     * with it, so those strings must use the same layout.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * TextView which will host auto-sized text.
     */
    private TextView mAutofitOutput;


    private TextView mOutput;

    public Home() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Home.
     */
    public static Home newInstance(String param1, String param2) {
        // Arguments go through setArguments, so the framework can restore them when it recreates
        // the fragment. onCreate reads them back.
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.isConnected(getActivity());
    }

    /**
     * Mirror of the stored perId. The value 0 means no member is selected, and then checking the
     * invest button opens registration instead of the society tiles. It is refreshed by
     * onCreateView, setUpUser and onActivityResult.
     */
    int per_id = 0;

    @Override
    public void onStart() {
        super.onStart();

        // The null call first makes the stored perId name a saved user, or resets it. The index
        // lookup below and configureView then read consistent preferences.
        setUpUser(null);

        staffPreference = getActivity().getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        int userValue = staffPreference.getInt("NEWUSERVALUEPREF", 0);
        // NEWUSERVALUEPREF is an index into the saved users. When it is out of range, the first
        // user is used, if there is one.
        if (Utils.getSavedUsers(getActivity()).size() > userValue) {
            setUpUser(Utils.getSavedUsers(getActivity()).get(userValue));
        } else if (Utils.getSavedUsers(getActivity()).size() > 0) {
            setUpUser(Utils.getSavedUsers(getActivity()).get(0));
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        // Runs after the user is chosen, so the radio group and tiles follow that user's stored
        // status and flags.
        configureView();

        // Forward switching needs at least two saved users, so with zero or one the next arrow is
        // hidden.
        if (Utils.getSavedUsers(getActivity()).size() > 1) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.GONE);
        }
        // Runs after the screen is configured. DialogBox, which it may open, ends by finishing the
        // host activity.
        checkRenewDate();
    }

    /** A utility tile opens its wallet screen in the container, with back stack. */
    private void openOnClick(View tile, final Fragment screen) {
        // replace puts the given screen into R.id.container, and the back stack entry lets Back
        // return to this home screen.
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, screen)
                        .addToBackStack("tag")
                        .commit();
            }
        });
    }

    /**
     * Compares today with three days derived from the stored renewDate: seven days before it, the
     * day itself, and three days after it, which ends the grace period. Only the latest threshold
     * passed gives a message. With renewal day D: D-3 gives the near toast, D+1 gives the
     * renew-date toast, and D+5 gives the expiry alert and an early return.
     */
    private void checkRenewDate() {

        /////////////////////Below code for check the renew Date///////////////////
        try{
            // Any exception thrown while building or parsing these dates goes to the catch below,
            // and none of the three messages appears.
            String graceDate=Utils.AddDaysInDate(staffPreference.getString("renewDate",null),3);
            String rnewDate=Utils.AddDaysInDate(staffPreference.getString("renewDate",null),0);
            String nearDate=Utils.AddDaysInDate(staffPreference.getString("renewDate",null),-7);
            // Parsing today with the date-only pattern gives midnight, so every comparison below
            // works in whole days.
            Date startDate = formatter.parse(Utils.GetTodaysDate());
            Date endDate = formatter.parse(graceDate);
            Date rDate = formatter.parse(rnewDate);
            Date nDate = formatter.parse(nearDate);
        // compareTo is positive only when today is strictly later. On the last grace day itself,
        // the renew-date toast still shows instead of the alert.
        if(startDate.compareTo(endDate) > 0)
        {
            Utils.CommanDialog(getActivity(), "Your Gress period also expire, Contact Manager", "Alert Message", false);
            // Returning here also skips the second block, so past the grace end only this alert
            // shows and DialogBox is not offered.
            return;
        }
        else if(startDate.compareTo(rDate) > 0)
        {
            // The renewal day has passed but today is within the three grace days. This branch
            // shows a warning toast and blocks nothing.
            Toast.makeText(getActivity(), "Your renew date is"+Utils.GetTranDateSerVerFormat(rnewDate)
                    +", Inform manager, Entry not allowed after " +Utils.GetTranDateSerVerFormat(graceDate), Toast.LENGTH_LONG).show();

        }
        else if(startDate.compareTo(nDate) > 0)
        {
            Toast.makeText(getActivity(), "Your renew date "+Utils.GetTranDateSerVerFormat(rnewDate)
                    +" is Near, Inform manager, Entry not allowed after " +Utils.GetTranDateSerVerFormat(rnewDate), Toast.LENGTH_LONG).show();

        }}
        catch(Exception e)
        {
            e.printStackTrace();
        }
        /////////////////////Above code for check the renew Date///////////////////

        ////////////////////Below code for check whether the renew Date has passed///////////////////
        try{
            // Reached only when the grace alert did not return. It opens DialogBox whenever today
            // is strictly after renewDate, so during the grace days the toast and the dialog both
            // appear. A parse failure is printed and no dialog opens.
            Date date = new SimpleDateFormat("dd-MM-yyyy").parse(staffPreference.getString("renewDate",""));
            if(new SimpleDateFormat("dd-MM-yyyy").parse(Utils.GetCurrentDate()).compareTo(date) > 0)
            {
                DialogBox();

            }}
        catch(Exception e)
        {
            e.printStackTrace();
        }
        ////////////////  Above code for check whether the renew Date has passed///////////////////
    }

    private void DialogBox()
    {
        // The dialog cannot be cancelled and has only a positive button, so the user can leave it
        // only by choosing Yes.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Please contact your admin. \nDo you want to Sync All?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int id)
            {

                dialog.cancel();
                // Sync_Data runs with code 07. Its completion listener re-runs the renewal check
                // and then finishes the host activity, closing this screen.
                new Sync_Data(getActivity(),"07", null, new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(ArrayList<HashMap<String, Object>> lst_groups) {
                        checkRenewDate();
                        getActivity().finish();

                    }
                }).execute();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * A null register keeps the stored perId if it is still one of the saved users. Otherwise the
     * first saved user is written, or empty values when there is none. A non-null register is
     * always written and shown on screen.
     */
    private void setUpUser(RegisterRes register) {
        staffPreference = getActivity().getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        sPrefEditor = staffPreference.edit();

        if (register != null) {
            sPrefEditor.putInt("perId", register.getPer_id());
            sPrefEditor.putInt("regId", register.getReg_id());
            sPrefEditor.putString("perName", register.getPerName());
            sPrefEditor.putString("mobNo", register.getMob_no());
            sPrefEditor.putInt("status", register.getStatus());
            sPrefEditor.putString("accLinkPortal", register.getAccLinkPortal());
            // commit writes synchronously, so the getInt calls just below already see the new
            // perId.
            sPrefEditor.commit();
            per_id = register.getPer_id();
            // For perId 12 with an empty mobile number this reads Pid-12. Otherwise a comma and
            // the number follow. The society name comes from the stored socName, not from the
            // register.
            tvMobile.setText("Pid-" + staffPreference.getInt("perId", 0) + (!TextUtils.isEmpty(register.getMob_no()) ? ", " + register.getMob_no() : ""));
            tvPerName.setText(register.getPerName());
            tvSocName.setText(staffPreference.getString(Constants.socName, ""));
        } else {
            ArrayList<RegisterRes> registerResArrayList=Utils.getSavedUsers(getActivity());
            boolean isUser=false;
            if(registerResArrayList!=null&&registerResArrayList.size()>0) {
                for (RegisterRes res : Utils.getSavedUsers(getActivity())) {
                    // Stops at the first saved user whose per_id equals the stored perId. A match
                    // leaves every stored field as it was.
                    if (staffPreference.getInt("perId", 0) == res.getPer_id()) {
                        isUser=true;
                        break;
                    }
                }
                if(!isUser) {
                    // The stored perId is not among the saved users, so the first saved user
                    // replaces all six member fields.
                    sPrefEditor.putInt("perId", Utils.getSavedUsers(getActivity()).get(0).getPer_id());
                    sPrefEditor.putInt("regId", Utils.getSavedUsers(getActivity()).get(0).getReg_id());
                    sPrefEditor.putString("perName", Utils.getSavedUsers(getActivity()).get(0).getPerName());
                    sPrefEditor.putString("mobNo", Utils.getSavedUsers(getActivity()).get(0).getMob_no());
                    sPrefEditor.putInt("status", Utils.getSavedUsers(getActivity()).get(0).getStatus());
                    sPrefEditor.putString("accLinkPortal", Utils.getSavedUsers(getActivity()).get(0).getAccLinkPortal());
                    sPrefEditor.commit();
                    per_id = staffPreference.getInt("perId", 0);
                    // setChecked fires the radio group listener only when it changes the checked
                    // button. The listener then uses the per_id just set.
                    if (radioInvest != null){
                        radioInvest.setChecked(true);
                    }
                }
            } else {
                // No saved users: every member field is blanked and per_id becomes 0.
                sPrefEditor.putInt("perId", 0);
                sPrefEditor.putInt("regId", 0);
                sPrefEditor.putString("perName", "");
                sPrefEditor.putString("mobNo", "");
                sPrefEditor.putInt("status", 0);
                sPrefEditor.putString("accLinkPortal", "");
                sPrefEditor.commit();
                per_id = staffPreference.getInt("perId", 0);
                // With per_id now 0, a change to the invest button makes the radio listener open
                // Registration_Activity.
                if (radioInvest != null){
                    radioInvest.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        checkinternet = new Isconnected(getActivity());
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ////////SOCIETY PREFERENCE

        staffPreference = getActivity().getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        sPrefEditor = staffPreference.edit();
        // Marks first launch as done. The flag is set to 0 only while it still reads its default
        // of 1.
        if(staffPreference.getInt("Pre_isfirsttime",1)==1)
        {
            sPrefEditor.putInt("Pre_isfirsttime", 0);
        }
        sPrefEditor.commit();

        // The radio listener reads this when the invest button is checked at the end of this
        // method.
        per_id = staffPreference.getInt("perId", 0);
        /////////////USER FOR PAYMENT INITIALISATION

        LinearLayout rechargeTile= (LinearLayout) view.findViewById(R.id.first1);
        LinearLayout electricityTile= (LinearLayout) view.findViewById(R.id.second);
        LinearLayout gasTile= (LinearLayout) view.findViewById(R.id.third);
        LinearLayout insuranceTile= (LinearLayout) view.findViewById(R.id.four);

        LinearLayout landlineTile= (LinearLayout) view.findViewById(R.id.five);
        LinearLayout addRetailerTile= (LinearLayout) view.findViewById(R.id.six);
        LinearLayout showRetailersTile= (LinearLayout) view.findViewById(R.id.seven);
        LinearLayout debitListTile= (LinearLayout) view.findViewById(R.id.eight);
        LinearLayout servicePointsTile= (LinearLayout) view.findViewById(R.id.nine);
        // Each tile's screen is created once here and the same instance is reused on every click.
        openOnClick(rechargeTile, new RechargeMob());
        openOnClick(electricityTile, new Electricity());
        openOnClick(gasTile, new Gas());
        openOnClick(insuranceTile, new Insurance());
        openOnClick(landlineTile, new Landline());
        openOnClick(addRetailerTile, new AddRetailer());
        openOnClick(showRetailersTile, new ShowRetailers());
        openOnClick(debitListTile, new DebitList());
        openOnClick(servicePointsTile, new ServicePoints());

        llAccDetail = (LinearLayout) view.findViewById(R.id.ll_acc_detail);
        llComplain = (LinearLayout) view.findViewById(R.id.ll_complain);

        LinearLayout llProfile = (LinearLayout)view.findViewById(R.id.ll_profile);

        TextView tvBalanceLabel = (TextView)view.findViewById(R.id.textView3);
        TextView tvAddFunds = (TextView)view.findViewById(R.id.textView4);
        TextView tvFundTransfer = (TextView)view.findViewById(R.id.textView5);
        TextView tvStatement = (TextView)view.findViewById(R.id.textView6);
        ImageView ivRefresh = (ImageView)view.findViewById(R.id.img_refresh);

        ////////SOCIETY INITIALISATION
        llSocHeader = (LinearLayout) view.findViewById(R.id.ll_soc_header);
        llPaymentHeader = (LinearLayout) view.findViewById(R.id.ll_payment_header);
        ll_request = (LinearLayout) view.findViewById(R.id.ll_request);
        tvSocName = (TextView) view.findViewById(R.id.tv_soc_name);

        tvPerName = (TextView) view.findViewById(R.id.tv_per_name);

        tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        ivPrev = (ImageView) view.findViewById(R.id.iv_prev);
        ivNext = (ImageView) view.findViewById(R.id.iv_next);

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupData(false);
            }
        });

        // Moves to the next saved user through setupData(true).
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupData(true);
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mAutofitOutput = (TextView) view.findViewById(R.id.output_autofit);
        tv_bal_date= (TextView)view.findViewById(R.id.tv_bal_date);
        // Placeholder until getBalance answers. The amount, its label and the refresh icon all
        // request the balance.
        mAutofitOutput.setText("₹00");
        mAutofitOutput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBalance();
            }
        });
        tvBalanceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBalance();
            }
        });
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBalance();
            }
        });
        // The utility tiles start visible. The radio listener later swaps linearTab1 and
        // linearTab2.
        linearTab1 = (LinearLayout) view.findViewById(R.id.linearTab1);
        linearTab2 = (LinearLayout) view.findViewById(R.id.linearTab2);
        linearTab1.setVisibility(View.VISIBLE);
        linearTab2.setVisibility(View.GONE);

        // Like the wallet tiles, these three links replace the container and add a back stack
        // entry, but each click creates a new screen instance.
        tvAddFunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new AddFundsFirst())
                        .addToBackStack("tag")
                        .commit();

            }
        });

        tvFundTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new FundTransfer())
                        .addToBackStack("tag")
                        .commit();

            }
        });

        tvStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new CreditList())
                        .addToBackStack("tag")
                        .commit();

            }
        });



        // Requests, news, directors, downloads, photo albums and complaints open their activities
        // directly. Transactions and account details first check the member's status.
        ll_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Utils.WithoutFinishAcivity(getActivity(), Request_Activity.class);
            }
        });
        ln_news = (LinearLayout) view.findViewById(R.id.ll_news);
        ln_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Utils.WithoutFinishAcivity(getActivity(), News_Activity.class);
            }
        });
        ln_director_staff = (LinearLayout) view.findViewById(R.id.ll_director);
        ln_director_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Utils.WithoutFinishAcivity(getActivity(), DirectorListActivity.class);
            }
        });

        ln_downloads = (LinearLayout) view.findViewById(R.id.ll_download);
        ln_downloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Utils.WithoutFinishAcivity(getActivity(), Form_Activity.class);
            }
        });


        ll_treansaction = (LinearLayout) view.findViewById(R.id.ll_transaction);
        ll_treansaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Syncs with code 11 before deciding. The completion handler reloads the user at
                // NEWUSERVALUEPREF, or the first user when that index is out of range, so the
                // status checked next comes from the refreshed saved list.
                new Sync_Data(getActivity(), "11", null, new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(ArrayList<HashMap<String, Object>> lst_groups) {
                        int userValue = staffPreference.getInt("NEWUSERVALUEPREF", 0);
                        if (Utils.getSavedUsers(getActivity()).size() > userValue) {
                            setUpUser(Utils.getSavedUsers(getActivity()).get(userValue));
                        } else {
                            setUpUser(Utils.getSavedUsers(getActivity()).get(0));
                        }
                        Util.checkUserExistsNewCall(getActivity());
                        // A missing status reads as 4. Statuses 2, 3 and 4 get the
                        // new-registration alert instead of the transactions screen, and any other
                        // value opens it.
                        if (staffPreference.getInt("status", 4) == 4 || staffPreference.getInt("status", 4) == 3 ||  staffPreference.getInt("status", 4) == 2) {
                            Utils.CommanDialog(getActivity(), "New registration so this facility will be active in one hour of society working", "Alert Message", false);
                        } else {
                            Utils.WithoutFinishAcivity(getActivity(), TransactionActivity.class);
                        }
                    }
                }).execute();
            }
        });

        ll_information = (LinearLayout) view.findViewById(R.id.ll_information);
        ll_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CallSocInfo sends any id other than 1 to Society_Info_Activity as the cat_id
                // extra.
                CallSocInfo(9999);
            }
        });
        llPhotoGallery = (LinearLayout) view.findViewById(R.id.ll_photo_gallary);
        llPhotoGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Utils.WithoutFinishAcivity(getActivity(), Photo_Albums_Activity.class);
            }
        });

        llAccDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A member whose status is not 1 is synced with code 11 first, and the status is
                // re-read from the reloaded user before access is decided. Status 1 skips the
                // sync.
                if (staffPreference.getInt("status", 4) != 1) {
                        new Sync_Data(getActivity(), "11", null, new OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(ArrayList<HashMap<String, Object>> lst_groups) {
                                int userValue = staffPreference.getInt("NEWUSERVALUEPREF", 0);
                                if (Utils.getSavedUsers(getActivity()).size() > userValue) {
                                    setUpUser(Utils.getSavedUsers(getActivity()).get(userValue));
                                } else {
                                    setUpUser(Utils.getSavedUsers(getActivity()).get(0));
                                }

                                Util.checkUserExistsNewCall(getActivity());

                                if (staffPreference.getInt("status", 4) == 4 || staffPreference.getInt("status", 4) == 3 || staffPreference.getInt("status", 4) == 2) {
                                    Utils.CommanDialog(getActivity(), "New registration so this facility will be active in one hour of society working", "Alert Message", false);
                                } else {
                                    Utils.WithoutFinishAcivity(getActivity(), My_Account_Info_Activity.class);
                                }
                            }
                        }).execute();
                } else {
                    // Status is 1 in this branch, so the account screen opens directly.
                    if (staffPreference.getInt("status", 4) == 4 || staffPreference.getInt("status", 4) == 3 ||  staffPreference.getInt("status", 4) == 2) {
                        Utils.CommanDialog(getActivity(), "New registration so this facility will be active in one hour of society working", "Alert Message", false);
                    } else {
                        Utils.WithoutFinishAcivity(getActivity(), My_Account_Info_Activity.class);
                    }
                }
            }
        });

        llComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Utils.WithoutFinishAcivity(getActivity(), Complain_Request_Activity.class);
            }
        });

        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Of the links in this screen, only the profile link checks connectivity before
                // opening.
                if (checkinternet.isConnected()) {
                    Utils.WithoutFinishAcivity(getActivity(), ProfileActivity.class);
                } else {
                    Utils.CommanDialog(getActivity(), getString(R.string.network_error), "Network Error", false);
                }
            }
        });

        ln_intrest = (LinearLayout) view.findViewById(R.id.ll_intrest);
        ln_intrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category 1 is fetched by getSocInfoList, and its detail page opens from
                // onAsyncTaskFinished.
                CallSocInfo(1);
            }
        });


        radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        radioUtility = (RadioButton) view.findViewById(R.id.radioUtility);
        radioInvest = (RadioButton) view.findViewById(R.id.radioiInvest);
        // The utility option refreshes the balance and shows the payment tiles and header. The
        // invest option shows the society tiles. When no member is selected (per_id 0), it instead
        // starts Registration_Activity from the host activity with request code 101. The society
        // header shows in both invest cases.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioUtility:
                        getBalance();
                        linearTab1.setVisibility(View.VISIBLE);
                        linearTab2.setVisibility(View.GONE);
                        llPaymentHeader.setVisibility(View.VISIBLE);
                        llSocHeader.setVisibility(View.GONE);
                        break;
                    case R.id.radioiInvest:
                        if (per_id == 0) {
                            Intent intent = new Intent(getActivity(), Registration_Activity.class);
                            getActivity().startActivityForResult(intent, 101);
                        } else {
                            linearTab1.setVisibility(View.GONE);
                            linearTab2.setVisibility(View.VISIBLE);
                        }
                        llPaymentHeader.setVisibility(View.GONE);
                        llSocHeader.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // The listener is attached first. If the button was not already checked, this call runs
        // the invest branch and the screen opens in society mode.
        radioInvest.setChecked(true);
        // onStart runs this again after choosing the user. This first call sets visibility from
        // whatever the preferences already hold.
        configureView();
        return view;
    }

    private void configureView() {
        // The mode switch appears only when payPortalLink is 1, status is 1 and accLinkPortal
        // holds the text true in any letter case.
        if (staffPreference.getInt("payPortalLink", 0) == 1 && staffPreference.getInt("status", -1) == 1 && staffPreference.getString("accLinkPortal", "false").equalsIgnoreCase("true")) {
            radioGroup1.setVisibility(View.VISIBLE);
        } else {
            radioGroup1.setVisibility(View.GONE);
        }


        // All seven flag-driven tiles are hidden first, so after a user switch no tile stays
        // visible from the previous user's flags. Then each flag equal to 1 shows its tile.
        llComplain.setVisibility(View.GONE);
        llPhotoGallery.setVisibility(View.GONE);
        ln_downloads.setVisibility(View.GONE);
        llAccDetail.setVisibility(View.GONE);
        ll_treansaction.setVisibility(View.GONE);
        ll_information.setVisibility(View.GONE);
        ln_director_staff.setVisibility(View.GONE);

        if (staffPreference.getInt("complain", 0) == 1) {
            llComplain.setVisibility(View.VISIBLE);
        }
        if (staffPreference.getInt("photoGalleryReq", 0) == 1) {
            llPhotoGallery.setVisibility(View.VISIBLE);
        }
        if (staffPreference.getInt("downloadForms", 0) == 1) {
            ln_downloads.setVisibility(View.VISIBLE);
        }
        if (staffPreference.getInt("detailAccLedger", 0) == 1) {
            llAccDetail.setVisibility(View.VISIBLE);
        }
        if (staffPreference.getInt("viewTran", 0) == 1) {
            ll_treansaction.setVisibility(View.VISIBLE);
        }
        if (staffPreference.getInt("socInfoReq", 0) == 1) {
            ll_information.setVisibility(View.VISIBLE);
        }
        if (staffPreference.getInt("viewDirector", 0) == 1) {
            ln_director_staff.setVisibility(View.VISIBLE);
        }
    }

    // Switches to the saved user after the current one, falling back to the first user
    private void setupData(boolean isNext) {
        // Finds the current user's index by the stored perId. If nothing matches, value stays 0
        // and the switch goes to index 1.
        ArrayList<RegisterRes> registerResArrayList=Utils.getSavedUsers(getActivity());
        if (isNext) {
            int value = 0;
            for (int i = 0; i < registerResArrayList.size(); i++) {
                if (registerResArrayList.get(i).getPer_id() == staffPreference.getInt("perId", 0)) {
                    value = i;
                    break;
                }
            }

            // An empty list returns before any index is read.
            if(registerResArrayList.size()==0)return;

            try {
                // The next user at status 2 or 3 is switched to without a sync. At status 4,
                // Sync_Data with code 09 also starts, with no completion listener, and setUpUser
                // runs at once without waiting for it.
                if (registerResArrayList.get(value + 1) != null && (registerResArrayList.get(value + 1).getStatus() == 2 || registerResArrayList.get(value + 1).getStatus() == 3)) {

                } else {
                    if (registerResArrayList.get(value + 1) != null && registerResArrayList.get(value + 1).getStatus() == 4) {
                        new Sync_Data(getActivity(), "09", null, null).execute();
                    }
                }
                setUpUser(registerResArrayList.get(value + 1));
            } catch (Exception e) {
                // Reached when value + 1 is past the end of the list. The switch wraps to the
                // first user with the same status handling.
                if (registerResArrayList.get(0) != null && (registerResArrayList.get(0).getStatus() == 2 || registerResArrayList.get(0).getStatus() == 3)) {

                } else {
                    if (registerResArrayList.get(0) != null && registerResArrayList.get(0).getStatus() == 4) {
                        new Sync_Data(getActivity(), "09", null, null).execute();
                    }
                }
                setUpUser(registerResArrayList.get(0));
            }
            configureView();

            // Stored as value + 1 even after wrapping. With three users and the current one at
            // index 2, get(3) throws and index 0 is chosen, but 3 is stored. onStart treats 3 as
            // out of range and picks the first user again.
            sPrefEditor.putInt("NEWUSERVALUEPREF", value + 1);
            sPrefEditor.commit();
        }
    }

    /**
     * Category 1 is loaded by this fragment and shown as a single detail page. Any other id goes
     * to Society_Info_Activity as the cat_id extra.
     */
    public void CallSocInfo(int catId) {
        if (catId == 1) {
            getSocInfoList(catId);
        } else {
            Intent intent = new Intent(getActivity(), Society_Info_Activity.class);
            intent.putExtra("cat_id", catId);
            startActivity(intent);
        }
    }

    private void getSocInfoList(int cat_id) {
        // socId is sent as its stored string, with "0" as the default, and cat_id as a number. The
        // response arrives in onAsyncTaskFinished because this fragment is passed as the listener.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socId", staffPreference.getString("socId", "0"));
            jsonObject.put("cat_id", cat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new General_AsyncTask(getActivity(), "https://api.example/society_app_wcf/RestServiceImpl.svc/get_soc_info_all", jsonObject, this).execute();
    }

    private void getBalance() {
        // Reads socId and perId at call time, so after a user switch the next refresh asks for the
        // new member's balance. enqueue returns at once and the callback runs later.
        String socId = staffPreference.getString("socId", "0");
        int perId = staffPreference.getInt("perId", 0);
        Services.getInstance().getLastSocBalance(Params.getLastSocBalanceParams(socId,perId)).enqueue(new Callback<BalRes>() {
            @Override
            public void onResponse(Response<BalRes> response, Retrofit retrofit) {
                // Only a response with a body updates the screen. onFailure and an empty body
                // leave the previous amount and date on screen.
                if (response != null && response.body() != null) {
                    tv_bal_date.setText(response.body().getLastSocSyncDt());
                    mAutofitOutput.setText("₹ " + response.body().getLastSocBal());

                }
            }

            @Override
            public void onFailure(Throwable thr) {

            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener. Otherwise attaching
            // fails at once with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onAsyncTaskFinished(ArrayList<Map<String, String>> arrayList) {
        // Only the first row's title, sub_title and html_string are passed on, and an empty result
        // opens nothing.
        this.arrayList.clear();
        this.arrayList = arrayList;
        if (this.arrayList.size() > 0) {
            Intent intent = new Intent(getActivity(), Soc_Info_Details_Activity.class);
            intent.putExtra("title", arrayList.get(0).get("title"));
            intent.putExtra("sub_title", arrayList.get(0).get("sub_title"));
            intent.putExtra("html_string", arrayList.get(0).get("html_string"));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity parentActivity = getActivity();
        // Code 101 matches the registration request made from the radio listener. On success,
        // per_id is re-read from preferences and the society tiles are shown. Adding "" turns a
        // missing result extra into the text null in the toast.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            per_id = staffPreference.getInt("perId", 0);
            linearTab1.setVisibility(View.GONE);
            linearTab2.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), data.getStringExtra("result") + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskCompleted(ArrayList<HashMap<String, Object>> lst_groups) {
    }

    public static Boolean shouldRefreshBal = false;

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
