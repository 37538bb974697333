package com.galderex.lyricalvideomaker;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener.
 */
class PlayAdListener extends AdListener {

    /**
     * Concrete Activity.
     *
     */
    final Play play;

    /**
     * Constructor.
     *
     * @param play Concrete Activity. Notice that access is not private.
     */
    PlayAdListener(
            final Play play) {

        /*
         * Save object.
         */
        this.play = play;
    }


    /**
     * Load failures are ignored; nothing retries or falls back.
     */
    @Override
    public void onAdFailedToLoad(
            final int errorCode) {
    }
}
