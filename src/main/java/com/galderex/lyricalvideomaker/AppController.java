package com.galderex.lyricalvideomaker;

import android.app.Application;
import android.text.TextUtils;

public class AppController extends Application {
    public static final String TAG = "AppController";
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppController instance;

    private X.r_2 requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Built on first use from the application context, so the queue outlives any activity.
     */
    public X.r_2 getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Y.o_2.a(this.getApplicationContext());
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(final X.q_2<T> req, final String str) {
        String s;
        // A null or empty tag falls back to TAG before the request is queued.
        if (TextUtils.isEmpty(str)) {
            s = TAG;
        } else {
            s = str;
        }
        req.a(s);
        this.getRequestQueue().a(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppController.instance = this;
        G.a_2.a_7(this);
    }
}
