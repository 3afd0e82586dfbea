/*
 * Loads bitmaps off the main thread into ImageViews, from media-store thumbnails, files,
 * resources, assets, cached video thumbnails or URLs. Each display method first asks
 * cancelStaleTask whether the view is already loading the same source; if not, it creates a
 * BitmapWorkerTask and ties it to the view through a TaskDrawable, set either as the placeholder
 * drawable or as the view tag. The task runs on the shared thread pool with a type code in
 * params[0], and doInBackground dispatches on that code. onBitmapLoaded sets the result only if
 * the view is still bound to that task, so a view reused for another item keeps its newer image.
 */
package com.velsavex.corephoto.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velsavex.corephoto.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ImageLoader {
    public static void displayVideo(Context context, long Id, int kind,
                                    BitmapFactory.Options options,ImageView imageView, Bitmap defaultDrawable) {
        // The tag is a Long id; a Long never equals the Integer tag used by displayResource, even
        // for the same number.
        if (!cancelStaleTask(Long.valueOf(Id), imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, Long.valueOf(Id));
            // The placeholder drawable both shows defaultDrawable and lets later calls find this
            // task through the view.
            imageView.setImageDrawable(new TaskDrawable(context.getResources(), defaultDrawable, task));
            executeTask(task, 1,
                    context,
                    Long.valueOf(Id),
                    options);
        }
    }

    public static void displayImage(Context context, long Id, int kind,
                                    BitmapFactory.Options options,ImageView imageView, Bitmap defaultDrawable) {
        if (!cancelStaleTask(Long.valueOf(Id), imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, Long.valueOf(Id));
            imageView.setImageDrawable(new TaskDrawable(context.getResources(), defaultDrawable, task));
            executeTask(task, 0,
                    context,
                    Long.valueOf(Id),
                    kind,
                    options);
        }
    }

    public static void displayFile(Context context, String fileUri, ImageView imageView, Bitmap defaultDrawable,
                                   BitmapFactory.Options options) {
        if (!cancelStaleTask(fileUri, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, fileUri);
            imageView.setImageDrawable(new TaskDrawable(context.getResources(), defaultDrawable, task));
            executeTask(task, 10,
                    fileUri,
                    options);
        }
    }
    public static void displayFileAsTag(Context context, String fileUri, ImageView imageView,
                                   BitmapFactory.Options options) {
        if (!cancelStaleTask(fileUri, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, fileUri);
            // The TaskDrawable goes in the tag, so the view's current image stays visible while
            // loading. It holds no bitmap, and onBitmapLoaded recognises the task through the tag.
            imageView.setTag(new TaskDrawable(context.getResources(), null, task));
            executeTask(task, 11,
                    fileUri,
                    options);
        }
    }

    public static void displayResource(Context context, int resId, ImageView imageView, Bitmap defaultDrawable,
                                   BitmapFactory.Options options) {
        if (!cancelStaleTask(Integer.valueOf(resId), imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, Integer.valueOf(resId));
            imageView.setImageDrawable(new TaskDrawable(context.getResources(), defaultDrawable, task));
            executeTask(task, 30,
                    context.getResources(),
                    resId,
                    options);
        }
    }

    public static void displayVideoFile(Context context, String fileUri, ImageView imageView, Bitmap defaultDrawable,
                                       BitmapFactory.Options options) {
        if (!cancelStaleTask(fileUri, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, fileUri);
            imageView.setImageDrawable(new TaskDrawable(context.getResources(), defaultDrawable, task));
            executeTask(task, 40,
                    context,
                    fileUri,
                    options);
        }
    }

    public static void displayScaledFile(Context context, String assetFileName, ImageView imageView, Bitmap defaultDrawable,
                                       int inSampleSize) {
        if (!cancelStaleTask(assetFileName, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, assetFileName);
            imageView.setImageDrawable(new TaskDrawable(context.getResources(), defaultDrawable, task));
            // Code 20 passes inSampleSize to AppUtils.loadAssetBitmap instead of decode options.
            executeTask(task, 20,
                    assetFileName,inSampleSize);
        }
    }

    public static void displayUrl(Context context, String url, ImageView imageView) {
        if (!cancelStaleTask(url, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, url);
            imageView.setImageDrawable(new TaskDrawable(context.getResources(), null, task));
            executeTask(task, 50,
                    url);
        }
    }
    private static void executeTask(AsyncTask<Object, Void, Bitmap> task, Object... params) {
        // THREAD_POOL_EXECUTOR lets several loads run in parallel instead of one after another on
        // the serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Returns true when the view's current task already loads an equal tag, and the caller then
     * starts nothing. A different tag cancels the old task and returns false, and so does a view
     * with no task. For example, a view loading "a.jpg" asked for "a.jpg" gives true; asked for
     * "b.jpg", it cancels and gives false.
     */
    private static boolean cancelStaleTask(Object tag, ImageView imageView) {
        boolean tasked = false;
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            Object theTag = bitmapWorkerTask.tag;
            tasked = theTag.equals(tag);
            if (!tasked) {
                bitmapWorkerTask.cancel(true);
            }
        }
        return tasked;
    }
    /**
     * The drawable is checked before the tag. The result can be null even when a TaskDrawable is
     * present, because the task is only weakly held.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable imageDrawable = imageView.getDrawable();
            if (imageDrawable != null && imageDrawable instanceof TaskDrawable) {
                TaskDrawable taskDrawable = (TaskDrawable) imageDrawable;
                return taskDrawable.getTask();
            }
            if (imageView.getTag() != null  && imageView.getTag() instanceof TaskDrawable) {
                TaskDrawable taskDrawable = (TaskDrawable) imageView.getTag();
                return taskDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Expects params[1] to be a file path and params[2] decode options, as code 11 supplies. An
     * IOException while reading EXIF, or a failed decode, gives null.
     */
    private static Bitmap decodeRotatedFile(Object... params) {
        Bitmap dst = null;
        try {
            ExifInterface exif = new ExifInterface((String) params[1]);
            int rot = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Bitmap src = BitmapFactory.decodeFile((String) params[1],
                    (BitmapFactory.Options) params[2]);
            if (src != null) {
                dst = rotateBitmap(src, exifToDegrees(rot));
                // rotateBitmap returns the same bitmap for 0 degrees, so the source is recycled
                // only when a rotated copy was made.
                if (dst != src)
                    src.recycle();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return dst;
    }

    /**
     * Only the three pure rotations map to degrees; normal, flipped and transposed orientations
     * all give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        else
            return 0;
    }

    /**
     * Caches the thumbnail under the cache dir as "." plus the video's base name, "_", the hex hash
     * of its full path and ".jpg". For example "/sd/clip.mp4" gives "<cache>/.clip_<hash>.jpg".
     */
    private static Bitmap loadVideoThumbnail(Context context, String videoPath) {
        Bitmap bmp = null;
        // The base name runs from after the last "/" up to the last "." in it, or to the end of
        // the path when it has no extension.
        int nameStart = videoPath.lastIndexOf("/") + 1;
        // A dot that comes only in a directory, as in "/sd/a.b/clip", lies before nameStart, so
        // the whole remainder "clip" is used.
        int nameEnd = videoPath.lastIndexOf(".");
        String fileName = videoPath.substring(nameStart,
                nameEnd >= nameStart ? nameEnd : videoPath.length());

        // A negative hash prints as its unsigned two's-complement form, so -1 becomes "ffffffff".
        fileName += "_" + Integer.toHexString(videoPath.hashCode()) + ".jpg";

        // thumbnails are cached as hidden jpg files in the cache dir
        String thumbPath = context.getCacheDir() + "/." + fileName;
        File file = new File(thumbPath);
        if (file.exists()) {
            // Read with sample size 1, the full-size cached file; if it fails to decode, the
            // thumbnail is rebuilt below.
            bmp = AppUtils.readFileBitmap(thumbPath, 1);
        }

        try {
            if (bmp == null) {
                bmp = ThumbnailUtils.createVideoThumbnail(videoPath,
                       android.provider.MediaStore.Images.Thumbnails.MINI_KIND);

                // Without an AppUtils instance nothing is saved, so the readback below finds no
                // file.
                if (AppUtils.getInstance() != null)
                    AppUtils.getInstance().saveBitmap(bmp, thumbPath);
                else
                    Logger.logError("MyImageLoader",
                            "AppUtils.getInstance() == null ");

                // The bitmap is read back from the saved file, so on a failed save the result is
                // whatever readFileBitmap gives for a missing file.
                bmp = AppUtils.readFileBitmap(thumbPath, 1);
            }
        } catch (Exception ex) {
            // Any failure here, including a null thumbnail reaching saveBitmap, leaves bmp as it
            // was at that point.
            ex.printStackTrace();
        }
        return bmp;
    }

    /**
     * Returns null on any error, such as a bad URL, a network failure or undecodable data; the
     * stream is closed in every case.
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap inputBitmap = null;
        InputStream is = null;
        try {
            URL aURL = new URL(url);
            is = aURL.openStream();
            inputBitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Logger.logError("MyImageLoader", e.getMessage());
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return inputBitmap;

    }

    /**
     * Synchronized on the class, so these media-store thumbnail calls from pool threads run one at
     * a time.
     */
    public synchronized static Bitmap getVideoThumbnail(Context context,
                                                        long videoId, BitmapFactory.Options options) {
        return MediaStore.Video.Thumbnails.getThumbnail(
                context.getContentResolver(), videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, options);
    }

    /**
     * Rotates the mini thumbnail by angle and recycles the original only when a new bitmap was
     * created; a missing thumbnail gives null.
     */
    public synchronized static Bitmap getImageThumbnail(Context context, long imageId, int angle,BitmapFactory.Options options) {
        Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId
                , MediaStore.Images.Thumbnails.MINI_KIND, options);
        if (bmp != null) {
            Bitmap dst = rotateBitmap(bmp, angle);
            if (dst != bmp)
                bmp.recycle();
            return dst;
        } else {
            return null;
        }

    }

    /**
     * Only 90, 180 and 270 set a rotation. Any other nonzero value, such as 45, still returns a
     * new, unrotated copy, while 0 returns src itself.
     */
    private static Bitmap rotateBitmap(Bitmap src, int degrees) {
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            if (degrees == 90) {
                matrix.postRotate(90);
            } else if (degrees == 180) {
                matrix.postRotate(180);
            } else if (degrees == 270) {
                matrix.postRotate(270);
            }

            return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), matrix, true);
        } else {
            return src;
        }
    }

    /**
     * A placeholder drawable that carries a weak link to its loading task, so the view does not
     * keep a finished or abandoned task alive.
     */
    static class TaskDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> taskRef;

        public TaskDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
            super(res,bitmap);
            taskRef = new WeakReference<BitmapWorkerTask>(task);
        }

        public BitmapWorkerTask getTask() {
            return taskRef.get();
        }
    }

    /**
     * Holds the view weakly so a pending load does not keep a discarded view alive. The tag field
     * identifies the requested source for cancelStaleTask.
     */
    static class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        public Object tag;

        public BitmapWorkerTask(ImageView imageView, Object tag) {
            imageViewRef = new WeakReference<ImageView>(imageView);
            this.tag = tag;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // params[0] selects the source type, the rest are its arguments
            switch ((Integer) params[0]) {
                // Codes and their arguments: 0 image id, rotation and options; 1 video id and
                // options; 10 plain file decode; 11 EXIF-rotated file; 20 asset with sample size;
                // 30 resource; 40 cached video thumbnail; 50 URL. Any other code gives null.
                case 0:
                    return getImageThumbnail((Context) params[1],
                            (Long) params[2],
                            (Integer) params[3], (BitmapFactory.Options) params[4]);
                case 1:
                    return getVideoThumbnail((Context) params[1], (Long) params[2],
                            (BitmapFactory.Options) params[3]);
                case 10:
                    return BitmapFactory.decodeFile((String) params[1],
                            (BitmapFactory.Options) params[2]);
                case 11:
                    return decodeRotatedFile(params);
                case 20:
                    // Unlike code 40, this branch does not check AppUtils.getInstance() for null.
                    return AppUtils.getInstance().loadAssetBitmap((String) params[1],(Integer) params[2]);
                case 30:
                    return BitmapFactory.decodeResource((Resources)params[1],
                            (Integer) params[2],
                            (BitmapFactory.Options) params[3]);
                case 40:
                    return loadVideoThumbnail((Context) params[1],(String) params[2]);
                case 50:
                    return downloadBitmap((String) params[1]);


            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        /**
         * A cancelled task's bitmap is dropped. The bitmap is applied only if the view's drawable
         * or tag still points to this task, since a view that started another load in the meantime
         * must keep that load's image.
         */
        protected void onBitmapLoaded(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewRef.get() != null && bitmap != null) {
                ImageView imageView = imageViewRef.get();
                BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                if (this == bitmapWorkerTask || (imageView.getTag() instanceof TaskDrawable
                        && ((TaskDrawable) imageView.getTag()).getTask() == this)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
