/*
 * Static camera helpers: open and release a legacy Camera by id, pick the preview size nearest the
 * screen, and check the API level.
 */
package com.velsavex.corephoto.util;

import android.hardware.Camera;
import android.os.Build;

import java.util.List;

public class CameraUtils {

	/**
	 * Returns null when opening fails.
	 */
	public static Camera openCamera(int id) {
		Camera old = null;
		try {
			old = Camera.open(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return old;
	}

	public static void releaseCamera(Camera old) {
		if (old!=null) {
			old.stopPreview();
			old.release();
		}
	}


	/** Get the most equal size to screen size*/
	public static Camera.Size getOptimalSize(List<Camera.Size> list,int screenWidth,int screenHeight){
		int minDiff = Integer.MAX_VALUE;
		int i =0;
		int position=0;

		for(Camera.Size size:list){
			int w = size.width;
			int h = size.height;
			int diffW = (w-screenWidth);
			int diffH = (h-screenHeight);
			// The squared distance from the screen size picks the winner. On a tie the earlier
			// entry stays, and an empty list makes list.get(0) throw.
			int diff = diffW*diffW+diffH*diffH;

			if(diff < minDiff){
				minDiff = diff;
				position =i;
			}
			i++;
		}
		return list.get(position);
	}

    public static boolean isAtLeastApi14(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
