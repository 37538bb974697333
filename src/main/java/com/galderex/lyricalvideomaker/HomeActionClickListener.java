package com.galderex.lyricalvideomaker;

import android.view.View;

/**
 * Action click listener.
 */
class HomeActionClickListener implements View.OnClickListener {

    /**
     * Concrete Activity.
     *
     */
    final Home home;

    /**
     * Constructor.
     *
     * @param home Concrete Activity. Notice that access is not private.
     */
    HomeActionClickListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    /**
     * All handling is delegated to AdConfig.onActionButtonClick with this Home.
     */
    @Override
    public void onClick(
            final View view) {

        AdConfig.onActionButtonClick(this.home);
    }
}
