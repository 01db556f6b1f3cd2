/*
 * Lazily builds one Retrofit instance on the server base URL, with an OkHttp client and Gson
 * conversion. The IFDogService proxy it creates is exposed as httpService.
 */
package com.ixrotra.attendantfdog.comm;

import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * retrofit + okhttp 接口管理类
 */
public class RetrofitAndOKHttpManager {
    private static RetrofitAndOKHttpManager instance;
    public IFDogService httpService;

    public static RetrofitAndOKHttpManager getInstance(){
        // The first call builds the client and the service; later calls return the same ones.
        if (instance == null){
            instance = new RetrofitAndOKHttpManager();
        }
        return instance;
    }

    private RetrofitAndOKHttpManager(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CommConstants.SERVER_BASE_URL)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(IFDogService.class);
    }
}
