package com.galderex.lyricalvideomaker;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for the request; errors are ignored.
 */
class HomeErrorListener implements Response.ErrorListener {

    /**
     * Concrete Activity.
     */
    final Home home;

    /**
     * Constructor.
     *
     * @param home Concrete Activity. Notice that access is not private.
     */
    HomeErrorListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    /**
     * Failures are ignored, so a response stored earlier under AdConfig.RESPONSE_KEY stays in
     * place.
     */
    @Override
    public void onErrorResponse(
            final VolleyError error) {
    }
}
