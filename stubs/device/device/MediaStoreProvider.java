// Device stand-in: the device's media store. It lists the images, videos and audio files found in the
// device's storage folder, answering each query with SQLite over a table built from those files, and
// opens an item's file (a video's first frame when its thumbnail is asked for).
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static File root;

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
            v.put("_id", f.getAbsolutePath().hashCode() & 0x7fffffff); // one id per file, whatever its kind, as on a device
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
        final SQLiteDatabase db = table(uri);
        // The real store puts the selection in parentheses (pickers close them to add a GROUP BY).
        if (selection != null) {
            selection = "(" + selection + ")";
        }
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            selection = "_id=" + id + (selection == null ? "" : " AND (" + selection + ")");
        }
        // The table lives as long as its cursor.
        return new CursorWrapper(db.query("media", projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    /** The mime type of one item (content://media/external/images/media/ID), as thumbnail loads ask. */
    @Override
    public String getType(Uri uri) {
        return column(uri, "mime_type");
    }

    /** Opens the file of one item, for thumbnails, readers of its content Uri and a camera writing to it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = column(uri, "_data");
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * A video asked for as an image (its thumbnail) gives its first frame, which Debian's ffmpeg (the
     * device's media framework) grabs into a temporary JPEG.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String type = getType(uri);
        if (type == null || !type.startsWith("video/") || !mimeTypeFilter.startsWith("image/")) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        try {
            File frame = File.createTempFile("thumb", ".jpg");
            frame.deleteOnExit();
            Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-i", column(uri, "_data"),
                    "-frames:v", "1", "-vf", "scale=320:-2", frame.getAbsolutePath()).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0 || frame.length() == 0) {
                throw new FileNotFoundException("no frame in " + uri);
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(frame, ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
        } catch (IOException | InterruptedException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    private String column(Uri uri, String column) {
        String id = uri.getLastPathSegment();
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        Cursor c = query(uri, new String[]{column}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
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
