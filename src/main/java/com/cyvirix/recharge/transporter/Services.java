/*
 * Gives callers one shared object whose methods return Retrofit calls for the web service's POST
 * endpoints. The first getInstance call builds the Retrofit proxy on the shared OkHttp client,
 * with 60-second read and connect timeouts and a Gson converter. Later calls reuse that proxy.
 * Each instance method passes its request body straight to the matching WebServices method, so the
 * caller still has to execute or enqueue the returned Call.
 */
package com.cyvirix.recharge.transporter;

import com.cyvirix.recharge.ChangePass;
import com.cyvirix.recharge.res.BalRes;
import com.cyvirix.recharge.res.ComboRes;
import com.cyvirix.recharge.res.GetRequest;
import com.cyvirix.recharge.res.GetSchemaPolicy;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Body;

public class Services {

    private static Services INSTANCE;
    private static OkHttpClient okHttpClient;
    private static WebServices service = null;

    static {
        INSTANCE = new Services();
        okHttpClient = new OkHttpClient();
    }

    public static Services getInstance() {
        // The proxy is built only once, and the timeouts are set on the client before it is handed
        // to the builder.
        if (service == null) {
            okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
            service = new Retrofit.Builder()
                    .baseUrl(WebServices.HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build().create(WebServices.class);
        }
        return INSTANCE;
    }

    /**
     * Every wrapper reads the static service field, so getInstance must have run first; until then
     * service is null.
     */
    public Call<List<ComboRes>> getSimpleJsonObject(@Body RequestBody bodyRequest) {
        return service.getSimpleJsonObject(bodyRequest);
    }

    public Call<BalRes> getLastSocBalance(@Body RequestBody bodyRequest) {
        return service.getLastSocBalance(bodyRequest);
    }

    public Call<List<GetRequest>> getRequest(@Body RequestBody bodyRequest) {
        return service.getRequest(bodyRequest);
    }

    public Call<ResponseBody> insertRequest(@Body RequestBody bodyRequest) {
        return service.insertRequest(bodyRequest);
    }

    public Call<List<GetSchemaPolicy>> getSchemaPolicy(@Body RequestBody bodyRequest) {
        return service.getSchemaPolicy(bodyRequest);
    }

    public Call<ChangePass> getChangePassword(@Body RequestBody bodyRequest) {
        return service.getChangePassword(bodyRequest);
    }

    public Call<ResponseBody> getForgotPassword(@Body RequestBody bodyRequest) {
        return service.getForgotPassword(bodyRequest);
    }


}
