package com.cyvirix.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.my_socity.Registration_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the wallet screens: login state in "mypref", logout, message dialog, and the check
 * of the saved society members.
 */
public class Util {

    /**
     * The "mypref" keys LoginActivity writes, cleared again by logoutPref.
     */
    public static final String USER_ID = "UserID";
    public static final String PORTAL_USER_ID = "portalUserId";
    public static final String NAME = "Name";
    public static final String MOBILE = "Mobile";
    public static final String EMAIL = "Email";

    /**
     * Tells the user with a toast when there is no connection.
     */
    public static boolean isConnected(Context context) {
        boolean connected = new Isconnected(context).isConnected();
        if (!connected) {
            Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
        return connected;
    }

    /**
     * A request queue for one request: it stops its threads once that request is done.
     */
    public static RequestQueue oneRequestQueue(Context context) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }

    /**
     * Saved members registered on another device are removed once the user confirms the alert;
     * when no member is left, registration starts again.
     */
    public static void checkUserExistsNewCall(final Context context) {
        final SharedPreferences staffPreference = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        final List<RegisterRes> otherusers = new ArrayList<RegisterRes>();
        List<RegisterRes> users = new ArrayList<RegisterRes>();
        users.addAll(Utils.getSavedUsers(context));
        if (users.size() > 0) {
            String fmsg = "", otherNames = "";
            for (RegisterRes res : users) {
                if (res.getDeviceId() != null) {
                    if (res.getDeviceId().equals(Utils.GetDeviceID(context)) == false) {
                        otherNames += " " + res.getPerName();
                        otherusers.add(res);
                    }
                } else {
                    otherusers.add(res);
                }

            }
            if (TextUtils.isEmpty(otherNames.trim()) == false) {
                for (RegisterRes other : otherusers) {
                    fmsg += other.getPerName() + " is registerred in "
                            + other.getDeviceId() + " ";
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage(fmsg).setCancelable(false)
                        .setTitle("Alert")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                for (RegisterRes other : otherusers) {
                                    Utils.removeUser(context, other);
                                    if (other.getReg_id() == staffPreference
                                            .getInt("regId", -1)) {
                                        staffPreference.edit().putInt("regId", -1).commit();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                AlertDialog dMessage = alert.create();
                dMessage.setCancelable(false);
                dMessage.show();
            }
        }

        if (Utils.getSavedUsers(context).size() == 0) {
            // no saved users left: restart at the registration screen
            Intent intent = new Intent(context, Registration_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Utils.FinishAcivityIntent(context, intent);
        }
    }

    /**
     * Forgets the logged-in wallet user.
     */
    public static void logoutPref(Context context) {
        context.getSharedPreferences(Splash.mypreference, Context.MODE_PRIVATE).edit()
                .remove(USER_ID)
                .remove(PORTAL_USER_ID)
                .remove(Splash.Logun)
                .remove(Splash.Logpw)
                .remove(NAME)
                .remove(MOBILE)
                .remove(EMAIL)
                .remove(Splash.Name)
                .remove(Splash.Email)
                .commit();
    }

    /**
     * Back to the login screen as a fresh task; the caller finishes itself.
     */
    public static void logOut(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A message dialog with OK; the message may hold HTML.
     */
    public static void ShowDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(Html.fromHtml(msg == null ? "" : msg))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public static String getStringPreferences(Context context, String key, String def) {
        return context.getSharedPreferences(Splash.mypreference, Context.MODE_PRIVATE).getString(key, def);
    }
}
