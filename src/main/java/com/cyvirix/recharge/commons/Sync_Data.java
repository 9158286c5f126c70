/*
 * Syncs a society member app with a JSON web service off the UI thread. It runs one or more steps
 * chosen by two-digit codes in a string and stores each result in SharedPreferences, local
 * database tables, the saved user list, or an in-memory list handed back to a listener. The
 * constructor loads ids from the "SocMemPref" preferences. onPreExecute may show a progress
 * dialog, doInBackground runs ActualSync, and each step posts JSON through
 * HttpRequest.sendJSONPost, parses the reply and appends status text to sync_msg. onPostExecute
 * then closes the dialog, passes array_responce to the listener and shows sync_msg as a toast.
 */
package com.cyvirix.recharge.commons;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvirix.recharge.RegisterRes;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;
import com.cyvirix.recharge.my_socity.OnTaskCompleted;
import com.cyvirix.recharge.my_socity.SocMemApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sync_Data extends AsyncTask<Void, Void, Integer> {
    // Base address of the society web service
    private static final String URL_PART = "https://service.example/society_app_wcf/RestServiceImpl.svc/";
    /**
     * Database helper owned by the application object, taken from it in the constructor and shared
     * by every table-writing step.
     */
    DatabaseHandler db;
    /**
     * Stays null for background runs; onPostExecute checks for null before dismissing it.
     */
    MyCustomProgressDialog dialog;
    String res_msg = "";
    int Pk_PID = 0;
    /**
     * Result list handed to the listener in onPostExecute. getComlainList and SendComplainRequest
     * clear and refill it, and getPersonProfileSingleCallBack clears it. Steps run in code order,
     * so the last of these to run decides what the listener gets: with "03,08" the listener
     * receives the complaint list from step 08, not the insert reply from step 03.
     */
    ArrayList<HashMap<String, Object>> array_responce = new ArrayList<HashMap<String, Object>>();
    String soc_id = "0";
    /**
     * Raw reply of the most recent request; each step overwrites it.
     */
    String response = "";
    int status;
    OnTaskCompleted listner;
    Context cntx;
    /**
     * Item count of the latest step that parsed an array; each such step overwrites it.
     */
    int total_item_sync = 0;
    /**
     * Status text gathered across all steps and shown once as a single toast after the run.
     */
    String sync_msg = "";
    Context context;
    SharedPreferences staffPreference;
    SharedPreferences.Editor sPrefEditor;
    /**
     * Codes are matched with String.contains, so they are found anywhere in the string, including
     * inside longer numbers. "04,05," runs steps 04 and 05, but "110" matches both "11" and "10",
     * which is why codes are written with comma separators.
     */
    String syncCodes;
    Isconnected checkinternet;
    /**
     * Kept unchanged from the constructor argument; onPreExecute reads it to decide whether to
     * show a dialog.
     */
    String what_to_sync = "";
    /**
     * mem_id and reg_id come from the "mem_id" and "reg_id" keys. The request builders below read
     * socId, perId and regId from staffPreference directly rather than from these fields.
     */
    int mem_id = 0, reg_id = 0,Ser_ID;
    public static String Logo_Path = "Logo_Path";
    public static String Splash_Path = "Splash_Path";
    private SocMemApplication application;
    /**
     * Extras for step 03; SendComplainRequest returns at once when this is null.
     */
    private Bundle data;

    /**
     * mContext is stored as both cntx and context. Its application context must be a
     * SocMemApplication, or the cast below throws ClassCastException before the task can be
     * executed.
     */
    public Sync_Data(Context mContext, String str, Bundle data, OnTaskCompleted listner) {
        this.cntx = mContext;
        this.listner = listner;
        this.what_to_sync = str;
        this.context = mContext;
        // "ALL_DOWN" is translated to "01,", so it runs only Download_Profile. Any other string is
        // used as the code list as it stands.
        if (str.equalsIgnoreCase("ALL_DOWN"))
            this.syncCodes = "01,";
        else
            this.syncCodes = str;
        this.data = data;

        checkinternet = new Isconnected(this.cntx.getApplicationContext());
        application =(SocMemApplication)cntx.getApplicationContext();
        db=application.getDbHelper();
        // Private "SocMemPref" store; the single editor created next is shared by every step, and
        // each step commits its own edits.
        staffPreference = cntx.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        sPrefEditor = staffPreference.edit();
        // Defaults of 0 and "0" are used when no member has been stored yet.
        mem_id = staffPreference.getInt("mem_id", 0);
        soc_id = staffPreference.getString("socId", "0");
        reg_id = staffPreference.getInt("reg_id",0);
    }

    @Override
    protected void onPreExecute() {
        // Uses contains, so the background marker can be combined with codes, e.g.
        // "04,SYNC_ALL_In_Background" runs step 04 with no dialog.
        if (!what_to_sync.contains("SYNC_ALL_In_Background")) {
            dialog = new MyCustomProgressDialog(cntx);
            dialog.show();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // ActualSync catches its own exceptions, so this always returns null and onPostExecute
        // ignores its argument.
        ActualSync();
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // No dialog is shown for background syncs
        if (dialog != null) {
            dialog.dismiss();
        }
        // The listener is called even when no step filled the list, in which case it receives an
        // empty list.
        if (listner != null) {
            listner.onTaskCompleted(array_responce);
        }
        sync_msg = sync_msg.trim();
        // The toast is skipped when every step appended only empty strings or when the text is the
        // literal "null".
        if (!TextUtils.isEmpty(sync_msg) && !sync_msg.equals("null")) {
            Toast.makeText(cntx, sync_msg, Toast.LENGTH_LONG).show();
        }
    }

    // Each two-digit code contained in syncCodes selects one sync step
    private void ActualSync() {
        // Steps run in the fixed order 01 to 11, whatever order the codes appear in. Code 07 runs
        // getProfile and getPersonProfile together, so "07,09" calls getPersonProfile twice. Most
        // steps catch their own exceptions; one that escapes, such as from Download_Profile, skips
        // every later step.
        try {
            if (syncCodes.contains("01")) {
                Download_Profile();
            }

            if (syncCodes.contains("02")) {
                DownLoad_Images();
            }
            if (syncCodes.contains("03")) {
                SendComplainRequest(data);
            }
            if (syncCodes.contains("04")) {
                Download_News();
            }

            if (syncCodes.contains("05")) {
                DirectorList();
            }
            if (syncCodes.contains("06")) {
                DownloadList();
            }
            if (syncCodes.contains("07")) {
                getProfile();
                getPersonProfile();
            }
            if (syncCodes.contains("08")) {
                getComlainList();
            }
            if (syncCodes.contains("09")) {
                getPersonProfile();
            }
            if (syncCodes.contains("10")) {
                getProfile();
            }
            if (syncCodes.contains("11")) {
                getPersonProfileSingleCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is use to get composite list for complain and Request
     */
    private void getComlainList() {
        // Posts socId and perId to "getComplain" and expects a JSON array of complaints. Each
        // element becomes a map with nine fixed keys in array_responce for the listener.
        HttpRequest socMemConfigRequest = new HttpRequest();
        try {
            JSONObject post_jsonData = new JSONObject();

            post_jsonData.put("socId", staffPreference.getString("socId", "0"));
            post_jsonData.put("perId", staffPreference.getInt("perId", 0));
            System.out.println("Payload ==========>" + post_jsonData);
            response = socMemConfigRequest.sendJSONPost(URL_PART + "getComplain", post_jsonData);
            System.out.println("Reposne ==========>" + response);

            // Cleared only after the request returns. A reply that fails to parse therefore leaves
            // the list empty, not holding data from an earlier step.
            array_responce.clear();

            JSONArray array = new JSONArray(response);
            total_item_sync = array.length();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // getString and getInt throw on a missing key. The exception jumps to the
                    // catch, leaving only the elements mapped before it in the list.
                    JSONObject jo = array.getJSONObject(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("dateTime", jo.getString("dateTime"));
                    map.put("details", jo.getString("details"));
                    map.put("extra", jo.getString("extra"));
                    map.put("perId", jo.getInt("perId"));
                    map.put("pkId", jo.getInt("pkId"));
                    map.put("socId", jo.getString("socId"));
                    map.put("socPkId", jo.getInt("socPkId"));
                    map.put("title", jo.getString("title"));
                    map.put("uniqNo", jo.getInt("uniqNo"));
                    array_responce.add(map);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            sync_msg += "";
        }

    }


    /**
     * This method is use to get profile details
     */
    private void getProfile() {
        // Posts socId, perId and regId to "getSocProfile" and copies the fields of the single
        // reply object into preferences. opt* turns missing fields into 0 or "", so absent keys
        // overwrite older values with those defaults.
        HttpRequest socMemConfigRequest = new HttpRequest();
        try {

            JSONObject post_jsonData = new JSONObject();
            post_jsonData.put("socId", staffPreference.getString("socId", "0"));//society ID
            post_jsonData.put("perId", staffPreference.getInt("perId", 0));//person ID
            // Reads the "regId" key, which is a different key from the "reg_id" read into reg_id
            // by the constructor.
            post_jsonData.put("regId", staffPreference.getInt("regId", 0));//registration ID

            response = socMemConfigRequest.sendJSONPost(URL_PART + "getSocProfile", post_jsonData);

            HashMap<String, Object> map = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(response);

            sPrefEditor.putInt("accOpeningReqest", jsonObject.optInt("accOpeningReqest"));
            sPrefEditor.putString("address", jsonObject.optString("address"));
            sPrefEditor.putInt("complain", jsonObject.optInt("complain"));
            sPrefEditor.putString("currDate", jsonObject.optString("currDate"));
            sPrefEditor.putInt("detailAccLedger", jsonObject.optInt("detailAccLedger"));
            sPrefEditor.putInt("downloadForms", jsonObject.optInt("downloadForms"));
            sPrefEditor.putString("logoImageURL", jsonObject.optString("logoImageURL"));
            sPrefEditor.putInt("payPortalLink", jsonObject.optInt("payPortalLink"));
            sPrefEditor.putString("phoneNo", jsonObject.optString("phoneNo"));
            sPrefEditor.putInt("photoGalleryReq", jsonObject.optInt("photoGalleryReq"));
            sPrefEditor.putString("renewDate", jsonObject.optString("renewDate"));
            sPrefEditor.putString(Constants.socCode, jsonObject.optString(Constants.socCode));
            sPrefEditor.putInt("socInfoReq", jsonObject.optInt("socInfoReq"));
            sPrefEditor.putString("splashImageURL", jsonObject.optString("splashImageURL"));
            sPrefEditor.putString(Constants.socName, jsonObject.optString(Constants.socName));
            sPrefEditor.putInt("viewDirector", jsonObject.optInt("viewDirector"));
            sPrefEditor.putInt("viewTran", jsonObject.optInt("viewTran"));
            // "curDate" is the local time of this sync, unlike "currDate" above, which is the date
            // sent by the server.
            sPrefEditor.putString("curDate", com.cyvirix.recharge.commons.Utils.GetCurrentDateTime());
            // commit writes synchronously, which is acceptable here because this runs on the
            // background thread.
            sPrefEditor.commit();
            // Only reached after a successful commit. Failures append an empty string, so they add
            // nothing to the toast.
            sync_msg += "Profile Sync success";

        } catch (Exception e) {
            e.printStackTrace();
            sync_msg += "";
        }

    }

    /**
     * This method is use to get User profile details
     */

    private void getPersonProfile(){
        // Sends the per ids of all saved users as one comma-separated string to
        // "getPersonProfile". Each returned profile is copied onto the saved user with the same
        // perId, which is then stored again through Utils. Returned profiles with no matching
        // saved user are skipped.
        HttpRequest socMemConfigRequest = new HttpRequest();

        try {

            JSONObject post_jsonData = new JSONObject();
            post_jsonData.put("socId", staffPreference.getString("socId", "0"));//society ID

            ArrayList<Integer> perIdList = new ArrayList<>();
            ArrayList<RegisterRes> arrayListusers =  Utils.getSavedUsers(context);
            for(RegisterRes registerRes : arrayListusers){
                perIdList.add(registerRes.getPer_id());
            }
            int perIdSiza = perIdList.size();
            String commaSeperatedPerId = "";
            // With no saved users, "data" is sent as an empty string.
            if(perIdSiza >0){
                StringBuilder sb =new StringBuilder();
                for(Integer s :  perIdList)
                    sb.append(s).append(",");
                String result = sb.toString();
                // Drops the trailing comma, e.g. ids 12, 7 and 30 build "12,7,30," and become
                // "12,7,30".
                commaSeperatedPerId = result.substring(0, result.length() - 1);
            }

            post_jsonData.put("data", commaSeperatedPerId);//person IDs

            response = socMemConfigRequest.sendJSONPost(URL_PART + "getPersonProfile", post_jsonData);

            JSONArray array = new JSONArray(response);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    RegisterRes registerRes = null;
                    // The loop does not stop at the first match, so when two saved users share a
                    // per id, the later one in the list is updated.
                    for(RegisterRes res : arrayListusers) {
                        if(res.getPer_id() == jsonObject.optInt("perId")){
                            registerRes = res;
                        }
                    }
                    if(registerRes !=null){
                        registerRes.setAccLinkPortal(jsonObject.optString("accLinkPortal"));
                        registerRes.setPer_address(jsonObject.optString("address"));
                        registerRes.setArea(jsonObject.optString("area"));
                        registerRes.setCity(jsonObject.optString("city"));
                        registerRes.setDivision(jsonObject.optString("division"));
                        registerRes.setEmpNo(jsonObject.optString("empNo"));
                        registerRes.setExtraNo(jsonObject.optString("extraNo"));
                        registerRes.setMemNo(jsonObject.optString("memNo"));
                        registerRes.setMobNo1(jsonObject.optString("mobNo1"));
                        registerRes.setMobNo2(jsonObject.optString("mobNo2"));
                        registerRes.setPer_phoneNo(jsonObject.optString("phoneNo"));
                        registerRes.setPerName(jsonObject.optString("perName"));
                        registerRes.setUserName(jsonObject.optString("userName"));
                        registerRes.setPassword(jsonObject.optString("password"));
                        registerRes.setDeviceId(jsonObject.optString("deviceId"));
                        registerRes.setWalletLinkMobNo(jsonObject.optString("walletLinkMobNo"));
                        registerRes.setMobileApp(jsonObject.optString("mobileApp"));
                        registerRes.setMinBalOrCreditLimit(jsonObject.optInt("minBalOrCreditLimit"));
                        registerRes.setPerId(jsonObject.optInt("perId"));
                        registerRes.setPortalUserId(jsonObject.optInt("portalUserId"));
                        registerRes.setStatus(jsonObject.optInt("status"));
                        registerRes.setWalletLinkUniqId(jsonObject.optInt("walletLinkUniqId"));
                        // Unlike getPersonProfileSingleCallBack, this variant calls removeUser
                        // before saveUser for each updated user.
                        Utils.removeUser(context,registerRes);
                        Utils.saveUser(context, registerRes);
                    }


                }
            }

            sync_msg += "";

        } catch (Exception e) {
            e.printStackTrace();
            sync_msg += "";
        }

    }


    /**
     * Sends the same "getPersonProfile" request and applies the same field mapping as
     * getPersonProfile, but saves each user without calling removeUser first. It also clears
     * array_responce and does not refill it, and since step 11 runs last, the listener always
     * receives an empty list when code 11 is present.
     */
    private void getPersonProfileSingleCallBack() {
        array_responce.clear();
        HttpRequest socMemConfigRequest = new HttpRequest();

        try {

            JSONObject post_jsonData = new JSONObject();
            post_jsonData.put("socId", staffPreference.getString("socId", "0"));//society ID

            ArrayList<Integer> perIdList = new ArrayList<>();
            ArrayList<RegisterRes> arrayListusers =  Utils.getSavedUsers(context);
            for(RegisterRes registerRes : arrayListusers){
                perIdList.add(registerRes.getPer_id());
            }
            int perIdSiza = perIdList.size();
            String commaSeperatedPerId = "";
            if(perIdSiza >0){
                StringBuilder sb =new StringBuilder();
                for(Integer s :  perIdList)
                    sb.append(s).append(",");
                String result = sb.toString();
                // Same join as in getPersonProfile, e.g. ids 5 and 9 give "5,9".
                commaSeperatedPerId = result.substring(0, result.length() - 1);
            }

            post_jsonData.put("data", commaSeperatedPerId);//person IDs

            response = socMemConfigRequest.sendJSONPost(URL_PART + "getPersonProfile", post_jsonData);

            JSONArray array = new JSONArray(response);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    RegisterRes registerRes = null;
                    // As in getPersonProfile, the last saved user with a matching per id is the
                    // one updated.
                    for(RegisterRes res : arrayListusers) {
                        if(res.getPer_id() == jsonObject.optInt("perId")){
                            registerRes = res;
                        }
                    }
                    if(registerRes !=null){
                        registerRes.setAccLinkPortal(jsonObject.optString("accLinkPortal"));
                        registerRes.setPer_address(jsonObject.optString("address"));
                        registerRes.setArea(jsonObject.optString("area"));
                        registerRes.setCity(jsonObject.optString("city"));
                        registerRes.setDivision(jsonObject.optString("division"));
                        registerRes.setEmpNo(jsonObject.optString("empNo"));
                        registerRes.setExtraNo(jsonObject.optString("extraNo"));
                        registerRes.setMemNo(jsonObject.optString("memNo"));
                        registerRes.setMobNo1(jsonObject.optString("mobNo1"));
                        registerRes.setMobNo2(jsonObject.optString("mobNo2"));
                        registerRes.setPer_phoneNo(jsonObject.optString("phoneNo"));
                        registerRes.setPerName(jsonObject.optString("perName"));
                        registerRes.setUserName(jsonObject.optString("userName"));
                        registerRes.setPassword(jsonObject.optString("password"));
                        registerRes.setDeviceId(jsonObject.optString("deviceId"));
                        registerRes.setWalletLinkMobNo(jsonObject.optString("walletLinkMobNo"));
                        registerRes.setMobileApp(jsonObject.optString("mobileApp"));
                        registerRes.setMinBalOrCreditLimit(jsonObject.optInt("minBalOrCreditLimit"));
                        registerRes.setPerId(jsonObject.optInt("perId"));
                        registerRes.setPortalUserId(jsonObject.optInt("portalUserId"));
                        registerRes.setStatus(jsonObject.optInt("status"));
                        registerRes.setWalletLinkUniqId(jsonObject.optInt("walletLinkUniqId"));
                        Utils.saveUser(context, registerRes);
                    }


                }
            }

            sync_msg += "";

        } catch (Exception e) {
            e.printStackTrace();
            sync_msg += "";
        }
    }

    /**
     * Delegates to Utils with no try block of its own, so any exception from it ends ActualSync
     * and skips all later steps.
     */
    private void Download_Profile()
    {
        Utils.GetProfileFromServer(cntx);
    }
    /**
     * Function to Download Social Sharing List
     */

    private void DownLoad_Images()
    {

        // The table is emptied before the request, so a failed or empty reply leaves
        // App_Share_Master with no rows.
        db.DeleteAllData("App_Share_Master");
        HttpRequest socMemConfigRequest = new HttpRequest();
    try {

        JSONObject post_jsonData = new JSONObject();
        // Posts an empty JSON object; the reply is a plain array of share entries, each stored as
        // four columns.
        response = socMemConfigRequest.sendJSONPost(URL_PART
                + "get_share_image_msg", post_jsonData);
        System.out.println("Reposne ===========>" + response);
        JSONArray array = new JSONArray(response);

        if (array.length() > 0) {
            for (int counter = 0; counter < array.length(); counter++) {
                JSONObject jsonObject = array.getJSONObject(counter);
                ContentValues contentValues = new ContentValues();
                contentValues.put("pk_pid", jsonObject.getInt("pk_pid"));
                contentValues.put("type", jsonObject.getString("type"));
                contentValues.put("title", jsonObject.getString("title"));
                contentValues.put("detail", jsonObject.getString("detail"));
                db.InsertData("App_Share_Master", contentValues);



            }

            sync_msg += "Social Sharing Image/Msg Downloaded,\n";
        } else {
            sync_msg += "Social Sharing Image/Msg -Not Found,\n";

        }
    } catch (Exception e) {
        e.printStackTrace();
        // A parse failure partway through keeps the rows inserted so far but still reports "Not
        // Found".
        sync_msg += "Social Sharing Image/Msg -Not Found.\n";
    }
}
    /**
     * Function to Send Pending  Complain/Request
     */


    private void SendComplainRequest(Bundle data) {


        // Uploads one complaint built from the HashMap stored under "DATA" in the bundle. A
        // missing or non-map entry throws inside the try and adds no message. The six fields are
        // posted as a one-element JSON array to "insertComplain".
        HttpRequest socMemConfigRequest = new HttpRequest();
        Bundle bundle = data;
        if (bundle == null)
            return;
        try {

            JSONArray array = new JSONArray();
            HashMap<String, Object> hashMap = (HashMap<String, Object>) bundle.getSerializable("DATA");
            System.out.println("News JSONARRAY =====>" + array);
            JSONObject jsonData = new JSONObject();
            jsonData.put("extra", hashMap.get("extra"));
            jsonData.put("title", hashMap.get("title"));
            jsonData.put("socId", hashMap.get("socId"));
            jsonData.put("perId", hashMap.get("perId"));
            jsonData.put("uniqNo", hashMap.get("uniqNo"));
            jsonData.put("details", hashMap.get("details"));

            array.put(jsonData);

            if (array.length() > 0) {
            response = socMemConfigRequest.sendJSONPost(URL_PART + "insertComplain", array);
                System.out.println("Reposne ==========>" + response);

                // The reply counts as success if its text contains "200" anywhere. It must then
                // parse as a JSON array of complaints, which replaces array_responce for the
                // listener.
                if (response.toString().contains("200")) {


                    array_responce.clear();

                    JSONArray array1 = new JSONArray(response);
                    total_item_sync = array1.length();

                    if (array1.length() > 0) {

                        for (int i = 0; i < array1.length(); i++) {
                            // Uses the same nine-key mapping as getComlainList, so a listener can
                            // handle either result the same way.
                            JSONObject jo = array1.getJSONObject(i);

                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("dateTime", jo.getString("dateTime"));
                            map1.put("details", jo.getString("details"));
                            map1.put("extra", jo.getString("extra"));
                            map1.put("perId", jo.getInt("perId"));
                            map1.put("pkId", jo.getInt("pkId"));
                            map1.put("socId", jo.getString("socId"));
                            map1.put("socPkId", jo.getInt("socPkId"));
                            map1.put("title", jo.getString("title"));
                            map1.put("uniqNo", jo.getInt("uniqNo"));

                            array_responce.add(map1);

                        }
                    }
                    sync_msg += "Complain/Request New Uploaded,\n";
                } else {
                    sync_msg += "Complain/Request -New uploading Prob.,\n";
                }
            } else {
                sync_msg += "No data found for uploading,\n";
            }
        } catch (Exception e) {
            // Exceptions here append nothing to sync_msg, so a failed upload produces no toast
            // text.
            e.printStackTrace();

        }
    }
    /**
     * Function to Download Soc. News from Server
     */


    private void Download_News()  {


        // Fetches only new society news. It sends the stored "Last_News_Id" and, after inserting
        // the returned rows, saves the pk_id of the last row processed. For example, rows 41, 42
        // and 43 store 43, which is sent on the next run.
        HttpRequest socMemConfigRequest = new HttpRequest();

        try {

            JSONObject post_jsonData = new JSONObject();
            post_jsonData.put("socId", staffPreference.getString("socId", "0"));
            post_jsonData.put("Last_News_Id", staffPreference.getInt("Last_News_Id", 0));
            response = socMemConfigRequest.sendJSONPost(URL_PART
                    + "get_news", post_jsonData);

            JSONArray array = new JSONArray(response);
            total_item_sync = array.length();

            Map<String, String> sync_count = new HashMap<String, String>();
            sync_count.put("ID", "10");
            sync_count.put("Msg", "Soc. News Downloaded");
            sync_count.put("Count", String.valueOf(total_item_sync));
            // A count record with ID "10" is added to the shared Utils list on every successful
            // parse, even when the count is 0.
            Utils.sync_count_arraylist.add(sync_count);
            int pk_id=0;

            if (array.length() > 0) {
                for (int counter = 0; counter < array.length(); counter++) {
                    JSONObject jsonObject = array.getJSONObject(counter);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("pk_id",
                            jsonObject.getInt("pk_id"));
                    contentValues.put("date_time",
                            jsonObject.getString("date_time"));
                    contentValues.put("title",
                            jsonObject.getString("title"));
                    contentValues.put("details",
                            jsonObject.getString("details"));
                    contentValues.put("title_bg_color",
                            jsonObject.getString("title_bg_color"));
                    contentValues.put("extra",
                            jsonObject.getString("extra"));
                    contentValues.put("entry_by",
                            jsonObject.getInt("entry_by"));
                    contentValues.put("entry_by_name",
                            jsonObject.getString("entry_by_name"));
                    contentValues.put("entry_date_time",
                            jsonObject.getString("entry_date_time"));
                    // New news rows start with Read set to 0.
                    contentValues.put("Read", 0);
                    pk_id=jsonObject.getInt("pk_id");
                    db.InsertData("Soc_News", contentValues);



                }
                // Runs only after every row was inserted. A failure partway through keeps the
                // inserted rows but leaves the old id, so those rows are requested again next
                // time.
                sPrefEditor.putInt("Last_News_Id", pk_id);
                sPrefEditor.commit();

                sync_msg += "Soc.News -" + total_item_sync + " New Downloaded,\n";
            } else {
                sync_msg += "Soc.News -Not Found,\n";

            }
        } catch (Exception e) {
            e.printStackTrace();

            sync_msg += "Soc.News -Not Found,\n";
        }
    }
    /**
     * Replaces the whole Director_List table with the server's list for this society and records a
     * count entry with ID "11".
     */
    private void DirectorList()  {


        HttpRequest socMemConfigRequest = new HttpRequest();

        try {

            JSONObject post_jsonData = new JSONObject();
            post_jsonData.put("socId", staffPreference.getString("socId", "0"));
            response = socMemConfigRequest.sendJSONPost(URL_PART
                    + "get_director", post_jsonData);

            JSONArray array = new JSONArray(response);
            total_item_sync = array.length();

            Map<String, String> sync_count = new HashMap<String, String>();
            sync_count.put("ID", "11");
            sync_count.put("Msg", "Director List Downloaded");
            sync_count.put("Count", String.valueOf(total_item_sync));
            Utils.sync_count_arraylist.add(sync_count);

            // Cleared only after the reply parsed as an array, so a failed request keeps the
            // previous list, unlike DownLoad_Images.
            db.DeleteAllData("Director_List");
            if (array.length() > 0) {

                for (int counter = 0; counter < array.length(); counter++) {
                    JSONObject jsonObject = array.getJSONObject(counter);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("designation",
                            jsonObject.getString("designation"));
                    contentValues.put("email",
                            jsonObject.getString("email"));
                    contentValues.put("mobile",
                            jsonObject.getString("mobile"));
                    contentValues.put("name",
                            jsonObject.getString("name"));
                    contentValues.put("photo",
                            jsonObject.getString("photo"));
                    contentValues.put("pkid",
                            jsonObject.getInt("pkid"));
                    contentValues.put("remarks",
                            jsonObject.getString("remarks"));
                    // displayOrder arrives as a string and is parsed to an int. A non-numeric
                    // value throws NumberFormatException, which ends the loop with a partial table
                    // and a "Not Found" message.
                    contentValues.put("displayOrder",
                            Integer.parseInt(jsonObject.getString("displayOrder")));


                    db.InsertData("Director_List", contentValues);



                }
                sPrefEditor.commit();

                sync_msg += "Directors list -" + total_item_sync + " New Downloaded,\n";
            } else {
                sync_msg += "Directors list -Not Found,\n";

            }
        } catch (Exception e) {
            e.printStackTrace();

            sync_msg += "Directors list -Not Found,\n";
        }
    }
    /**
     * Replaces the Download_From_List table with the server's list of downloadable forms and
     * records a count entry with ID "12". It uses the same clear-after-parse order as
     * DirectorList.
     */
    private void DownloadList()  {


        HttpRequest socMemConfigRequest = new HttpRequest();

        try {

            JSONObject post_jsonData = new JSONObject();
            post_jsonData.put("socId", staffPreference.getString("socId", "0"));
            response = socMemConfigRequest.sendJSONPost(URL_PART
                    + "get_download", post_jsonData);

            JSONArray array = new JSONArray(response);
            total_item_sync = array.length();

            Map<String, String> sync_count = new HashMap<String, String>();
            sync_count.put("ID", "12");
            sync_count.put("Msg", "Form Downloaded");
            sync_count.put("Count", String.valueOf(total_item_sync));
            Utils.sync_count_arraylist.add(sync_count);

            // As with directors, the table is cleared only once the reply has parsed, so a request
            // failure keeps the old rows.
            db.DeleteAllData("Download_From_List");
            if (array.length() > 0) {

                for (int counter = 0; counter < array.length(); counter++) {
                    JSONObject jsonObject = array.getJSONObject(counter);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("downloadpath",
                            jsonObject.getString("downloadpath"));
                    contentValues.put("title",
                            jsonObject.getString("title"));
                    contentValues.put("udatetime",
                            jsonObject.getString("udatetime"));
                    contentValues.put("pkid",
                            jsonObject.getInt("pkid"));
                    db.InsertData("Download_From_List", contentValues);



                }
                sPrefEditor.commit();

                sync_msg += "Form list -" + total_item_sync + " New Downloaded,\n";
            } else {
                sync_msg += "Form list -Not Found,\n";

            }
        } catch (Exception e) {
            e.printStackTrace();

            sync_msg += "Form list -Not Found,\n";
        }
    }


}
