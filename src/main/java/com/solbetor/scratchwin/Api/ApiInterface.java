/*
 * Declares the form-encoded POST calls the app makes to its backend, each returning a Retrofit
 * Call that yields a ResponceData. Retrofit builds the implementation at runtime from these
 * annotations: each @Field name becomes a form key, and each path is resolved against the client's
 * base URL. Nothing is sent until the caller executes or enqueues the returned Call.
 */
package com.solbetor.scratchwin.Api;

import com.solbetor.scratchwin.model.ResponceData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Sends six fields in parameter order, with the user's name, email and invite code alongside
     * the api_key and sk values.
     */
    @FormUrlEncoded
    @POST("register")
    Call<ResponceData> registerDevice(@Field("api_key") String api_key,
                                      @Field("sk") String sk,
                                      @Field("first_name") String first_name,
                                      @Field("last_name") String last_name,
                                      @Field("email") String email,
                                      @Field("invite_code") String invite_code);

    @FormUrlEncoded
    @POST("wl")
    Call<ResponceData> redeemCreditList(@Field("sk") String sk,
                                        @Field("api_key") String api_key,
                                        @Field("user_id") String user_id
    );

    /**
     * Unlike the other calls, this one sends zender_nonce where the others send api_key.
     */
    @FormUrlEncoded
    @POST("snwbrevalidation")
    Call<ResponceData> validateEmail(@Field("zender_nonce") String zender_nonce,
                                     @Field("sk") String sk,
                                     @Field("email") String email
    );

    @FormUrlEncoded
    @POST("data_update")
    Call<ResponceData> extraCredit(@Field("sk") String sk,
                                   @Field("api_key") String api_key,
                                   @Field("user_id") String user_id,
                                   @Field("points") String points,
                                   @Field("daily_check_in") Long daily_check_in,
                                   @Field("scratch") Long scratch);

    @FormUrlEncoded
    @POST("wr")
    Call<ResponceData> redeemCredit(@Field("sk") String sk,
                                    @Field("api_key") String api_key,
                                    @Field("user_id") String user_id,
                                    @Field("points") String points,
                                    @Field("email") String email,
                                    @Field("phone_number") String phone_number,
                                    @Field("name") String name,
                                    @Field("type") String type
    );

}
