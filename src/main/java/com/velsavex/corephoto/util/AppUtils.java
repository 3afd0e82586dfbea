/*
 * Bundles file, bitmap and system helpers. A singleton built by getInstance(Context) holds the
 * application context for the instance methods; the static methods take what they need as
 * arguments. Photo loading runs loadScaledBitmap, then readFileBitmap, then loadOrientedBitmap,
 * which decodes the file, reads its EXIF rotation through getExifRotation and hands both to
 * rotateBitmap. Saving and rotating recycle the bitmap they are given, so callers must switch to
 * whatever is returned.
 */
package com.velsavex.corephoto.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Set once, from context.getApplicationContext(), in getInstance(Context).
     */
    private Context context;//application context

    private static AppUtils instance;

    /**
     * Builds the singleton on the first call using double-checked locking. Later calls ignore
     * their context for the instance, but still pass it to PrefsManager.getInstance on every call.
     */
    public static AppUtils getInstance(Context context) {
        if (instance==null) {
            synchronized (AppUtils.class) {
                if (instance == null) {
                    instance = new AppUtils(context.getApplicationContext());
                }
            }
        }

		PrefsManager.getInstance(context);

        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static AppUtils getInstance() {
        return instance;
    }

    private AppUtils(Context context) {
        this.context = context;
    }

    /**
     * mkdir creates only this last directory level, and the File is returned even if creation
     * fails.
     */
    public File getRootFolder() {
        File folder = Environment.getExternalStoragePublicDirectory(context.getString(R.string.root_folder));
        if (!folder.exists()) folder.mkdir();
        return folder;
    }

    public Bitmap loadAssetBitmap(String assetPath) {
        return loadAssetBitmap(assetPath, 1);
    }

    public Bitmap loadAssetBitmap(String assetPath, int inSampleSize) {
        return loadAssetBitmap(assetPath, inSampleSize, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns null if the asset cannot be opened or decoded; inSampleSize 2 turns an 800x600 asset
     * into 400x300. The finally block closes the stream on both paths.
     */
    public Bitmap loadAssetBitmap(String assetPath, int inSampleSize,Bitmap.Config bitmapConfig) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(assetPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			options.inPreferredConfig = bitmapConfig;
            bitmap = BitmapFactory.decodeStream(is,null,options);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    public void saveBitmap(Bitmap bitmap, String outputPath) throws IOException {
        saveBitmap(bitmap,outputPath,true);
    }

    /**
     * Writes a JPEG at quality 100, replacing any file at outputPath. A null bitmap does nothing.
     * Otherwise the bitmap is recycled at the end, so the caller must not reuse it.
     */
    public void saveBitmap(Bitmap bitmap, String outputPath,boolean isScan) throws IOException {
        if (bitmap != null) {
            File outputFile = new File(outputPath);
            OutputStream output = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();

			if(isScan) {
				notifyMediaScanner(context,outputPath);
			}

			bitmap.recycle();
        }
    }

    /**
     * @param disWidth the width shows on screen
     */
    public static Bitmap loadScaledBitmap(String photoPath, int disWidth, int disHeight) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // Reads only the header to get outWidth and outHeight without allocating pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmpFactoryOptions);

        int heightRatio = bmpFactoryOptions.outHeight;
        int widthRatio = bmpFactoryOptions.outWidth;
        int inSampleSize = 1;

        // Halves both sides until the pixel count is at most twice the display area. Example: a
        // 4000x3000 photo on a 1080x1920 display has 12,000,000 pixels against a limit of
        // 4,147,200; one halving gives 3,000,000, so inSampleSize ends at 2.
        while (heightRatio * widthRatio > disWidth * 2 * disHeight  ) {
            inSampleSize *= 2;
            heightRatio /= 2;
            widthRatio /= 2;
        }

        Bitmap bmp = readFileBitmap(photoPath, inSampleSize);

        return bmp;
    }

    public static Bitmap readFileBitmap(String photoPath, int inSampleSize) {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        bmpFactoryOptions.inSampleSize = inSampleSize;

        Logger.logDebug("AppUtils", "readFileBitmap() inSampleSize:" + inSampleSize);

        return loadOrientedBitmap(photoPath, bmpFactoryOptions);
    }

    /**
     * When a rotation applies, the first decoded bitmap is recycled and a rotated copy is
     * returned. A failed decode yields null, which rotateBitmap passes through.
     */
    public static Bitmap loadOrientedBitmap(String photoPath, BitmapFactory.Options options) {
        Bitmap bmp = BitmapFactory.decodeFile(photoPath, options);

        int orientation = getExifRotation(photoPath);

        bmp = rotateBitmap(bmp,orientation);
        return bmp;
    }

    /**
     * Maps the EXIF tag to 90, 180 or 270. Any other value gives 0, including a missing tag
     * (default 1), a mirrored orientation, a null path or a read error.
     */
    public static int getExifRotation(String photoPath) {
        int orientation = 0;

        if (photoPath != null) {
            ExifInterface exif;
            try {

                exif = new ExifInterface(photoPath);
                orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, 1);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    default:
                        orientation = 0;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * Snaps an angle to a quarter turn: 100 gives 90, 200 gives 180 and 300 gives 270. Exactly 45,
     * anything below it and 315 or more give 0.
     */
    public static Bitmap rotateByOrientation(Bitmap bm, int orientation) {
        int degree = 0;
        if (orientation > 45 && orientation < 135) degree = 90;
        else if (orientation >= 135 && orientation < 225) degree = 180;
        else if (orientation >= 225 && orientation < 315) degree = 270;
        return rotateBitmap(bm,degree);
    }

    /**
     * Returns the input unchanged for null or 0 degrees. Otherwise it returns a filtered, rotated
     * copy and recycles the original.
     */
    private static Bitmap rotateBitmap(Bitmap bitmapOrg, int degrees) {
        // create a matrix for the manipulation
        Bitmap rotateBitmap = bitmapOrg;
        if (bitmapOrg!=null && degrees != 0) {
            Matrix mtx = new Matrix();
            mtx.postRotate(degrees);
            rotateBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(),
                    mtx, true);
            // createBitmap can return the same object, and recycling it then would destroy the
            // result.
            if (rotateBitmap != bitmapOrg) bitmapOrg.recycle();
        }

        return rotateBitmap;
    }

    // returns null when the folder does not exist
    public static  List<File> listFilesSorted(File file,final String fileType){
        // Sorts in reverse of File's natural path order, so names built by formatTimestamp come
        // newest first. The suffix test is case-sensitive. A null listFiles result leaves an empty
        // list.
        List<File> fileList = null;
        if(file.exists()){
            fileList = new ArrayList<File>();
            if(fileType!=null) {
                File[] files = file.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(fileType);
                    }
                });

                if (files != null) {
                    fileList.addAll(Arrays.asList(files));
                    Collections.sort(fileList, Collections.reverseOrder());
                }
            }else{
                	File[] files = file.listFiles();
                	if (files != null) {
                		fileList.addAll(Arrays.asList(files));
                		Collections.sort(fileList, Collections.reverseOrder());
                	}
            }
        }
        return fileList;
    }

    public static String getAppName(Context context){
        Resources appR = context.getResources();
        // If no app_name string exists, getIdentifier returns 0 and getText throws
        // Resources.NotFoundException.
        CharSequence txt = appR.getText(appR.getIdentifier("app_name", "string", context.getPackageName()));
        return txt.toString();
    }

    /**
     * Never returns null. When the lookup fails, it returns a new PackageInfo with an empty
     * packageName and default fields.
     */
    public static PackageInfo getPackageInfo(Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = new PackageInfo();
            packageInfo.packageName = "";
        }
        return packageInfo;
    }

    public static String formatTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return sdf.format(new Date());
    }


    public static void showToast(Context context,String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The scan is asynchronous: this returns at once, and the listener only logs the new content
     * URI. Exceptions are printed and swallowed.
     */
    public static void notifyMediaScanner(Context context,String path){
        try {
            Logger.logDebug("AppUtils", "scanAddedFile() path:" + path);

            MediaScannerConnection.scanFile(
					context,
					new String[]{path},
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.logDebug("AppUtils", "Finished scanning " + path
                                    + " New row: " + uri);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public static void notifyFileDeleted(Context ctx, String path,Uri baseUri) {
		try {
			Logger.logDebug("AppUtils", "scanDeletedFile() path:" + path);
			// Removes only the provider rows under baseUri whose DATA column equals path; the file
			// on disk is left alone.
			ctx.getContentResolver().delete(baseUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// Only whether this call throws matters; the returned info is discarded.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed =true;
		} catch (PackageManager.NameNotFoundException e) {
			installed =false;
		}
		return installed;
	}

}
