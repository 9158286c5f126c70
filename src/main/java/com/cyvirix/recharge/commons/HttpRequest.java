/*
 * Wraps an Apache DefaultHttpClient with fixed timeouts. It sends a string body by POST and
 * returns the response body as a string. Every public post method ends in the three-argument
 * sendPost. The last HttpPost and HttpResponse are stored in fields, so abort acts on the most
 * recent request. Because of these fields, one instance handles one request at a time.
 */
package com.cyvirix.recharge.commons;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    private String ret = "";
    
    JSONObject Jobj;
	JSONArray Jary;
    HttpResponse response = null;
    HttpPost httpPost = null;
    HttpGet httpGet = null;
    DefaultHttpClient httpClient;
    HttpContext localContext;
    public HttpRequest() {
        
        // sets up parameters
        BasicHttpParams params = new BasicHttpParams();
        // Both the connect timeout and the socket read timeout are 10000 ms, which is 10 seconds.
        HttpConnectionParams.setConnectionTimeout(params,
                10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        
        
    
        httpClient = new DefaultHttpClient(params);
        // One context object is reused for every request on this instance, so its state carries
        // over between calls.
        localContext = new BasicHttpContext();
    }

    public void clearCookies() {
        this.httpClient.getCookieStore().clear();
    }

    /**
     * If no post has been sent yet, httpPost is null and the exception is swallowed, so abort does
     * nothing.
     */
    public void abort() {
        try {
            if (this.httpClient != null) {
            	this.httpPost.abort();
            }
        } catch (Exception e) {
        }
    }

    /**
     * POST
     * 
     * @throws java.net.SocketTimeoutException
     * @throws org.apache.http.conn.ConnectTimeoutException
     */
    public String sendPost(String url, String postParameters)
            throws SocketTimeoutException, ConnectTimeoutException {
        return sendPost(url, postParameters, null);
    }
    /**
     * POST JSONARRAY
     * 
     * @throws java.net.SocketTimeoutException
     * @throws org.apache.http.conn.ConnectTimeoutException
     */
    public String sendJSONArrayPost(String url, JSONArray postParameters)
            throws SocketTimeoutException, ConnectTimeoutException {
    	
        return sendPost(url, postParameters.toString(), "application/json");
    }
    /**
     * POST JSON
     * 
     * @throws java.net.SocketTimeoutException
     * @throws org.apache.http.conn.ConnectTimeoutException
     */
    public String sendJSONPost(String url, Object postParameters)
			throws SocketTimeoutException, ConnectTimeoutException {
		// Accepts any object and sends its toString(), so a JSONObject, a JSONArray and a
		// ready-made JSON string all work. A null argument throws before any request is made.
		return sendPost(url, postParameters.toString(), "application/json");
	}
    
    public String sendJSONObjectPost(String url, JSONObject postParameters) throws SocketTimeoutException,
    ConnectTimeoutException {
		return sendPost(url, postParameters.toString(), "application/json");
	}



	
	public String sendPost(String url, String postParameters,
            String contentType) throws SocketTimeoutException,
            ConnectTimeoutException {
    	
    	// The cookie policy is set again on every call, on the client's shared parameters.
    	this.httpClient.getParams().setParameter(
    			ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
        this.httpPost = new HttpPost(url);
        this.response = null;
        this.httpPost.setHeader("Content-Type",
                "application/json");
        StringEntity tmp = null;

        try {
            tmp = new StringEntity(postParameters, "utf-8");
            tmp.setContentEncoding("UTF-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
        }

        try {
            this.httpPost.setEntity(tmp);
            // Timeout exceptions are rethrown as their checked types so callers can treat them on
            // their own. Every other failure is wrapped in an unchecked RuntimeException.
            this.response = this.httpClient.execute(this.httpPost,
    				this.localContext);
            if (response != null) {             
            	ret = EntityUtils.toString(response.getEntity());
            }
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ret;
    }
    /**
     * Parses the text into a JSONObject. If the JSON is malformed, it prints the error and returns
     * the previous value of Jobj, which is null on the first call.
     */
    public JSONObject RegisterUserJson(String json){
		try {
			 Jobj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Jobj;
		
	}

}
