/*
 * Backs a list of video paths with one card per item. Each card is sized from the screen metrics,
 * and its image is filled with a frame decoded off the UI thread. getView inflates or reuses the
 * row, scales its views, then starts a ThumbnailLoadTask, which calls extractFrame in
 * doInBackground and sets the bitmap in onPostExecute.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

public class VideoThumbnailAdapter extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept as is rather
     * than copied.
     */
    ArrayList<String> items = new ArrayList<>();
    int screenWidth, screenHeight;

    public VideoThumbnailAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
    }

    class ThumbnailViewHolder {
        LinearLayout container;
        CardView cardView;
        ImageView thumbnail;
        ImageView iconView;
        TextView titleView;

        ThumbnailViewHolder(View v) {
            this.thumbnail = v.findViewById(R.id.image);
            this.titleView = v.findViewById(R.id.text);
            this.cardView = v.findViewById(R.id.card);
            this.iconView = v.findViewById(R.id.icon);
            this.container = v.findViewById(R.id.container);
        }
    }

    /**
     * A new task starts on every getView call, even when the row's view is reused.
     */
    public class ThumbnailLoadTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        ImageView imageTarget;
        String path;

        public ThumbnailLoadTask(ImageView image, String path) {
            this.imageTarget = image;
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            this.bitmap = VideoThumbnailAdapter.this.extractFrame(this.path);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If extraction failed, the bitmap is null and the image view is cleared.
            this.imageTarget.setImageBitmap(this.bitmap);
        }
    }

    public Bitmap extractFrame(String path) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            Uri uriVideo = Uri.parse(path);
            metaRetriever.setDataSource(this.context, uriVideo);
            // The time is in microseconds, so this asks for the sync frame at or before 5 ms,
            // which is close to the first frame.
            return metaRetriever.getFrameAtTime(5000L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                // The retriever is released on both paths, and any error from release is ignored.
                metaRetriever.release();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All items report id 0.
        return 0;
    }

    /**
     * Gives each position its own view type, so a row view is only handed back for the same
     * position. An empty list falls back to the default single type.
     */
    @Override
    public int getViewTypeCount() {
        if (getCount() > 0) {
            return getCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_lay, parent, false);
            v.setTag(new ThumbnailViewHolder(v));
        } else {
            v = convertView;
        }
        ThumbnailViewHolder vh = (ThumbnailViewHolder) v.getTag();
        // sizes are scaled from a 1080x1920 reference layout
        vh.container.setPadding(0, (this.screenHeight * 40) / 1920, 0, 0);
        // Scaled from 1080 px of width: a 1080-wide screen gives a 953x431 card and a 116 px icon.
        vh.cardView.setLayoutParams(new LinearLayout.LayoutParams((this.screenWidth * 953) / 1080, (this.screenWidth * 431) / 1080));
        vh.iconView.getLayoutParams().width = (this.screenWidth * 116) / 1080;
        vh.iconView.getLayoutParams().height = (this.screenWidth * 116) / 1080;
        new ThumbnailLoadTask(vh.thumbnail, this.items.get(position)).execute();
        return v;
    }
}
