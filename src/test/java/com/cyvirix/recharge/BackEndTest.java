package com.cyvirix.recharge;

import com.cyvirix.recharge.commons.HttpRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The app's own society request code against the stand-in server the hosts setting points at. */
@RunWith(RobolectricTestRunner.class)
public class BackEndTest {

    @Test
    public void registerMemberOnceOnly() throws Exception {
        TestSupport.device();
        JSONObject body = new JSONObject().put("society_code", "GV1001").put("mobile_no", "9876500001")
                .put("password", "asha@123").put("device_id", "d1").put("notification_code", "");
        String url = "http://socapi.society.example/society_app_wcf/RestServiceImpl.svc/register_member";
        JSONObject first = new JSONObject(new HttpRequest().sendJSONPost(url, body));
        assertEquals(200, first.getInt("status"));
        assertEquals(101, first.getInt("perId"));
        JSONObject again = new JSONObject(new HttpRequest().sendJSONPost(url, body));
        assertNotEquals(200, again.getInt("status"));
    }
}
