// Device stand-in: the device's media store. It lists the images, videos and audio files found in the
// device's storage folder, answering each query with SQLite over a table built from those files.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    static final String AUTHORITY = "media";
    static File root;

    private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".webp"};
    private static final String[] VIDEOS = {".mp4", ".3gp", ".mkv", ".webm"};
    private static final String[] AUDIO = {".mp3", ".m4a", ".aac", ".wav", ".ogg"};

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String[] kind(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.contains("/images/")) {
            return IMAGES;
        } else if (path.contains("/video/")) {
            return VIDEOS;
        } else if (path.contains("/audio/")) {
            return AUDIO;
        }
        return null;
    }

    private static void collect(File dir, String[] types, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, types, out);
                continue;
            }
            String name = f.getName().toLowerCase(Locale.US);
            for (String t : types) {
                if (name.endsWith(t) && !name.startsWith(".")) {
                    out.add(f);
                }
            }
        }
    }

    /** A fresh in-memory table of the media of one kind, as it is in the folder now. */
    private static SQLiteDatabase table(Uri uri) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, duration INTEGER, orientation INTEGER, width INTEGER,"
                + " height INTEGER)");
        String[] types = kind(uri);
        List<File> files = new ArrayList<>();
        if (root != null && types != null) {
            collect(root, types, files);
        }
        String mimeBase = types == IMAGES ? "image/" : types == VIDEOS ? "video/" : "audio/";
        for (File f : files) {
            ContentValues v = new ContentValues();
            String name = f.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", name.substring(0, name.lastIndexOf('.')));
            v.put("bucket_id", String.valueOf(f.getParentFile().getAbsolutePath().hashCode()));
            v.put("bucket_display_name", f.getParentFile().getName());
            v.put("mime_type", mimeBase + (ext.equals("jpg") ? "jpeg" : ext));
            v.put("_size", f.length());
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            v.put("datetaken", f.lastModified());
            v.put("duration", 0);
            v.put("orientation", 0);
            db.insert("media", null, v);
        }
        return db;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = table(uri);
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            selection = "_id=" + id + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /** The files stay where they are: the store lists what the folder holds. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
