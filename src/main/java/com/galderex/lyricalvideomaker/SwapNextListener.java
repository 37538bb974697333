/*
 * Runs when SwapActivityCh's blur task reports completion. With blurred images available it hides
 * the container and opens AudioList; with an empty list it only logs and stays on the screen.
 */
package com.galderex.lyricalvideomaker;

import android.content.Intent;
import android.view.View;

import com.galderex.lyricalvideomaker.util.MediaUtils;

class SwapNextListener implements SwapActivityCh.BlurImagesTask.OnDoneListener {
  final SwapActivityCh swapActivity;

  SwapNextListener(SwapActivityCh swapActivity) {
    this.swapActivity = swapActivity;
  }

  @Override
  public void onComplete() {
    // Audio selection is opened only when at least one blurred image path exists.
    if (SwapActivityCh.blurredPaths.size() != 0) {
      swapActivity.containerLayout.setVisibility(View.GONE);
      swapActivity.startActivity(new Intent(swapActivity.context, AudioList.class));
    } else {
      MediaUtils.logMessage("Blur-image path-list : empty");
    }
  }
}
