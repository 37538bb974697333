/*
 * Click listener that passes the tapped view on to SwapActivityCh.option.
 */
package com.galderex.lyricalvideomaker;

import android.view.View;

class SwapOptionClickListener implements View.OnClickListener {
  final SwapActivityCh swapActivity;

  SwapOptionClickListener(SwapActivityCh swapActivity) {
    this.swapActivity = swapActivity;
  }

  @Override
  public void onClick(View view) {
    swapActivity.option(view);
  }
}
