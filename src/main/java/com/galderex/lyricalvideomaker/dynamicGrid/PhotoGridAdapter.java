/*
 * Shows each grid item as an image: getView reuses recycled rows through a holder kept in the
 * view's tag, and the holder sizes the row's container from the screen width and loads the item's
 * string form into the thumbnail with Glide.
 */
package com.galderex.lyricalvideomaker.dynamicGrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galderex.lyricalvideomaker.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class PhotoGridAdapter extends ColumnGridAdapter {
    int screenWidth, screenHeight;

    public PhotoGridAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View getView ( int position , View convertView , ViewGroup parent ) {
        ViewHolder holder = null;

        if ( convertView == null ) {
            // Inflated without a parent, so the row root's own layout params are dropped; bind
            // sizes the container instead.
            convertView = LayoutInflater.from ( getContext ( ) ).inflate ( R.layout.row_image , null );
            holder = new ViewHolder ( convertView );
            convertView.setTag ( holder );
        } else {
            holder = (ViewHolder) convertView.getTag ( );
        }

        // Only toString reaches Glide, so items must print as a path or URL Glide can load.
        holder.bind ( getItem ( position ).toString ( ) );

        return convertView;
    }

    private class ViewHolder {
        private ImageView thumbnail;
        FrameLayout container;

        private ViewHolder ( View view ) {
            thumbnail = view.findViewById ( R.id.thumbnail );
            container = view.findViewById ( R.id.container );
        }

        void bind ( final String photo ) {

            // Depends on screen width alone: 1080 px gives 451 x 473, and 720 px gives 300 x 315
            // after integer division.
            int image_width = screenWidth * 451 / 1080;
            int image_height = screenWidth * 473 / 1080;
            LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams ( image_width , image_height );
            container.setLayoutParams ( image_params );
            Glide.with ( getContext ( ) )

                    .load ( photo )

                    .into ( thumbnail );


        }
    }
}
