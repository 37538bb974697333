/*
 * Lists the saved videos. Each entry in the app folder becomes a path in filePaths, which feeds a
 * grid of thumbnails, and tapping one opens Play with that path. refreshView rebuilds the list and
 * a new adapter in onCreate and again in every onResume, so files added or removed elsewhere show
 * on return. With no files, the empty text replaces the grid.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galderex.lyricalvideomaker.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyCreation extends AppCompatActivity {

  TextView titleText;
  ImageView backIcon;
  Context context;
  VideoThumbnailAdapter adapter;
  GridView gridView;
  ProgressBar progressBar;
  TextView emptyText;
  /**
   * Reused across refreshes: loadFiles clears it first, and grid positions index into it.
   */
  ArrayList<String> filePaths = new ArrayList<>();
  ArrayList<Bitmap> thumbnails = new ArrayList<>();

  /**
   * reloadFiles runs synchronously on the calling thread, so the progress bar is hidden again
   * within this same call.
   */
  private void refreshView() {
    titleText.setText(R.string.my_creation_text);

    gridView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    emptyText.setVisibility(View.GONE);

    backIcon.setVisibility(View.INVISIBLE);

    reloadFiles();

    progressBar.setVisibility(View.GONE);

    if (filePaths.size() == 0) {
      gridView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      emptyText.setVisibility(View.VISIBLE);
    } else {
      gridView.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);

      adapter = new VideoThumbnailAdapter(context, filePaths);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new MyCreationItemClickListener());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_creation);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    context = this;

    backIcon = findViewById(R.id.back);
    titleText = findViewById(R.id.title);
    gridView = findViewById(R.id.grid);
    progressBar = findViewById(R.id.progress);
    emptyText = findViewById(R.id.empty);


    // onResume follows onCreate, so the folder is read twice when the screen first opens.
    refreshView();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  public void back(View v) {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshView();
  }

  private void reloadFiles() {
    loadFiles();
  }

  public void loadFiles() {
    filePaths.clear();
    // listFiles returns null when the folder is missing or can't be read; the list then stays
    // empty and refreshView shows the empty text.
    File[] fileList = new File(MediaUtils.getAppFolder(context)).listFiles();

    if (fileList != null) {
      //load all paths
      for (File file : fileList) {
        // Every entry is added, in whatever order listFiles returns, with no sorting or type
        // filter.
        filePaths.add(file.getAbsolutePath());
      }
    }
  }

  class MyCreationItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
      Intent intent = new Intent(context, Play.class);
      // The path is taken at the tapped position, which lines up with the adapter built from this
      // same list.
      intent.putExtra("path", filePaths.get(position));
      startActivity(intent);
    }
  }

}
