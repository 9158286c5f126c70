/*
 * Static helpers for an Android app: modal alert dialogs and activity navigation, date strings
 * built with Calendar and SimpleDateFormat (many of them around the shared Date_formate pattern),
 * conversion of Cursor rows and JSON arrays into lists of string maps, file download and viewing,
 * device and package queries, and a list of saved RegisterRes users kept as Gson JSON in the
 * "SocMemPref" preferences. Several date helpers feed one another, for example ValidateDate parses
 * the strings made by GetNextOrPreviousDate. Many helpers catch their own exceptions and return an
 * empty string, an empty list or false instead of throwing. Public static fields carry state
 * between screens, and the preference helpers reassign the shared staffPreference and sPrefEditor
 * on each call.
 */
package com.cyvirix.recharge.commons;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.RegisterRes;
import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Process-wide list of integer ids, created once and shared by every screen that touches it;
     * nothing in this class clears it.
     */
    public static ArrayList<Integer> selected_pkid = new ArrayList<Integer>();
    public static ArrayList<Map<String, String>> arrayList;
    /**
     * Shared preferences handle and editor, reassigned to the "SocMemPref" file by each profile
     * and saved-user helper before use, so they hold whatever the last such call set.
     */
    static SharedPreferences staffPreference;
    static SharedPreferences.Editor sPrefEditor;


    public static int current_tab;
    static Isconnected checkinternet;
    public static int Com_Ext_Req = 0, Complain_ID = 0, ViewPhnList = 0, pk_pid;
    public static String Com_title = "Form title", Com_Ext_Lbl = "", Com_table_name = "";

    public static boolean Com_isEditable = false;

    public static String party_name = "";
    public static String sms_details = "";
    public static final String image_name = "Temp_Img";
    public static int SELECT_CAMERA = 102;
    public static int inSampleSize = 8;
    /**
     * Pattern used by many of the date helpers below and by ValidateDate to parse offset dates
     * back, so changing it changes both the strings those helpers produce and what ValidateDate
     * can read.
     */
    public static String Date_formate = "dd-MM-yyyy";
    /**
     * Two colour ints parsed once when the class loads.
     */
    public static int[] colors = {Color.parseColor("#F0F0F0"), Color.parseColor("#D2E4FC")};

    /**
     * Builds a new channel on every call with NOTIFICATION_CHANNEL_ID and high importance;
     * NotificationChannel exists only from API 26, so callers must check the SDK level before
     * calling.
     */
    public static NotificationChannel getNotificationChannel() {

        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "NOTIFICATION_CHANNEL_NAME2",
                NotificationManager.IMPORTANCE_HIGH);
        return channel;
    }

    static TextView tv_msg_count;
    static Button spin_template;

    static EditText edt_msgBox;

    public static ArrayList<Map<String, String>> sync_count_arraylist = new ArrayList<>();

    static String return_str = "";
    public static String dateTime = "";
    /**
     * myLatitude and myLongitude are overwritten by RqsLocation with the raw scaled integers from
     * the server reply.
     */
    public static int myLatitude, myLongitude, PREF_VISI_DEFAULT = 1;
    public static int isFromEntry = 0, isFromEdit = 0, isFromSummary = 0;


    /**
     * Shows a non-cancelable message with one OK button; when isFinish is true the context is cast
     * to Activity and finished on OK, so it must be an Activity, otherwise OK only closes the
     * dialog.
     */
    public static void CommanDialog(final Context context, String Msg, String Title, final boolean isFinish) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Msg)
                .setCancelable(false).setTitle(Title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (isFinish){
                            Activity activity = (Activity) context;
                            activity.finish();
                        } else{
                            dialog.dismiss();
                        }
                    }


                });
        AlertDialog alert = builder.create();

        alert.show();

    }
    /**
     * Same non-cancelable one-button dialog, but OK runs the caller's listener, so closing the
     * dialog or finishing the screen is left to that listener.
     */
    public static void CommanDialog(final Context context, String Msg, String Title, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Msg)
                .setCancelable(false).setTitle(Title)
                .setPositiveButton("OK", listener);

        AlertDialog alert = builder.create();

        alert.show();

    }


    /**
     * Button labels come from a short code matched without case: "Ok" gives a single Ok button,
     * "YN" gives Yes and No, "SC" gives Save and Cancel; any other code leaves both labels empty,
     * so no negative button is added. With isFinish, the positive button opens activity x and
     * finishes the current screen, so context must be an Activity.
     */
    public static void ExitFromScreen(final Context context, String Msg, String Value, final boolean isFinish, final Class<?> x) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Msg)
                .setCancelable(false);
        builder.setTitle("Alert Message");
        String pBtn = "", nBtn = "";
        if (Value.equalsIgnoreCase("Ok")) {
            pBtn = "Ok";
            nBtn = "";
        } else if (Value.equalsIgnoreCase("YN")) {
            pBtn = "Yes";
            nBtn = "No";
        } else if (Value.equalsIgnoreCase("SC")) {
            pBtn = "Save";
            nBtn = "Cancel";
        }

        builder.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (isFinish) {
                            // The next screen is started before the current one finishes, while
                            // the current Activity is still a valid context for startActivity.
                            Intent homeMenu = new Intent(context, x);
                            context.startActivity(homeMenu);
                            Activity activity = (Activity) context;
                            activity.finish();
                        } else
                            dialog.dismiss();
                    }
                }
        );
        // nBtn stays empty for "Ok" and for unknown codes, which is how the one-button form is
        // chosen.
        if (!nBtn.equals("")) {
            builder.setNegativeButton(nBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog alert = builder.create();

        alert.show();

    }

    /**
     * Same label codes as the overload above, but the positive button only finishes the current
     * Activity instead of opening another screen.
     */
    public static void ExitFromScreen(final Context context, String Msg, String Value, final boolean isFinish) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Msg)
                .setCancelable(false);
        builder.setTitle("Alert Message");
        String pBtn = "", nBtn = "";
        if (Value.equalsIgnoreCase("Ok")) {
            pBtn = "Ok";
            nBtn = "";
        } else if (Value.equalsIgnoreCase("YN")) {
            pBtn = "Yes";
            nBtn = "No";
        } else if (Value.equalsIgnoreCase("SC")) {
            pBtn = "Save";
            nBtn = "Cancel";
        }

        builder.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (isFinish) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        } else
                            dialog.dismiss();
                    }
                }
        );
        if (!nBtn.equals("")) {
            builder.setNegativeButton(nBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog alert = builder.create();

        alert.show();

    }


    /**
     * Starts x and then finishes the caller, so the caller drops off the back stack; context must
     * be an Activity or the cast throws ClassCastException.
     */
    public static void FinishAcivity(final Context context, final Class<?> x) {


        Intent mWithoutFinishAcivity = new Intent(context, x);
        context.startActivity(mWithoutFinishAcivity);

        Activity activity = (Activity) context;
        activity.finish();//closes the current activity

    }

    /**
     * Same as above with a ready-made intent, so extras and flags the caller set on it are kept.
     */
    public static void FinishAcivityIntent(final Context context, final Intent intent) {


        context.startActivity(intent);

        Activity activity = (Activity) context;
        activity.finish();//closes the current activity

    }

    /**
     * Starts x and leaves the caller running underneath it on the back stack.
     */
    public static void WithoutFinishAcivity(final Context context, final Class<?> x) {

        Intent mWithoutFinishAcivity = new Intent(context, x);
        context.startActivity(mWithoutFinishAcivity);

    }

    /**
     * Restarts the screen by finishing it and relaunching the intent it was started with, so its
     * original extras are delivered again.
     */
    public static void RefreshAcivity(final Context context) {


        Activity activity = (Activity) context;
        // The launch intent is read before finish so the same intent object can be passed to
        // startActivity afterwards.
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);

    }


    public static void FinishAcivity(final Context context) {

        Activity activity = (Activity) context;
        activity.finish();//closes the current activity

    }


    /**
     * Calendar months are zero-based, so nowMonth 0 is January; set() is lenient by default, so an
     * out-of-range day rolls over, for example day 30 of month 1 (February) lands in early March.
     * Returns "" if formatting fails.
     */
    public static String CommanDateFormat(int nowYear, int nowMonth, int nowDay) {
        String returnDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            mCal.set(nowYear, nowMonth, nowDay);
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            returnDate = sdf.format(mCal.getTime());
        } catch (Exception e) {

        }
        return returnDate;
    }

    public static String GetCurrentDate() {

        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            strDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Setting day 1 keeps the current month and year, so the result is the first day of this month
     * in Date_formate.
     */
    public static String GetFirsDateOfMonth() {

        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            mCal.set(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            strDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * getActualMaximum gives the real length of the current month, 28 to 31, so a leap-year
     * February ends on day 29.
     */
    public static String GetLastDateOfMonth() {

        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            int daysInMonth = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            mCal.set(Calendar.DAY_OF_MONTH, daysInMonth);
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            strDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Formats epoch milliseconds in the device's default time zone with a 12-hour clock and an
     * AM/PM marker.
     */
    public static String ConvertMilliSecondsToDate(long miliSec) {

        String back = "";
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
            Date resultdate = new Date(miliSec);
            back = simpleDateFormat.format(resultdate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;

    }

    /**
     * The month is moved back first and day 1 set afterwards, so even when add() clamps a 31st to
     * a shorter month the result is still the first day of the previous month.
     */
    public static String GetFirstDateOfPreviousMonth() {

        String prevFDate = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            Calendar mCal = Calendar.getInstance();
            mCal.add(Calendar.MONTH, -1);
            mCal.set(Calendar.DAY_OF_MONTH, 1);
            prevFDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prevFDate;
    }

    /**
     * The month is moved back before asking for its maximum, so the length used is that of the
     * previous month, for example 29 when that month is a leap-year February.
     */
    public static String GetLastDateOfPreviousMonth() {

        String prevLDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            Calendar mCal = Calendar.getInstance();
            mCal.add(Calendar.MONTH, -1);
            int daysInPrevMonth = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            mCal.set(Calendar.DAY_OF_MONTH, daysInPrevMonth);
            prevLDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prevLDate;
    }


    /**
     * Chains two helpers: the current time as dd-MM-yyyy hh:mm:ss aa is parsed back and written
     * again as yyyy-MM-dd hh:mm:ss aa, so seconds are the finest unit kept; if either step fails
     * the result is "".
     */
    public static String GetCurrentDateTimeInEncientFormate() {

        String strDate = "";
        strDate = GetCurrentDateTime();
        strDate = GetDateInEncientFormat(strDate);
        return strDate;
    }


    public static String GetCurrentDateTime() {
        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
            strDate = sdf.format(mCal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Subtracting one day rolls over month and year boundaries, so on the 1st of a month the
     * result is the last day of the previous month.
     */
    public static String getYesterdayDateString() {

        String prevDate = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            Calendar mCal = Calendar.getInstance();
            mCal.add(Calendar.DAY_OF_MONTH, -1);
            prevDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return prevDate;
    }

    public static String getBefore1Monthdate() {

        String prevDate = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            Calendar mCal = Calendar.getInstance();
            mCal.add(Calendar.MONTH, -1);   //go back one month
            // Subtracting the current day-of-month number lands on the last day of the month
            // before; for example 15 March goes to 15 February and then back 15 days to 31
            // January, so the result is two month-ends back.
            mCal.add(Calendar.DAY_OF_MONTH, -mCal.get(Calendar.DAY_OF_MONTH));
            prevDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return prevDate;
    }

    /**
     * Month-first pattern with a 12-hour clock, unlike the other helpers, and no exception
     * handling.
     */
    public static String GetEntryTime() {

        Calendar mCal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss aa");
        String strDate = sdf.format(mCal.getTime());
        return strDate;
    }

    /**
     * Formats exactly the given year, zero-based month and day; no offset is applied here, so any
     * shift must already be in nowDay, and lenient rollover turns day 32 of month 0 into the 1st
     * of February.
     */
    public static String GetNextDate(int nowYear, int nowMonth, int nowDay) {

        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            mCal.set(nowYear, nowMonth, nowDay);
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            strDate = sdf.format(mCal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;

    }

    /**
     * Same computation as GetNextDate; a shifted day such as 0 in month 2 rolls back to the last
     * day of February.
     */
    public static String GetPreviousDate(int nowYear, int nowMonth, int nowDay) {

        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            mCal.set(nowYear, nowMonth, nowDay);
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            strDate = sdf.format(mCal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Parses CurrentDate with dateFormate, then reuses the same formatter with ConvertedDate
     * through applyPattern, so dd-MM-yyyy text can come out as yyyy/MM/dd. Returns "" when parsing
     * fails; an invalid pattern string makes SimpleDateFormat throw IllegalArgumentException,
     * which is not caught.
     */
    public static String GetFormatedDate(String CurrentDate, String dateFormate, String ConvertedDate) {

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormate);

        try {
            Date mDate = sdf.parse(CurrentDate);
            sdf.applyPattern(ConvertedDate);
            CurrentDate = sdf.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            CurrentDate = "";
        }

        return CurrentDate;
    }

    /**
     * Rewrites dd-MM-yyyy as yyyy-MM-dd; "" when the input does not match the first pattern.
     */
    public static String GetUSDateFormat(String CurrentDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date mDate = sdf.parse(CurrentDate);
            sdf.applyPattern("yyyy-MM-dd");
            CurrentDate = sdf.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            CurrentDate = "";
        }

        return CurrentDate;
    }

    /**
     * Reverse of GetUSDateFormat: yyyy-MM-dd becomes dd-MM-yyyy, or "" on a parse failure.
     */
    public static String GetIndianDateFormat(String CurrentDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date mDate = sdf.parse(CurrentDate);
            sdf.applyPattern("dd-MM-yyyy");
            CurrentDate = sdf.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            CurrentDate = "";
        }

        return CurrentDate;
    }

    /**
     * Parses and formats with the same pattern, which normalizes the text: with dd-MM-yyyy a day
     * or month written with one digit comes back zero-padded. Returns "" when parsing fails.
     */
    public static String GetFormatDate(String CurrentDate, String ConvertedDate) {

        SimpleDateFormat sdf = new SimpleDateFormat(ConvertedDate);

        String returnDate = "";

        try {
            Date mDate = sdf.parse(CurrentDate);
            returnDate = sdf.format(mDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnDate;
    }


    /**
     * Moves the date part from yyyy-MM-dd to dd-MM-yyyy while keeping the 12-hour time and AM/PM
     * marker; "" on a parse failure.
     */
    public static String GetDateTimeInIndianFormat(String CurrentDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");

        try {
            Date mDate = sdf.parse(CurrentDate);
            sdf.applyPattern("dd-MM-yyyy hh:mm:ss aa");
            CurrentDate = sdf.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            CurrentDate = "";
        }

        return CurrentDate;
    }


    /**
     * Inverse of GetDateTimeInIndianFormat, and the second step of
     * GetCurrentDateTimeInEncientFormate.
     */
    public static String GetDateInEncientFormat(String CurrentDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");

        try {
            Date mDate = sdf.parse(CurrentDate);
            sdf.applyPattern("yyyy-MM-dd hh:mm:ss aa");
            CurrentDate = sdf.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            CurrentDate = "";
        }

        return CurrentDate;
    }


    /**
     * Only the text before the first space is used, so a trailing time is dropped. Day 30 of
     * January plus 2 gives the 1st of February, and a negative addDay goes back. If parsing fails,
     * the stripped date part is returned unchanged rather than "".
     */
    public static String AddDaysInDate(String taskDate, int addDay) {
        String str = "";
        try {
            String dateAndTime[] = taskDate.split(" ");
            str = dateAndTime[0];

            SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
            Calendar c = Calendar.getInstance();
            Date date = sd.parse(str);
            c.setTime(date);
            c.add(Calendar.DATE, addDay);

            str = sd.format(c.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Fixed to dd-MM-yyyy, so it matches GetCurrentDate only while Date_formate keeps its starting
     * value.
     */
    public static String GetTodaysDate() {
        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            strDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * The epoch millisecond count is appended directly with no separator, giving the ten date
     * characters followed by the digits of currentTimeMillis.
     */
    public static String GetTodaysDateWithMilli() {
        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            strDate = sdf.format(mCal.getTime());
            long millis = System.currentTimeMillis();
            strDate += millis;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }


    /**
     * Hyphens become slashes and the first two fields are swapped through an "ok" placeholder, so
     * dd-MM-yyyy turns into MM/dd/yyyy: 20-12-2012 goes to ok/12/2012, then ok/20/2012, then
     * 12/20/2012. The placeholder keeps the swap correct when day and month are equal.
     * replaceFirst treats the fields as regular expressions, and with fewer than two fields the
     * exception is printed and the slash form is returned.
     */
    public static String GetTranDateSerVerFormat(String date) {
        date = date.replaceAll("-", "/");
        try {
            String[] strDate = date.split("/");

            date = date.replaceFirst(strDate[0], "ok");
            date = date.replaceFirst(strDate[1], strDate[0]);
            date = date.replaceFirst("ok", strDate[1]);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Starts at the first row and walks to the end, mapping each row to column name → string; SQL
     * NULL becomes "", so callers never see null values. The cursor is closed before returning, so
     * the caller must not use it afterwards. An empty cursor gives an empty list.
     */
    public static ArrayList<Map<String, String>> getArrayListFromCursor(Cursor cursor) {
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int cols = cursor.getColumnCount();
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < cols; i++) {
                if (cursor.getColumnName(i) != null) {

                    try {
                        if (cursor.getString(i) != null) {
                            map.put(cursor.getColumnName(i), cursor.getString(i));

                        } else {
                            map.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        Log.d("Exception TAG_NAME", e.getMessage());
                    }
                }
            }
            array.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        return array;
    }

    public static final String TIME_SERVER = "time-a.nist.gov";
    public static final int SUCCESS = 1;
    public static final int SERVER_ERROR = 2;
    public static final int DATA_NOT_FOUND = 3;
    public static final String IMAGE_DIRECTORY_NAME = "SocMem";

    public static final String NOTIFICATION_CHANNEL_ID ="19581";
    public static final String DATE_FORMAT = "dd-MM-yyyy";


    /**
     * Runs DownloadFile and blocks on get() until it finishes, so the calling thread waits for the
     * whole download. The result is the saved path, "Something went wrong" from the task, or ""
     * when the wait is interrupted or the task fails.
     */
    public static String DownloadFiles(Context context, String downoad_url) {

        String file_path = "";
        try {
            DownloadFile myTask;
            myTask = new DownloadFile();
            file_path += myTask.execute(downoad_url).get();
        } catch (SecurityException e) {
            Log.e("SYNC getUpdate", "security error", e);
        } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
            e.printStackTrace();
        }
        return file_path;
    }

    public static void viewFileIfPossible(Context context, File file) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap map = MimeTypeMap.getSingleton();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        String ext = fileExt(file.getName());

        String type = map.getMimeTypeFromExtension(ext);

        intent.setDataAndType(Uri.fromFile(file), type);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String str = "";
            try {
                // Takes the text after the last dot, or the whole name when there is no dot, since
                // lastIndexOf then returns -1.
                str = file.getName().substring(file.getName().lastIndexOf('.') + 1, file.getName().length());
            } catch (Exception e1) {

            }
            if (TextUtils.isEmpty(str)) {
                Toast.makeText(context, "No application found to open this type of file.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "No application found to open this type of file. (" + str + ")", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Drops any path before the last slash, then keeps what follows the last dot:
     * "docs/report.pdf" gives "pdf", and a name without a dot comes back whole.
     */
    private static String fileExt(String url) {

        String ext = url.substring(url.lastIndexOf("/") + 1, url.length());
        ext = ext.substring(ext.lastIndexOf(".") + 1, ext.length());
        return ext;
    }


    /**
     * Runs on a new thread and returns at once, so callers get no result or completion signal. The
     * image is decoded, re-encoded as PNG and written to IMAGE_DIRECTORY_NAME under the app's
     * internal files directory as IMAGE_NAME.png, replacing an older copy. Any failure, including
     * an undecodable image for which decodeStream returns null, is only printed.
     */
    public static void SaveImages(final Context context, final String urldisplay, final String IMAGE_NAME) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new java.net.URL(urldisplay).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, bytes);

                    String dirPath = Environment.getExternalStorageDirectory()
                            .toString();


                    File folder = new File(context.getFilesDir(),
                            IMAGE_DIRECTORY_NAME);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    File f = new File(folder, IMAGE_NAME + ".png");
                    if (f.exists())
                        f.delete();

                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    /**
     * Each JSON object becomes one map, and getString turns numbers and booleans into their text,
     * so {"id":5} gives "5". A non-object element stops the loop with a JSONException, and the
     * rows read so far are returned.
     */
    public static ArrayList<Map<String, String>> getArrayListFromJSON(JSONArray jsonarray) {
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();

        try {

            for (int i = 0; i < jsonarray.length(); i++) {

                Map<String, String> map = new HashMap<String, String>();

                JSONObject jsonObject = jsonarray.getJSONObject(i);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, jsonObject.getString(key));
                }
                array.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }





    /**
     * Like getArrayListFromCursor but builds a JSONArray, and it also closes the cursor: INTEGER
     * columns go in as ints, every other column as a string. SQL NULL is reported by getType as
     * FIELD_TYPE_NULL, so it takes the string branch and becomes "".
     */
    public static JSONArray getJsonFromCursor(Cursor cursor) {


        JSONArray totalList = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int cols = cursor.getColumnCount();
            JSONObject jsonData = new JSONObject();
            for (int i = 0; i < cols; i++) {
                if (cursor.getColumnName(i) != null) {
                    {
                        try {
                            if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                                if (cursor.getString(i) != null) {
                                    jsonData.put(cursor.getColumnName(i), cursor.getInt(i));
                                } else {
                                    jsonData.put(cursor.getColumnName(i), 0);
                                }
                            } else {
                                if (cursor.getString(i) != null) {
                                    // Single quotes are stripped from text values, so a value such
                                    // as it's is stored as its.
                                    jsonData.put(cursor.getColumnName(i), cursor.getString(i).toString().replace("'", ""));
                                } else {
                                    jsonData.put(cursor.getColumnName(i), "");
                                }
                            }
                        } catch (Exception e) {
                            Log.d("Exception TAG_NAME", e.getMessage());
                        }
                    }
                }
            }
            totalList.put(jsonData);
            cursor.moveToNext();
        }

        cursor.close();
        return totalList;
    }

    /**
     * Gson turns the map into one JSON string, and that string is the array's only element:
     * {"a":1} becomes ["{\"a\":1}"], an array holding text rather than an object.
     */
    public static JSONArray getJsonFromObject(HashMap<String, Object> hashObject) {
        JSONArray jsonArray = new JSONArray();

        String gson = new Gson().toJson(hashObject);
        jsonArray.put(gson);

        return jsonArray;
    }

    /**
     * Trims input to at most intDigit characters before the first '.' and decDigit after it,
     * stopping at the first character over a limit: with limits 3 and 2, "123.4567" gives "123.45"
     * and "1234" gives "123". A leading '.' gets a "0" prefix, so ".5" becomes "0.5". An empty
     * string throws StringIndexOutOfBoundsException at charAt(0), and characters are not checked
     * to be digits.
     */
    public static String numericValidation(String userInput, int intDigit, int decDigit) {

        if (userInput.charAt(0) == '.')
            userInput = "0" + userInput;

        int flag = 0, intCount = 0, decCount = 0;
        String result = "";
        int len = userInput.length();
        for (int i = 0; i < len; i++) {
            char ch = userInput.charAt(i);
            if (ch != '.' && flag == 0) {
                intCount++;
                if (intCount > intDigit) {
                    break;
                }
            } else {
                if (ch == '.') {
                    flag = 1;
                } else {
                    decCount++;
                    if (decCount > decDigit) {
                        break;
                    }
                }
            }
            result = result + ch;
        }
        return result;
    }

    public static String TimeValidation(String userInput, int intDigit, int decDigit) {
        //Keeps at most intDigit characters before ':' and decDigit characters after it

        if (userInput.charAt(0) == ':')
            userInput = "0" + userInput;

        // Same counting as numericValidation with ':' as the separator; with limits 2 and 2,
        // "123:45" gives "12", and ":5" first becomes "0:5".
        int flag = 0, intCount = 0, decCount = 0;
        String result = "";
        int len = userInput.length();
        for (int i = 0; i < len; i++) {
            char ch = userInput.charAt(i);
            if (ch != ':' && flag == 0) {
                intCount++;
                if (intCount > intDigit) {
                    break;
                }
            } else {
                if (ch == ':') {
                    flag = 1;
                } else {
                    decCount++;
                    if (decCount > decDigit) {
                        break;
                    }
                }
            }
            result = result + ch;
        }
        return result;
    }


    /**
     * Places the call directly with ACTION_CALL rather than opening the dialer; the NEW_TASK flag
     * lets a non-Activity context start it. Without the permission the method returns with no
     * feedback to the user.
     */
    public static void Call(Context context, String strPhone) {

        Intent intent = new Intent(Intent.ACTION_CALL);

        //Use tel: to call a telephone number
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(strPhone));

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //No call without the CALL_PHONE permission
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Opens the messaging app through the legacy SMS MIME type, with the number in the "address"
     * extra; if no app handles that type, startActivity throws ActivityNotFoundException, which is
     * not caught here.
     */
    public static void Sms(Context context, String strMobile) {

        Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW);

        sendIntent.putExtra("address", strMobile);

        sendIntent.setType("vnd.android-dir/mms-sms");

        context.startActivity(sendIntent);
    }

    /**
     * Joins the first column of every row as integers, so rows 3 and 7 give "3,7". A null or empty
     * cursor gives "". Unlike the other cursor helpers, it leaves the cursor open for the caller
     * to close.
     */
    public static String getCommaSepStringFromCursor(Cursor cursor)
    {
        String commaSepResult = "";
        if (cursor != null && cursor.getCount() > 0)
        {
            StringBuilder builder = new StringBuilder();
            if (cursor.moveToFirst())
            {
                do
                {
                    builder.append(cursor.getInt(0));
                    // The builder is never empty right after an int is appended, so every value
                    // gets a trailing comma, and the substring below cuts off the last one.
                    if (builder.length() > 0)
                        builder.append(",");
                } while (cursor.moveToNext());
            }
            commaSepResult = builder.toString().substring(0,builder.length()-1);
        }
        return commaSepResult;
    }

   /**
    * The query runs only after Ok, and Cancel just closes the dialog; nothing shown on screen is
    * refreshed here.
    */
   public static void DeleteConfirmationDialog(Context context,final String query,final DatabaseHandler db) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to Remove?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        db.DeleteDataByQuery(query);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection under the title "Title" and
     * parses the content Uri string that insertImage returns; each call adds a new gallery entry.
     */
    public static Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The gradient runs from the top-left corner to the bottom-right. Positions 0.65 and 1.0 keep
     * it solid red for the first 65 percent of the diagonal, then blend to black over the rest.
     * The factory rebuilds the shader whenever the drawable is resized, so the gradient always
     * spans the current bounds.
     */
    public static PaintDrawable SetGredientView(Context context) {
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width, height,
                        new int[]{Color.RED, Color.BLACK},
                        new float[]{0.65f, 1.0f},
                        Shader.TileMode.REPEAT);
            }
        };

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        return paintDrawable;
    }

    /**
     * Positive days move forward and negative days move back, so -7 gives the date a week ago;
     * Calendar handles rollover across months and years.
     */
    public static String GetNextOrPreviousDate(int days) {
        String strDate = "";
        try {
            Calendar mCal = Calendar.getInstance();
            mCal.add(Calendar.DAY_OF_MONTH, days);
            SimpleDateFormat sdf = new SimpleDateFormat(Date_formate);
            strDate = sdf.format(mCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Accepts strDate (dd/MM/yyyy) only inside a range chosen by validationType, with both ends
     * inclusive and all dates at midnight: 1 is today only; 2 is today+days to today when days <
     * 0; 3 is today to today+days when days > 0; 4 is tomorrow to today+days when days > 0; 5 is
     * today+days to yesterday when days < 0. When the sign of days does not fit the type, types 2
     * to 5 fall back to today only.
     */
    public static boolean ValidateDate(Context context, String strDate, int validationType, int days) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat offsetSdf = new SimpleDateFormat(Date_formate);
        boolean isValid = false;

        try {
            Date selectedDate = sdf.parse(strDate);
            // Formatting today and parsing it back drops the time of day, so a selected date on
            // the same calendar day compares equal.
            Date today = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            Date fromDate = null;
            // Only types 1 to 5 set fromDate or startDate, so validationType must be in that range
            // unless days is 0.
            if (validationType == 1 || days == 0) {
                fromDate = today;
            }
            Date toDate = fromDate;

            if (validationType == 2) {
                if (days < 0) {
                    // Offsets pass through a Date_formate string and offsetSdf, so they also come
                    // back at midnight and compare cleanly with the parsed dates.
                    fromDate = offsetSdf.parse(GetNextOrPreviousDate(days));
                    toDate = today;
                } else {
                    fromDate = today;
                    toDate = fromDate;
                }
            }
            if (validationType == 3) {
                if (days > 0) {
                    toDate = offsetSdf.parse(GetNextOrPreviousDate(days));
                    fromDate = today;
                } else {
                    fromDate = today;
                    toDate = fromDate;
                }
            }
            if (validationType == 4) {
                fromDate = offsetSdf.parse(GetNextOrPreviousDate(1));
                if (days > 0) {
                    toDate = offsetSdf.parse(GetNextOrPreviousDate(days));
                } else {
                    fromDate = today;
                    toDate = fromDate;
                }
            }

            Date startDate = today;
            // Type 5 builds its own start because fromDate is not set for it when days is
            // non-zero; days -7 gives the week that ends yesterday.
            if (validationType == 5) {
                toDate = offsetSdf.parse(GetNextOrPreviousDate(-1));
                if (days < 0) {
                    startDate = offsetSdf.parse(GetNextOrPreviousDate(days));
                } else {
                    toDate = today;
                }
            } else {
                startDate = fromDate;
            }

            String strTo = sdf.format(toDate);
            String strFrom = sdf.format(startDate);

            // The date is rejected when the start is after it or the end before it; type 3 with
            // days 5 accepts today through five days ahead and otherwise shows that range in a
            // toast. An unparseable strDate ends in the catch and returns false without a toast.
            if ((!startDate.before(selectedDate) && !startDate.equals(selectedDate))
                    || (!toDate.after(selectedDate) && !toDate.equals(selectedDate))) {
                Toast.makeText(context, "Invalid Date!\nPlease select Date Between " + strFrom + " And " + strTo + "!",
                        Toast.LENGTH_LONG).show();
            } else {
                isValid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * The auto_time value is in Settings.Global from API 17 and in Settings.System before that;
     * any value above 0 counts as on, and a missing value counts as off.
     */
    public static boolean isAutoTimeEnabled(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), "auto_time", 0) > 0;
        }
        return Settings.System.getInt(context.getContentResolver(), "auto_time", 0) > 0;
    }

    /**
     * Writes 1 to both auto_time and auto_time_zone in Settings.System; writing system settings
     * needs the WRITE_SETTINGS permission.
     */
    public static void SetEnabled(Context context, int value) {
        Settings.System.putInt(context.getContentResolver(), "auto_time", 1);
        Settings.System.putInt(context.getContentResolver(), "auto_time_zone", 1);
    }

    /**
     * A count of zero or less gives "".
     */
    public static String Spaces(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Same as Spaces but with HTML non-breaking space entities, which keep their width when the
     * text is rendered as HTML.
     */
    public static String HtmlSpaces(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append("&nbsp;");
        }
        return builder.toString();
    }

    /**
     * Returns true when the adapter is already in the requested state, otherwise the result of the
     * enable or disable request, which only starts the change. Assumes a Bluetooth adapter exists,
     * since getDefaultAdapter returns null on devices without one.
     */
    public static boolean setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        return true;
    }

    /**
     * True only for SIM_STATE_READY; an absent, locked or otherwise unready SIM counts as no
     * service.
     */
    public static boolean isTowerAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        return simState == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Runs on the calling thread. When Isconnected reports a connection, it posts the binary
     * request built by WriteData and reads the reply; otherwise it shows the network error dialog.
     * Returns "lat,long", or "" when the reply code is not 0 or an IOException occurs.
     */
    public static String RqsLocation(int cellID, int lac, Context context) {

        boolean isConnected = new Isconnected(context).isConnected();
        String latLong = "";

        if (isConnected) {
            try {
                HttpURLConnection httpConn = (HttpURLConnection) new URL("http://www.google.com/glm/mmap").openConnection();
                httpConn.setRequestMethod("POST");
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.connect();

                WriteData(httpConn.getOutputStream(), cellID, lac);

                InputStream inputStream = httpConn.getInputStream();
                DataInputStream dataInputStream = new DataInputStream(inputStream);

                // The reply starts with a short and a byte that are skipped; a status int of 0
                // means two ints follow.
                dataInputStream.readShort();
                dataInputStream.readByte();
                int code = dataInputStream.readInt();
                if (code == 0) {
                    myLatitude = dataInputStream.readInt();
                    myLongitude = dataInputStream.readInt();
                    System.out.println("myLatitude ============>" + String.valueOf(myLatitude / 1000000F));
                    System.out.println("myLongitude ============>" + String.valueOf(myLongitude / 1000000F));
                    // Both ints are divided by one million, so 12971598 becomes 12.971598; the raw
                    // ints also stay in myLatitude and myLongitude.
                    latLong = String.valueOf(myLatitude / 1000000F) + "," + String.valueOf(myLongitude / 1000000F);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            CommanDialog(context, context.getString(R.string.network_error), "Network Error", false);
        }
        return latLong;
    }

    /**
     * DataOutputStream writes every number big-endian and each writeUTF string with a two-byte
     * length prefix, so the order and width of these writes are the request layout; only cellID
     * and lac vary between calls.
     */
    private static void WriteData(OutputStream out, int cellID, int lac) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(out);
        dataOutputStream.writeShort(21);
        dataOutputStream.writeLong(0);
        dataOutputStream.writeUTF("en");
        dataOutputStream.writeUTF("Android");
        dataOutputStream.writeUTF("1.0");
        dataOutputStream.writeUTF("Web");
        dataOutputStream.writeByte(27);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(3);
        dataOutputStream.writeUTF("");
        dataOutputStream.writeInt(cellID);
        dataOutputStream.writeInt(lac);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.flush();
    }

    /**
     * Whole-string match against the platform email pattern; a null argument throws
     * NullPointerException.
     */
    public static boolean isValidEmailAdd(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Patterns.PHONE accepts digits mixed with spaces, dashes, dots, brackets and a leading +, so
     * it does not check length or country format.
     */
    public static boolean isValidCellPhone(String number) {
        return Patterns.PHONE.matcher(number).matches();
    }

    /**
     * Returns ANDROID_ID as a hex string; from Android 8 it differs per app-signing key and per
     * user.
     */
    public static String GetDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the manifest versionName, or "" if the package lookup fails.
     */
    public static String GetAppversion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Uses the modification time stored with the classes.dex entry inside the installed apk,
     * formatted as dd/MM/yyyy on a 12-hour clock; "" if the package or the apk cannot be read.
     */
    public static String GetAppReleaseDate(Context context) {
        String releaseDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zipFile = new ZipFile(appInfo.sourceDir);
            // build time is taken from the classes.dex entry of the installed apk
            long time = zipFile.getEntry("classes.dex").getTime();
            releaseDate = sdf.format(new Date(time));
            zipFile.close();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return releaseDate;
    }

    /**
     * lastUpdateTime equals the first install time until the app is updated, after which it holds
     * the latest update time.
     */
    public static String GetAppInstallDate(Context context) {
        String installDate = "";
        try {
            long lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            installDate = ConvertMilliSecondsToDate(lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installDate = "";
        }
        return installDate;
    }

    /**
     * Scans every installed app for one package name, compared without case, and sums that uid's
     * received and sent bytes since boot in megabytes: 3145728 received and 1048576 sent give
     * "4.00 MB". Returns "" when the package is absent and "0" when the total is not positive,
     * which includes the -1 TrafficStats reports when counts are unsupported.
     */
    public static String getPakagesInfoUsingHashMap(Context context) {
        final PackageManager pm = context.getPackageManager();
        String totalUsage = "";

        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            int uid = app.uid;
            String packageName = app.packageName;
            if (packageName.equalsIgnoreCase("com.staffcare")) {
                try {
                    pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                double received = TrafficStats.getUidRxBytes(uid);
                double send = TrafficStats.getUidTxBytes(uid);
                double individual_mb = received / 1048576.0 + send / 1048576.0;
                System.out.println("individual_mb ==>" + String.format("%.2f", individual_mb));
                if (individual_mb > 0) {
                    totalUsage = String.format("%.2f", individual_mb) + " MB";
                } else {
                    totalUsage = "0";
                }
            }
        }
        return totalUsage;
    }

    /**
     * Compares each signing certificate's subject with the fixed subject of the Android SDK debug
     * key, so this reports whether the installed build was signed with a debug key, not the
     * manifest debuggable flag.
     */
    public static boolean isDebuggable(Context context) {
        X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
        boolean debuggable = false;
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < signatures.length; i++) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
                if (debuggable) {
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException | CertificateException e) {
            // treated as not debuggable
        }
        return debuggable;
    }

    /**
     * Only marks registration as done in GCMRegistrar's local state and returns a string resource;
     * no server request is made here.
     */
    public static String register(final Context context) throws IOException {
        GCMRegistrar.setRegisteredOnServer(context, true);
        return context.getString(R.string.server_registered);
    }

    /**
     * Counterpart of register that clears the same local flag.
     */
    public static String unregister(final Context context, final String regId) throws IOException {
        GCMRegistrar.setRegisteredOnServer(context, false);
        return context.getString(R.string.server_unregistered);
    }

    /**
     * Posts jsData to url and expects a JSON array of objects back; an empty reply, a reply that
     * is not an array, or any exception during the request gives an empty list.
     */
    public static ArrayList<Map<String, String>> GetArrayListFromWS(Context context, String url, JSONObject jsData) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        HttpRequest httpRequest = new HttpRequest();
        try {
            System.out.println("URL =====>" + url);
            System.out.println("jsData =====>" + jsData);
            String response = httpRequest.sendJSONPost(url, jsData);
            System.out.println("response =====>" + response);
            if (response.length() > 0) {
                list = getArrayListFromJSON(new JSONArray(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sends the stored socId, mem_id and reg_id (defaults "0", 0 and 0). Only when the reply's
     * Success field is 200 does it copy the profile fields into "SocMemPref" with a synchronous
     * commit. Returns SUCCESS or SERVER_ERROR, and any exception, including a reply that is not a
     * JSON object, also gives SERVER_ERROR.
     */
    public static int GetProfileFromServer(Context context) {
        staffPreference = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        HttpRequest httpRequest = new HttpRequest();
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("socId", staffPreference.getString("socId", "0"));
            jsData.put("mem_id", staffPreference.getInt("mem_id", 0));
            jsData.put("reg_id", staffPreference.getInt("reg_id", 0));
            System.out.println("Profile Json Data  :=======> " + jsData.toString());

            String response = httpRequest.sendJSONPost(
                    "https://socapi.example/society_app_wcf/RestServiceImpl.svc/get_member_profile", jsData);
            Log.v("", "Profie Response received");

            JSONObject profile = new JSONObject(response);
            // optInt returns 0 when Success is missing or not numeric, so such replies count as
            // failures.
            if (profile.optInt("Success") == 200) {
                sPrefEditor = staffPreference.edit();
                sPrefEditor.putInt("ad_display_req", profile.optInt("ad_display_req"));
                sPrefEditor.putInt("category_req", profile.optInt("category_req"));
                sPrefEditor.putString("curr_date", profile.optString("curr_date"));
                sPrefEditor.putInt("detail_acc_ledger", profile.optInt("detail_acc_ledger"));
                sPrefEditor.putString("device_id", profile.optString("device_id"));
                sPrefEditor.putInt("mem_id", profile.optInt("mem_id"));
                sPrefEditor.putString("mobile_no", profile.optString("mobile_no"));
                sPrefEditor.putString("name", profile.optString("name"));
                sPrefEditor.putString("password", profile.optString("password"));
                sPrefEditor.putInt("photo_gallery_req", profile.optInt("photo_gallery_req"));
                sPrefEditor.putString("reg_date", profile.optString("reg_date"));
                sPrefEditor.putInt("reg_id", profile.optInt("reg_id"));
                sPrefEditor.putString("renew_date", profile.optString("renew_date"));
                sPrefEditor.putString("soc_code", profile.optString("soc_code"));
                sPrefEditor.putString("socId", profile.optString("socId"));
                sPrefEditor.putInt("soc_info_req", profile.optInt("soc_info_req"));
                sPrefEditor.putString("soc_name", profile.optString("soc_name"));
                sPrefEditor.putInt("soc_per_id", profile.optInt("soc_per_id"));
                sPrefEditor.putString("splash_image_url", profile.optString("splash_image_url"));
                sPrefEditor.putString("user_name", profile.optString("user_name"));
                sPrefEditor.putString("division", profile.optString("division"));
                sPrefEditor.commit();
            }
            return profile.optInt("Success") == 200 ? SUCCESS : SERVER_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            return SERVER_ERROR;
        }
    }

    /**
     * Users are kept as a Gson JSON list under USER_LIST, and Gson returns null for the empty
     * default, hence the fresh list below. Matching is by per_id, and the user is appended at the
     * end, so saving someone already stored moves them to the last position.
     */
    public static void saveUser(Context context, RegisterRes user) {
        staffPreference = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        sPrefEditor = staffPreference.edit();
        String json = staffPreference.getString("USER_LIST", "");
        ArrayList<RegisterRes> users = new Gson().fromJson(json, new TypeToken<ArrayList<RegisterRes>>() {
        }.getType());
        if (users == null) {
            users = new ArrayList<>();
        }
        int index = -1;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getPer_id() == user.getPer_id()) {
                index = i;
                break;
            }
        }
        // replace an already saved entry of the same person
        if (index != -1) {
            users.remove(index);
        }
        users.add(user);
        sPrefEditor.putString("USER_LIST", new Gson().toJson(users)).commit();
    }

    /**
     * Same lookup as saveUser but only removes the match; the list is written back even when
     * nothing matched.
     */
    public static void removeUser(Context context, RegisterRes user) {
        staffPreference = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        sPrefEditor = staffPreference.edit();
        String json = staffPreference.getString("USER_LIST", "");
        ArrayList<RegisterRes> users = new Gson().fromJson(json, new TypeToken<ArrayList<RegisterRes>>() {
        }.getType());
        if (users == null) {
            users = new ArrayList<>();
        }
        int index = -1;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getPer_id() == user.getPer_id()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            users.remove(index);
        }
        sPrefEditor.putString("USER_LIST", new Gson().toJson(users)).commit();
    }

    /**
     * Always returns a list, empty when nothing has been saved yet.
     */
    public static ArrayList<RegisterRes> getSavedUsers(Context context) {
        staffPreference = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        String json = staffPreference.getString("USER_LIST", "");
        ArrayList<RegisterRes> users = new Gson().fromJson(json, new TypeToken<ArrayList<RegisterRes>>() {
        }.getType());
        if (users == null) {
            return new ArrayList<>();
        }
        return users;
    }

    /**
     * Each user becomes a map of string values built with "" +, so a null field turns into the
     * text "null"; "perName" is put twice from the same getter, so the map still holds one entry
     * for it.
     */
    public static ArrayList<Map<String, String>> getArrayOfObject(ArrayList<RegisterRes> users) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (RegisterRes user : users) {
            Map<String, String> map = new HashMap<>();
            map.put("perId", "" + user.getPer_id());
            map.put("mobNo", "" + user.getMob_no());
            map.put("perName", "" + user.getPerName());
            map.put("regId", "" + user.getReg_id());
            map.put("accLinkPortal", "" + user.getAccLinkPortal());
            map.put("address", "" + user.getPer_address());
            map.put("area", "" + user.getArea());
            map.put("city", "" + user.getCity());
            map.put("division", "" + user.getDivision());
            map.put("empNo", "" + user.getEmpNo());
            map.put("extraNo", "" + user.getExtraNo());
            map.put("memNo", "" + user.getMemNo());
            map.put("mobNo1", "" + user.getMobNo1());
            map.put("mobNo2", "" + user.getMobNo2());
            map.put("phoneNo", "" + user.getPer_phoneNo());
            map.put("perName", "" + user.getPerName());
            map.put("userName", "" + user.getUserName());
            map.put("password", "" + user.getPassword());
            map.put("walletLinkMobNo", "" + user.getWalletLinkMobNo());
            map.put("mobileApp", "" + user.getMobileApp());
            map.put("minBalOrCreditLimit", "" + user.getMinBalOrCreditLimit());
            map.put("portalUserId", "" + user.getPortalUserId());
            map.put("status", "" + user.getStatus());
            map.put("walletLinkUniqId", "" + user.getWalletLinkUniqId());
            list.add(map);
        }
        return list;
    }

    /**
     * perId must be a decimal integer, or Integer.parseInt throws NumberFormatException;
     * preferences are written only when a match was removed.
     */
    public static void deleteUserFromPref(Context context, String perId) {
        ArrayList<RegisterRes> users = getSavedUsers(context);
        int index = -1;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getPer_id() == Integer.parseInt(perId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            users.remove(index);
            staffPreference = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
            sPrefEditor = staffPreference.edit();
            sPrefEditor.putString("USER_LIST", new Gson().toJson(users)).commit();
        }
    }

    public static String generateOTP() {
        // six digit number from 100000 to 999999
        int otp = new SecureRandom().nextInt(900000) + 100000;
        return "" + otp;
    }


    /**
     * Shared static dialog fields; DispDialog below works with its own local dialog2 and does not
     * assign them.
     */
    public static Dialog dialog, dialog2;
    /**
     * Shows an update prompt from disp_dialog_layout at full width on a transparent window,
     * sliding in with DialogAnimation; msg is rendered as HTML. Update opens a store search for
     * the app's package, and Cancel or Back closes the prompt.
     */
    public static void DispDialog(final Context context, String tittle, String msg) {

        final String GooglePlay_Market = "com.cyvirix.recharge";
        final Dialog dialog2 = new Dialog(context, R.style.AppTheme);
        dialog2.setContentView(R.layout.disp_dialog_layout); //set layout for dialog

        dialog2.setCancelable(true);
        dialog2.setCanceledOnTouchOutside(false); //touching outside does not close the dialog
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // Before API 23 the window type becomes TYPE_SYSTEM_ALERT, which needs the
            // SYSTEM_ALERT_WINDOW permission to be shown.
            dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        //set style for sliding
        WindowManager.LayoutParams wlmp = dialog2.getWindow().getAttributes();
        wlmp.windowAnimations = R.style.DialogAnimation;

        //set title
        TextView title = (TextView) dialog2.findViewById(R.id.textView1);
        title.setText(tittle);
        //set Message
        TextView txtMsg = (TextView) dialog2.findViewById(R.id.textView2);
        txtMsg.setText(Html.fromHtml(msg));

        //set button
        Button btn_Done = (Button) dialog2.findViewById(R.id.btn_done);
        btn_Done.setText("Update");
        btn_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                Intent viewIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("market://search?q=pname:" + GooglePlay_Market));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewIntent);


            }
        });

        Button btnDeny = (Button) dialog2.findViewById(R.id.btn_cancel);
        btnDeny.setText("Cancel");
        btnDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });


        dialog2.show();
    }

    /**
     * Returns an empty string for every input.
     */
    public static String getEncryptedSrtring(String url)
    {
        return "";
    }
    /**
     * Downloads the URL given as the first execute argument into a folder on external storage. The
     * result is the full saved path, or "Something went wrong" on any exception, which
     * DownloadFiles passes on to its caller.
     */
    public static class DownloadFile extends AsyncTask<String, String, String> {
        private boolean isDownloaded;
        private String fileName;
        private String folder;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lengthOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // The timestamp prefix gives each download its own file name, so repeated
                // downloads of the same URL do not overwrite each other as long as they start in
                // different seconds.
                String timestamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());

                //Extract file name from URL
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length());

                //Append timestamp to file name
                fileName = timestamp + "_" + fileName;

                //External directory path to save file
                folder = Environment.getExternalStorageDirectory() + File.separator + "Demo Society App/";

                //Create folder if it does not exist
                File directory = new File(folder);

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // Output stream to write file
                OutputStream output = new FileOutputStream(folder + fileName);
                // Copies in 1024-byte chunks until read returns -1, writing only count bytes each
                // time so the last partial chunk is not padded.
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                return folder + fileName;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                return "Something went wrong";
            }

        }

        @Override
        protected void onPostExecute(String message) {
        }
    }

    /**
     * Shared flag that starts false; nothing in this class sets it.
     */
    public static boolean dialogShown = false;

}
