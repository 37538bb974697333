/*
 * Exit screen with exit and back buttons and a four-column grid of apps, read from a JSON response
 * stored in the "Apps" shared preferences. onCreate sizes both buttons from the screen dimensions,
 * attaches their listeners and then calls loadApps. loadApps needs preferences and
 * appsRecyclerView to be set first.
 */
package com.galderex.lyricalvideomaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ExitActivity extends Activity {
    ImageView exitButton;
    ImageView backButton;
    TextView titleView;
    private SharedPreferences preferences;
    private RecyclerView appsRecyclerView;
    private List<AppInfo> apps;
    private AppListAdapter appsAdapter;

    /**
     * Expects a JSON object with an "Apps" array, which Gson maps to AppInfo objects. An empty
     * stored value returns early, and any parse error is printed; in both cases the grid is left
     * without an adapter.
     */
    private void loadApps() {
        try {
            final Gson jsonMapper = new Gson();
            final String json = this.preferences.getString(AdConfig.RESPONSE_KEY, "");
            if (json.equals("")) {
                return;
            }
            // Arrays.asList gives a fixed-size list backed by the parsed array, so entries cannot
            // be added to or removed from apps.
            this.apps = Arrays.asList(jsonMapper.fromJson(new JSONObject(json).getJSONArray("Apps").toString(), AppInfo[].class));
            this.appsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
            this.appsAdapter = new AppListAdapter(this, this.apps);
            this.appsRecyclerView.setAdapter(this.appsAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_exit);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.exitButton = (ImageView) this.findViewById(R.id.exitButton);
        this.backButton = (ImageView) this.findViewById(R.id.backButton);
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.preferences = this.getSharedPreferences("Apps", MODE_PRIVATE);
        this.appsRecyclerView = (RecyclerView) this.findViewById(R.id.appsList);
        // Width is widthPixels*300/1080 and height is heightPixels*120/1920, so a 1080x1920 screen
        // gives 300x120 and a 720x1280 screen gives 200x80. The top margin also scales with width:
        // 70 on a 1080-wide screen.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels * 300 / 1080, this.getResources().getDisplayMetrics().heightPixels * 120 / 1920);
        // The exit button gets a left margin of widthPixels*170/1080, and the back button below
        // mirrors it with a right margin.
        layoutParams.setMargins(this.getResources().getDisplayMetrics().widthPixels * 170 / 1080, this.getResources().getDisplayMetrics().widthPixels * 70 / 1080, 0, 0);
        this.exitButton.setLayoutParams(layoutParams);
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels * 300 / 1080, this.getResources().getDisplayMetrics().heightPixels * 120 / 1920);
        layoutParams2.setMargins(0, this.getResources().getDisplayMetrics().widthPixels * 70 / 1080, this.getResources().getDisplayMetrics().widthPixels * 170 / 1080, 0);
        this.backButton.setLayoutParams(layoutParams2);
        this.exitButton.setOnClickListener(new ExitClickListener());
        this.backButton.setOnClickListener(new BackClickListener());
        this.loadApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            ExitActivity.this.onBackPressed();
        }
    }

    class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // finishAffinity closes this activity and the activities beneath it in the task that
            // share its affinity.
            ExitActivity.this.finishAffinity();
        }
    }
}
