package com.galderex.lyricalvideomaker;

import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Response listener.
 */
class HomeResponseListener implements Response.Listener<JSONObject> {

    /**
     * Concrete Activity.
     */
    final Home home;

    /**
     * Constructor.
     *
     * @param home Concrete Activity. Notice that access is not private.
     */
    HomeResponseListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    @Override
    public void onResponse(
            final JSONObject response) {

        /*
         * Convert JSON object to string.
         */
        String json = response.toString();

        Log.d("RRR","mResponse---"+json);
        /*
         * Save string to preferences.
         */
        SharedPreferences.Editor editor = this.home.preferences.edit();
        // The whole response is stored as JSON text under AdConfig.RESPONSE_KEY, replacing any
        // earlier value.
        editor.putString(AdConfig.RESPONSE_KEY, json);
        // commit() writes synchronously and returns a success flag, which is not checked.
        editor.commit();
    }
}
