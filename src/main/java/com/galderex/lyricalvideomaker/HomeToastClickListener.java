package com.galderex.lyricalvideomaker;

import android.view.View;
import android.widget.Toast;

/**
 * Toast click listener.
 */
class HomeToastClickListener implements View.OnClickListener {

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
    HomeToastClickListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    /**
     * Shows a short confirmation toast, then hands the click to AdConfig with this Home.
     */
    @Override
    public void onClick(
            final View view) {

        /*
         * Inform user.
         */
        Toast.makeText(this.home.context, "Clicked", Toast.LENGTH_SHORT).show();

        // Runs after the toast, on every click.
        AdConfig.onToastButtonClick(this.home);
    }
}
