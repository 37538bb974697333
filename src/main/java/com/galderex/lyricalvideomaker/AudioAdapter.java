/*
 * List adapter for song names that owns one MediaPlayer used for previews. Each row shows a
 * cleaned-up title, an alternating thumbnail and a play/pause button. The button's
 * PlayClickListener reads and changes mediaPlayer and playingPosition. playAudio swaps in a new
 * player, and CompletionListener restores the play icon when the song ends.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderex.lyricalvideomaker.util.RoundedImageView;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import java.util.ArrayList;

public class AudioAdapter extends BaseAdapter {
    MediaPlayer mediaPlayer;
    /**
     * Index of the row whose song was last started, or -1 before any. getView compares it with
     * each position to decide which row gets the pause icon.
     */
    int playingPosition;
    Context context;
    ArrayList<String> names;
    int screenHeight;
    int screenWidth;

    public AudioAdapter(Context context, ArrayList<String> arrayList) {
        super();
        this.playingPosition = -1;
        this.context = context;
        this.names = arrayList;
        this.mediaPlayer = new MediaPlayer();
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sizes scale from a 1080x1920 reference: padding is screenHeight*40/1920, the image box is
     * screenWidth*135/1080 by screenWidth*136/1080, and the button is screenWidth*73/1080 square.
     * On a 720x1280 screen, integer division gives padding 26, a 90x90 box and a 48 button.
     */
    private void sizeItem(final AudioViewHolder audioViewHolder) {
        audioViewHolder.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        audioViewHolder.container.setPadding(this.screenHeight * 40 / 1920, this.screenHeight * 40 / 1920, this.screenHeight * 40 / 1920, this.screenHeight * 40 / 1920);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.screenWidth * 135 / 1080, this.screenWidth * 136 / 1080);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        audioViewHolder.imageLayout.setLayoutParams(layoutParams);
        audioViewHolder.playButton.getLayoutParams().width = this.screenWidth * 73 / 1080;
        audioViewHolder.playButton.getLayoutParams().height = this.screenWidth * 73 / 1080;
    }

    public void stopPlayback() {
        this.mediaPlayer.stop();
    }

    /**
     * Releases the current player before creating the next, so only one preview exists at a time.
     * Any exception from create or start is logged and not rethrown.
     */
    public void playAudio(final ImageView imageView, final int resId) {
        try {
            this.mediaPlayer.release();
            // create replaces the released player, so the completion listener is attached to the
            // new instance.
            this.mediaPlayer = MediaPlayer.create(this.context, resId);
            this.mediaPlayer.start();
            this.mediaPlayer.setOnCompletionListener(new CompletionListener(this, imageView));
        } catch (Exception ex) {
            MediaUtils.logMessage(ex.toString());
        }
    }

    @Override
    public int getCount() {
        return this.names.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.names.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0L;
    }

    /**
     * Returning the position as the view type, while getViewTypeCount returns the count, gives
     * every row its own type. A recycled row therefore only comes back for the same position.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        AudioViewHolder holder;
        View row;
        if (view == null) {
            row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_song, viewGroup, false);
            holder = new AudioViewHolder(row);
            row.setTag(holder);
        } else {
            row = view;
            holder = (AudioViewHolder) view.getTag();
        }
        this.sizeItem(holder);
        // Example: "dilbar_dilbar" becomes "dilbar dilbar" here and "Dilbar dilbar" below. Names
        // must be non-empty after trimming, since substring(0, 1) needs one character.
        final String title = this.names.get(position).trim().replace("_", " ");
        holder.titleView.setText(title.substring(0, 1).toUpperCase().concat(title.substring(1, title.length())));
        if (position % 2 == 0) {
            holder.thumbnail.setImageResource(R.drawable.song_thumb_even);
        } else {
            holder.thumbnail.setImageResource(R.drawable.song_thumb_odd);
        }
        // Only the row at playingPosition, and only while the player is playing, shows the pause
        // icon. PlayClickListener calls notifyDataSetChanged so the other rows redraw with the
        // play icon.
        if (this.playingPosition == position && this.mediaPlayer.isPlaying()) {
            holder.playButton.setImageResource(R.drawable.pause);
        } else {
            holder.playButton.setImageResource(R.drawable.play);
        }
        holder.playButton.setOnClickListener(new PlayClickListener(this, position, holder));
        return row;
    }

    /**
     * With no names this falls back to the BaseAdapter default, because ListView rejects a view
     * type count below one.
     */
    @Override
    public int getViewTypeCount() {
        if (this.getCount() > 0) {
            return this.getCount();
        }
        return super.getViewTypeCount();
    }

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups. detailView and
     * infoView are looked up but never set by getView.
     */
    class AudioViewHolder {
        LinearLayout container;
        RoundedImageView thumbnail;
        ImageView playButton;
        TextView titleView;
        TextView detailView;
        TextView infoView;
        RelativeLayout imageLayout;

        AudioViewHolder(final View view) {
            super();
            this.container = (LinearLayout) view.findViewById(R.id.container);
            this.imageLayout = (RelativeLayout) view.findViewById(R.id.songImageLayout);
            this.thumbnail = (RoundedImageView) view.findViewById(R.id.songThumbnail);
            this.playButton = (ImageView) view.findViewById(R.id.playButton);
            this.titleView = (TextView) view.findViewById(R.id.songTitle);
            this.detailView = (TextView) view.findViewById(R.id.songDetail);
            this.infoView = (TextView) view.findViewById(R.id.songInfo);
        }
    }
}
