package com.galderex.lyricalvideomaker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class AppLinkClickListener implements View.OnClickListener {
    final AppListAdapter parent;
    final AppInfo app;

    AppLinkClickListener(AppListAdapter parent, AppInfo app) {
        this.parent = parent;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Opens the link only when online. Otherwise it shows a short toast and does nothing else.
        if (AdConfig.isOnline(this.parent.context)) {
            Uri uri = Uri.parse(this.app.getApp_link());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                this.parent.context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // If no activity accepts the flagged intent, it retries a plain VIEW intent with
                // the same link and no extra flags. If none accepts that either, nothing opens.
                try {
                    this.parent.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.app.getApp_link())));
                } catch (ActivityNotFoundException e2) {
                }
            }
        } else {
            Toast.makeText(this.parent.context, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        }
    }
}
