/*
 * Declares the service's endpoints for Retrofit, each a POST that sends a caller-built request
 * body and gets back either a Gson-decoded object or list or, for inserting a request and for a
 * forgotten password, the raw response body.
 */
package com.cyvirix.recharge.transporter;

import com.cyvirix.recharge.ChangePass;
import com.cyvirix.recharge.res.BalRes;
import com.cyvirix.recharge.res.ComboRes;
import com.cyvirix.recharge.res.GetRequest;
import com.cyvirix.recharge.res.GetSchemaPolicy;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

public interface WebServices {

    String HOST = "https://api.example/society_app_wcf/RestServiceImpl.svc/";

    @POST("get_dropdownlist")
    Call<List<ComboRes>> getSimpleJsonObject(@Body RequestBody bodyRequest);

    @POST("getLastSocBalance")
    Call<BalRes> getLastSocBalance(@Body RequestBody bodyRequest);

    @POST("getRequest")
    Call<List<GetRequest>> getRequest(@Body RequestBody bodyRequest);

    @POST("InsertRequest")
    Call<ResponseBody> insertRequest(@Body RequestBody bodyRequest);

    @POST("get_scheme_policy")
    Call<List<GetSchemaPolicy>> getSchemaPolicy(@Body RequestBody bodyRequest);

    @POST("changePassword")
    Call<ChangePass> getChangePassword(@Body RequestBody bodyRequest);

    @POST("forgetPassword")
    Call<ResponseBody> getForgotPassword(@Body RequestBody bodyRequest);

}
