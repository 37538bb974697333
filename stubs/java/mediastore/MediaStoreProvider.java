// Stand-in for the device's media store provider: lists jpg/jpeg/png files found under external storage.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds every result by walking external storage on each query instead of reading a database, so
 * the uri is ignored and insert, delete and update change nothing, unlike the platform media
 * store.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] ALL_COLUMNS = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Rows for every image file under Environment.getExternalStorageDirectory(), whatever the uri.
     * A selection naming bucket_id keeps rows whose bucket id equals selectionArgs[0]. A sort order
     * naming date_added sorts by it (DESC if given), ties and other orders by path ascending.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);

        String bucketFilter = null;
        if (selection != null && selection.contains(MediaStore.Images.Media.BUCKET_ID)
                && selectionArgs != null && selectionArgs.length > 0) {
            bucketFilter = selectionArgs[0];
        }

        Comparator<File> byPath = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getAbsolutePath().compareTo(b.getAbsolutePath());
            }
        };
        Collections.sort(images, byPath);
        String order = sortOrder == null ? "" : sortOrder.toLowerCase();
        if (order.contains(MediaStore.Images.Media.DATE_ADDED)) {
            final boolean desc = order.contains("desc");
            Collections.sort(images, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int c = Long.compare(dateAdded(a), dateAdded(b));
                    return desc ? -c : c;
                }
            });
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : images) {
            String bucketId = bucketId(file);
            // The selection text is never evaluated as SQL: only selectionArgs[0] is matched
            // against each file's bucket id.
            if (bucketFilter != null && !bucketFilter.equals(bucketId)) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], file, bucketId);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, File file, String bucketId) {
        if (MediaStore.Images.Media.BUCKET_ID.equals(column)) {
            return bucketId;
        }
        if (MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column)) {
            return file.getParentFile().getName();
        }
        if (MediaStore.Images.Media.DATA.equals(column)) {
            return file.getAbsolutePath();
        }
        if (MediaStore.Images.Media.DATE_ADDED.equals(column)) {
            return dateAdded(file);
        }
        return null;
    }

    private static String bucketId(File file) {
        return String.valueOf(file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
    }

    private static long dateAdded(File file) {
        // Date added is the file's modification time in seconds, not the time the file entered a
        // store.
        return file.lastModified() / 1000;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!Files.isSymbolicLink(child.toPath())) {
                    collect(child, out);
                }
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
