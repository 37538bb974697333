/*
 * Application subclass that stores itself in a static field when it is created and lazily builds
 * one Volley request queue on the application context. addToRequestQueue tags each request before
 * queueing it. getInstance returns null until onCreate has run.
 */
package com.galderex.lyricalvideomaker;

import android.app.Application;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    public static final String TAG = "AppController";
    private static AppController instance;

    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        return this.requestQueue;
    }

    /**
     * A null or empty tag falls back to TAG, so every queued request carries a non-empty tag.
     */
    public <T> void addToRequestQueue(final Request<T> req, final String tag) {
        String requestTag;
        if (TextUtils.isEmpty(tag)) {
            requestTag = TAG;
        } else {
            requestTag = tag;
        }
        req.setTag(requestTag);
        this.getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppController.instance = this;
        MultiDex.install(this);
    }
}
