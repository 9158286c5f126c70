/*
 * Robolectric tests of HttpRequest, Utils profile fetching, Isconnected and Utils.DownloadFiles
 * against the server that StubServer runs. Most tests first call TestSupport.device(). The test
 * that stops StubServer starts it again in finally, so the tests after it still get answers.
 */
package com.cyvirix.recharge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvirix.recharge.commons.HttpRequest;
import com.cyvirix.recharge.commons.Isconnected;
import com.cyvirix.recharge.commons.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app's own society request code against the stand-in server the hosts setting points at. */
@RunWith(RobolectricTestRunner.class)
public class BackEndTest {

    @Test
    public void registerMemberOnceOnly() throws Exception {
        TestSupport.device();
        // The same body is sent twice: the first registration must return status 200 with perId
        // 101, and the repeat must return any other status.
        JSONObject body = new JSONObject().put("society_code", "GV1001").put("mobile_no", "9876500001")
                .put("password", "asha@123").put("device_id", "d1").put("notification_code", "");
        String url = "http://socapi.society.example/society_app_wcf/RestServiceImpl.svc/register_member";
        JSONObject first = new JSONObject(new HttpRequest().sendJSONPost(url, body));
        assertEquals(200, first.getInt("status"));
        assertEquals(101, first.getInt("perId"));
        JSONObject again = new JSONObject(new HttpRequest().sendJSONPost(url, body));
        assertNotEquals(200, again.getInt("status"));
    }

    @Test
    public void requestToAStoppedServerFails() throws Exception {
        TestSupport.device();
        StubServer.stop();
        // Any Exception counts as the expected failure. fail() throws AssertionError, an Error, so
        // the catch below does not swallow it.
        try {
            String url = "http://socapi.society.example/society_app_wcf/RestServiceImpl.svc/register_member";
            new HttpRequest().sendJSONPost(url, new JSONObject().put("society_code", "GV1001"));
            fail("no error for a request that got no answer");
        } catch (Exception expected) {
        } finally {
            // Starting the server again in finally keeps it up for later tests even when this test
            // fails.
            StubServer.start();
        }
    }

    @Test
    public void profileFetchedTwice() {
        TestSupport.device();
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes socId and mem_id synchronously, so they are in place before the profile
        // call reads them.
        ctx.getSharedPreferences("SocMemPref", 0).edit().putString("socId", "1").putInt("mem_id", 101).commit();
        assertEquals(Utils.SUCCESS, Utils.GetProfileFromServer(ctx));
        // A second fetch with the same preferences must succeed too.
        assertEquals(Utils.SUCCESS, Utils.GetProfileFromServer(ctx));
    }

    @Test
    public void profileOfAnUnknownMemberFails() {
        TestSupport.device();
        Context ctx = RuntimeEnvironment.getApplication();
        // mem_id 999 has no profile on the server, so SERVER_ERROR is expected.
        ctx.getSharedPreferences("SocMemPref", 0).edit().putString("socId", "1").putInt("mem_id", 999).commit();
        assertEquals(Utils.SERVER_ERROR, Utils.GetProfileFromServer(ctx));
    }

    @Test
    public void wifiOnlyDeviceIsConnected() {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile network info is set to null, so a connected Wi-Fi network alone must be enough
        // for isConnected to return true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new Isconnected(ctx).isConnected());
    }

    @Test
    public void downloadGivesTheSavedFilesPath() {
        TestSupport.device();
        // Only the returned path is checked; it must name a file that exists after the download.
        String path = Utils.DownloadFiles(RuntimeEnvironment.getApplication(), "http://api.example/files/logo.png");
        assertTrue(path, new java.io.File(path).isFile());
    }
}
