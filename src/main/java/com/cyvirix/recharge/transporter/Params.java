/*
 * Builds the JSON bodies that the Services calls send, each wrapped by toBody as an OkHttp
 * RequestBody with the application/json UTF-8 media type. Most builders start from person, which
 * puts socId and perId, and then add their own keys. A JSONException is only printed, and the body
 * is still built from whatever was put before the failure, so every builder returns a body.
 */
package com.cyvirix.recharge.transporter;

import com.cyvirix.recharge.res.GetRequest;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON request bodies of the Services calls.
 */
public class Params {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Serialises the object to its JSON text; for example, person("1", 101) becomes an object
     * holding socId "1" and perId 101.
     */
    private static RequestBody toBody(JSONObject jsonObject) {
        return RequestBody.create(JSON, jsonObject.toString());
    }

    /**
     * socId goes in as a JSON string and perId as a JSON number.
     */
    private static JSONObject person(String socId, int perId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("socId", socId);
        jsonObject.put("perId", perId);
        return jsonObject;
    }

    public static RequestBody getLastSocBalanceParams(String socId, int perId) {
        JSONObject jsonObject = new JSONObject();
        // If person throws, jsonObject stays the empty object made above, so the body is {}.
        try {
            jsonObject = person(socId, perId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toBody(jsonObject);
    }

    public static RequestBody getChangePassParams(String socId, int perId, String oldPass, String newPass) {
        JSONObject jsonObject = new JSONObject();
        // The password keys are added to the object person returned; a failure part-way leaves the
        // keys put so far.
        try {
            jsonObject = person(socId, perId);
            jsonObject.put("oldPassword", oldPass);
            jsonObject.put("newPassword", newPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toBody(jsonObject);
    }

    /**
     * pkId 0 asks for all of the member's requests.
     */
    public static RequestBody getRequestParams(String socId, int perId, int pkId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = person(socId, perId);
            jsonObject.put("pkId", pkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toBody(jsonObject);
    }

    /**
     * Body of get_scheme_policy and get_dropdownlist.
     */
    public static RequestBody getSocParams(String socId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socId", socId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toBody(jsonObject);
    }

    /**
     * Copies each GetRequest field under its own key. Where a getter returns null, JSONObject.put
     * removes the key instead of writing null, so that key is left out of the body.
     */
    public static RequestBody getInsertRequestParams(String socId, int perId, GetRequest request) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = person(socId, perId);
            jsonObject.put("ssId", request.getSsId());
            jsonObject.put("title", request.getTitle());
            jsonObject.put("details", request.getDetails());
            jsonObject.put("extra", request.getExtra());
            jsonObject.put("loanFdAmt", request.getLoanFdAmt());
            jsonObject.put("instAmt", request.getInstAmt());
            jsonObject.put("duration", request.getDuration());
            jsonObject.put("durationDWMY", request.getDurationDWMY());
            jsonObject.put("initialAmt", request.getInitialAmt());
            jsonObject.put("initialAmtPaid", request.getInitialAmtPaid());
            jsonObject.put("opDate", request.getOpDate());
            jsonObject.put("cheqNo", request.getCheqNo());
            jsonObject.put("cheqBank", request.getCheqBank());
            jsonObject.put("cheqBranch", request.getCheqBranch());
            jsonObject.put("bankGLAcc", request.getBankGLAcc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toBody(jsonObject);
    }

    /**
     * This body has socId and mobile_no but no perId; the mobile key uses an underscore, unlike
     * the camel-case keys elsewhere.
     */
    public static RequestBody getForgotPasswordParams(String socId, String mobileNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socId", socId);
            jsonObject.put("mobile_no", mobileNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toBody(jsonObject);
    }
}
