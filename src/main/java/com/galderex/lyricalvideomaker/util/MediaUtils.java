/*
 * Static helpers for the video maker: fitting bitmaps into a box, reading a video's duration,
 * creating folders on external storage, listing MediaStore image buckets and their files, and
 * sharing, deleting, copying and logging. No method keeps state between calls; getImageFolders
 * calls getImagePathsInFolder to skip empty buckets.
 */
package com.galderex.lyricalvideomaker.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.galderex.lyricalvideomaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MediaUtils {

    /**
     * Scales to fit inside maxWidth wide by maxHeight high, keeping the aspect ratio, with
     * integer math. 1000x500 into 720x720 gives 720x360. 1000x900 into 720x400 gives a desired
     * height of 648, which is over 400, so the result is 444x400. 500x1000 into 720x400 gives
     * 200x400.
     */
    public static Bitmap fitBitmap(Context context, Bitmap bitmap, int maxWidth, int maxHeight) {
        int newWidth;
        int newHeight;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Ties count as landscape: 800x800 into 720x400 gives a desired height of 720, over 400,
        // so the result is 400x400.
        if (w >= h) {
            int desiredHeight = (h * maxWidth) / w;
            if (desiredHeight > maxHeight) {
                newWidth = (maxWidth * maxHeight) / desiredHeight;
                newHeight = maxHeight;
            } else {
                newWidth = maxWidth;
                newHeight = desiredHeight;
            }
        } else {
            int desiredWidth = (w * maxHeight) / h;
            if (desiredWidth > maxWidth) {
                newWidth = maxWidth;
                newHeight = (maxHeight * maxWidth) / desiredWidth;
            } else {
                newWidth = desiredWidth;
                newHeight = maxHeight;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Same box fit using float ratios and truncation: 1000x500 into 400x400 has ratio 2.0 against
     * 1.0, so height is 400 / 2.0 = 200, giving 400x200. A zero or negative width or height
     * returns the input bitmap unchanged.
     */
    public static Bitmap scaleBitmapToRatio(Bitmap bitmap, int width, int height) {

        if (height > 0 && width > 0) {

            float sourceImageRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            float requestedSizeRatio = (float) width / (float) height;

            float scaledWidth, scaledHeight;

            if (requestedSizeRatio > sourceImageRatio) {

                scaledWidth = height * sourceImageRatio;

                scaledHeight = height;

            } else {

                scaledHeight = width / sourceImageRatio;

                scaledWidth = width;

            }

            bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);

        }
        return bitmap;

    }

    /**
     * Returns the duration metadata in milliseconds, or 0 when the file can't be opened or the
     * value is missing, since every exception, including parsing a null string, is swallowed; the
     * retriever is released on each path.
     */
    public static Long getVideoDuration(Context context, String path) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File videoFile = new File(path);
            retriever.setDataSource(context, Uri.fromFile(videoFile));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);
            return duration;
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return 0L;
    }

    /**
     * Joins the external storage root with the folder_name string resource and creates missing
     * directories; a failed mkdirs is ignored, so the path is returned even when the folder
     * doesn't exist.
     */
    public static String getAppFolder(Context context) {
        File appFolder = new File(android.os.Environment.getExternalStorageDirectory().toString()
                + "/" + context.getResources().getString(R.string.folder_name));
        appFolder.mkdirs();
        return appFolder.getAbsolutePath();
    }

    /**
     * One query lists every image's bucket id, bucket name and file path, skipping rows whose file
     * is gone. The first surviving image of an unseen bucket triggers getImagePathsInFolder, and
     * the bucket is added only if that finds files, so each Folder gets the bucket id, its name
     * and that image's file path rather than a directory.
     */
    public static ArrayList<Folder> getImageFolders(Context context) {
        ArrayList<Folder> folders = new ArrayList<Folder> ( );
        ArrayList<String> imageFolders = new ArrayList<String> ( );

        Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver ( ).query ( allImagesUri , projection , null , null , null );
        if ( cursor != null ) {
            while ( cursor.moveToNext ( ) ) {

                String imageFolderName = cursor.getString ( cursor
                        .getColumnIndex ( MediaStore.Images.Media.BUCKET_DISPLAY_NAME ) );
                String imageFolderPath = cursor.getString ( cursor
                        .getColumnIndex ( MediaStore.Images.Media.DATA ) );
                String folderId = cursor.getString ( cursor
                        .getColumnIndex ( MediaStore.Images.Media.BUCKET_ID ) );
                File file = new File ( imageFolderPath );
                if ( file.exists ( ) ) {
                    // Only added buckets are recorded, so a bucket whose second query came back
                    // empty is queried again for each of its later rows.
                    if ( !imageFolders.contains ( folderId ) ) {
                        if ( getImagePathsInFolder ( context , folderId ).size ( ) != 0 ) {
                            folders.add ( new Folder ( folderId , imageFolderName , imageFolderPath ) );
                            imageFolders.add ( folderId );
                        }
                    }

                }
            }
            cursor.close ( );
        }
        return folders;
    }


    /**
     * Lists a bucket's existing image files, newest first by DATE_ADDED, passing the id as a
     * selection argument rather than into the SQL text. Repeats are dropped by a linear contains
     * check; a null cursor gives an empty list.
     */
    public static ArrayList<String> getImagePathsInFolder(Context context, String folderId) {
        Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        ArrayList<String> imagePaths = new ArrayList<String> ( );
        String selection = MediaStore.Images.Media.BUCKET_ID + " =?";
        String selectionArgs[] = {folderId};
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = context.getContentResolver ( ).query ( allImagesUri , projection , selection , selectionArgs , sortOrder );
        if ( cursor != null ) {
            while ( cursor.moveToNext ( ) ) {
                String path = cursor.getString ( cursor.getColumnIndex ( projection[ 0 ] ) );
                File file = new File ( path );
                if ( file.exists ( ) ) {
                    if ( !imagePaths.contains ( path ) )
                        imagePaths.add ( path );
                }
            }
            cursor.close ( );
        }


        return imagePaths;

    }

    /**
     * Offers the Uri through a chooser titled Share File to any app taking ACTION_SEND with any
     * MIME type.
     */
    public static void shareFile(Context context, Uri fileUri) {
        Intent shareIntent = new Intent ( Intent.ACTION_SEND );
        shareIntent.setType ( "*/*" );
        shareIntent.putExtra ( Intent.EXTRA_STREAM , fileUri );
        context.startActivity ( Intent.createChooser ( shareIntent , "Share File" ) );
    }

    public static void showToast(Context context, String message) {
        Toast.makeText ( context , message , Toast.LENGTH_SHORT ).show ( );
    }

    /**
     * Deletes depth first: a directory's files go first, subdirectories are emptied by recursion,
     * then the directory itself, since File.delete fails on a non-empty one. Failed file deletes
     * are only logged; any exception ends the walk silently.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        try {
            if ( fileOrDirectory.isDirectory ( ) ) {
                for ( String child : fileOrDirectory.list ( ) ) {
                    File childFile = new File ( fileOrDirectory , child );
                    if ( childFile.isDirectory ( ) ) {
                        Log.d ( "DeleteRecursive" , "Recursive Call" + childFile.getPath ( ) );
                        deleteRecursive ( childFile );
                    } else {
                        Log.d ( "DeleteRecursive" , "Delete File" + childFile.getPath ( ) );
                        boolean b = childFile.delete ( );

                        if ( !b ) {
                            Log.d ( "DeleteRecursive" , "DELETE FAIL" );
                        }
                    }
                }
            }

            fileOrDirectory.delete ( );
        } catch ( Exception ex ) {

        }

    }

    /**
     * Copies the whole file with FileChannel.transferTo, creating or truncating destFile; the
     * finally closes whichever channels opened, so a failure opening the destination still closes
     * the source.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;

        source = new FileInputStream ( sourceFile ).getChannel ( );
        try {
            destination = new FileOutputStream ( destFile ).getChannel ( );
            source.transferTo ( 0 , source.size ( ) , destination );
        } finally {
            if ( source != null ) {
                source.close ( );
            }
            if ( destination != null ) {
                destination.close ( );
            }
        }
    }

    /**
     * Prints to standard output, not the Android log, with a fixed AAA prefix.
     */
    public static void logMessage( String message ) {
        System.out.println("AAA : "+message);
    }

    public static void logTagged(String tag, String message) {
        System.out.println(tag + " : " + message);
    }
    /**
     * Same as getAppFolder but with an underscore before the folder name, giving a separate
     * folder; VideoAudioMixTask reads its input video from here.
     */
    public static String getTempFolder(Context context){
        File appFolder = new File(android.os.Environment.getExternalStorageDirectory().toString()
                + "/_" + context.getResources().getString(R.string.folder_name));
        appFolder.mkdirs();
        return appFolder.getAbsolutePath();
    }

}
