/*
 * Stand-in for the device's media store (authority "media"), which has no provider under
 * Robolectric. It is not the real media store: it answers the two queries the app makes, for the
 * photos (content://media/external/images/media) and the songs (content://media/external/audio/media),
 * from the files below one folder, "root": each sub-folder is a photo bucket, each .mp3 file a song.
 * Runs and tests register it for "media" and point root at their folder.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Answers photo and song queries by scanning files under root, not from an indexed store; unlike
 * the platform media store, it ignores selection, cannot insert, update or delete, and gives no
 * MIME type.
 */
public class MediaStoreProvider extends ContentProvider {
    public static File root;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean images = uri.getPath().contains("/images/");
        List<Object[]> rows = new ArrayList<>();
        String[] columns = images
                ? new String[]{"_data", "_id", "bucket_display_name", "bucket_id", "datetaken"}
                : new String[]{"_id", "title", "_data", "_display_name", "duration"};
        List<String> columnNames = Arrays.asList(columns);
        ArrayList<File> files = new ArrayList<>();
        collect(root, files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            long id = rows.size() + 1;
            if (images && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"))) {
                File bucket = file.getParentFile();
                rows.add(new Object[]{file.getAbsolutePath(), id, bucket.getName(),
                        String.valueOf(bucket.getAbsolutePath().hashCode()), file.lastModified()});
            } else if (!images && name.endsWith(".mp3")) {
                rows.add(new Object[]{id, file.getName().substring(0, file.getName().length() - 4),
                        file.getAbsolutePath(), file.getName(), durationMs(file)});
            }
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            int column = columnNames.indexOf(order[0]);
            // Every column is compared as text, so numbers such as datetaken sort by their digits
            // (9 after 10), unlike the platform's numeric SQL ordering.
            Comparator<Object[]> byColumn = Comparator.comparing(row -> String.valueOf(row[column]));
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
        for (Object[] row : rows) {
            Object[] values = new Object[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = row[columnNames.indexOf(cursor.getColumnName(i))];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    public static void collect(File dir, ArrayList<File> files) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, files);
                } else {
                    files.add(child);
                }
            }
        }
    }

    /** The song's length in milliseconds, as ffprobe measures it (0 if it can't). */
    public static long durationMs(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath()).start();
            String out = new String(process.getInputStream().readAllBytes()).trim();
            process.waitFor();
            return (long) (Double.parseDouble(out) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
