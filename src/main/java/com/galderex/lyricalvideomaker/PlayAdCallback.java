package com.galderex.lyricalvideomaker;

class PlayAdCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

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
    PlayAdCallback(
            final Play play) {

        /*
         * Save object.
         */
        this.play = play;
    }
    /**
     * Only calls the superclass, so behaviour matches the base class.
     */
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }

}
