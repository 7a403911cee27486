/*
 * Builds one Retrofit instance on the first getClient call, with NRTApp's base URL and a Gson
 * converter, and returns that same instance on every later call. Its callback executor posts each
 * response callback to a handler on the main looper.
 */
package com.solbetor.scratchwin.Api;

import android.os.Handler;
import android.os.Looper;

import com.solbetor.scratchwin.NRTApp;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Null until the first getClient call; after that the base URL is fixed, so a later change to
     * what getBU returns has no effect.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(NRTApp.getBU())
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks run on the main thread, as the screens that get them expect
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
