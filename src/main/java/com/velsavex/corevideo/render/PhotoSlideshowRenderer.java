/*
 * Builds an mp4 slideshow from a list of photo paths. For each photo, processImage makes a square
 * bitmap (centre crop or padded fit) and saves it to a temp JPEG. recordVideo reloads that file
 * with OpenCV, scales it into the shared mainImage, draws the overlays and writes three
 * timestamped frames across the photo's interval. One final frame marks the end time, and
 * recordAudio fills audio up to the recorder's last timestamp.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_imgcodecs;
import org.bytedeco.javacpp.opencv_imgproc;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.OpenCVFrameConverter;

import com.velsavex.corevideo.render.cancel.VideoException;

public class PhotoSlideshowRenderer extends MediaRenderService {

	private String[] photoPaths;
	/**
	 * Seconds shown per photo; multiplied by 1,000,000 to get recorder microseconds.
	 */
	private float interval;
	private ImageView.ScaleType scaleType;
	private int bgColor;
	/**
	 * The hand-off file between the Android bitmap and OpenCV, overwritten for each photo.
	 */
	private File tempFile;
	
	/**
	 * Allocated from the first photo that loads, using its depth and channel count, then reused
	 * for every frame.
	 */
	private opencv_core.IplImage mainImage;
	
	@Override
	protected void init(Intent intent) throws Exception {
		super.init(intent);
		// Called with the context before processImage uses the no-argument getInstance().
		AppUtils.getInstance(this);
		photoPaths = intent.getExtras().getStringArray("INTENT_PATHS");
		interval = intent.getExtras().getFloat("INTENT_INTERVAL");
		scaleType = (ImageView.ScaleType) intent.getSerializableExtra("INTENT_SCALE_TYPE");
		bgColor = intent.getIntExtra("INTENT_VIDEO_BG_COLOR", 0);
		
		tempFile = new File(getCacheDir(), ".temp.jpg");
	}

	@Override
	protected void createRecorder() throws Exception {
		int audioChannels = 0;
		
		if (audioGrabber != null) {
			audioChannels = audioGrabber.getAudioChannels();
		}
		
        // The channel count stays 0 when there is no audio source.
        recorder = new FFmpegFrameRecorder(outputPath, videoWidth, videoHeight, audioChannels);
		recorder.setFormat("mp4");
		recorder.setVideoQuality(0);
		
        if (audioGrabber != null) {
        	recorder.setSampleRate(audioGrabber.getSampleRate());
        }
	}

	@Override
	protected void recordVideo() throws Exception {
        OpenCVFrameConverter.ToIplImage toIplImage = new OpenCVFrameConverter.ToIplImage();
		
		for (int i = 0; i < photoPaths.length; i++) {
			if (isTaskCancelled) {
				throw new VideoException();
			}
			processImage(photoPaths[i]);
			// A null load skips this photo without writing frames.
			opencv_core.IplImage tempFrame=opencv_imgcodecs.cvLoadImage(tempFile.getAbsolutePath());
			if(tempFrame==null){
				continue;
			}
			if(mainImage==null){
				mainImage=opencv_core.cvCreateImage(opencv_core.cvSize(videoWidth, videoHeight),tempFrame.depth(),tempFrame.nChannels());
			}
			opencv_imgproc.cvResize(tempFrame, mainImage, 1);
			opencv_core.cvReleaseImage(tempFrame);
			// Fraction of photos done, e.g. the second of four gives 0.5.
			float currentProgress = (float) (i + 1) / photoPaths.length;
			recordStickers(mainImage, currentProgress);
			recordText(mainImage, currentProgress);
			
			// Start of this photo's slot, e.g. interval 2 s and i = 3 give 6,000,000 us. A slot
			// earlier than the recorder's current time is skipped, so timestamps never go
			// backwards.
			long t = (long) (i * interval * 1000000);
			if (t < recorder.getTimestamp()) {
				continue;
			}
			
			if (mainImage != null) {
				// 每张照片在其时间段内写入三帧
				recorder.setTimestamp(t);
				recorder.record(toIplImage.convert(mainImage));
				t += interval * 1000000 / 3;
				recorder.setTimestamp(t);
				recorder.record(toIplImage.convert(mainImage));
				t += interval * 1000000 / 3;
				recorder.setTimestamp(t);
				recorder.record(toIplImage.convert(mainImage));
				progress = (int) (videoProgressWidth * currentProgress);
				sendProcessStatus();
			}
		}

		// A last frame at photo count times interval, e.g. 4 × 2 s = 8 s, lets the final photo
		// fill its whole slot and sets the length used by the audio pass.
		long t = (long) (photoPaths.length * interval * 1000000);
		
		if (t > recorder.getTimestamp()) {
			if (mainImage != null) {
				Logger.logDebug("BaseService", "set Last Timestamp:" + t);
	            recorder.setTimestamp(t);
	            recorder.record(toIplImage.convert(mainImage));
			}
		}
		
		tempFile.delete();
	}
	
	@Override
	protected void recordAudio() throws Exception {
		// The recorder timestamp reached after the video is the duration the audio must fill.
		recordAudio(recorder.getTimestamp());
	}
		
	@Override
	protected void release() {
		// The canvas is freed before the base class stops the recorder and grabbers.
		if(mainImage!=null)
			opencv_core.cvReleaseImage(mainImage);
		super.release();
	}

	private void processImage(String photoPath) {
		Bitmap srcBmp = AppUtils.loadScaledBitmap(photoPath, videoWidth, videoHeight);

		// If the photo cannot be loaded, nothing is written to the temp file.
		if (srcBmp == null) {
			return;
		}
		
		Bitmap dstBmp = null;
		
		if (scaleType == ImageView.ScaleType.CENTER_CROP) {
			dstBmp = processCenterCrop(srcBmp);
		} else {
			dstBmp = processFitCenter(srcBmp);
		}

		// Cropping can return the source bitmap itself, so the source is recycled only when a new
		// bitmap was made.
		if (dstBmp != srcBmp) {
			srcBmp.recycle();
		}
		
		try {
			AppUtils.getInstance().saveBitmap(dstBmp, tempFile.getAbsolutePath(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Pads the photo to a square on its longer side filled with bgColor, e.g. 800x600 becomes
	 * 800x800 with the photo drawn at y = 100.
	 */
	private Bitmap processFitCenter(Bitmap srcBmp) {
		Bitmap dstBmp = null;
		int sX, sY;
		
		// set the photo center at center
		if (srcBmp.getWidth() > srcBmp.getHeight()) {
			dstBmp = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getWidth(), Bitmap.Config.ARGB_8888);
			dstBmp.eraseColor(bgColor);
			sX = 0;
			sY = (srcBmp.getWidth() - srcBmp.getHeight()) / 2;
		} else {
			dstBmp = Bitmap.createBitmap(srcBmp.getHeight(), srcBmp.getHeight(), Bitmap.Config.ARGB_8888);
			dstBmp.eraseColor(bgColor);
			sX = (srcBmp.getHeight() - srcBmp.getWidth()) / 2;
			sY = 0;
		}
		
		Canvas canvas = new Canvas(dstBmp);
		canvas.drawBitmap(srcBmp, sX, sY, null);
		
		return dstBmp;
	}

	/**
	 * Cuts the central square on the shorter side, e.g. 800x600 gives a 600x600 square starting at
	 * x = 100.
	 */
	private Bitmap processCenterCrop(Bitmap srcBmp) {
		Bitmap dstBmp = null;
		
		if (srcBmp.getWidth() >= srcBmp.getHeight()){
			dstBmp = Bitmap.createBitmap(
	        		srcBmp, 
	        		srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2,
	        		0,
	        		srcBmp.getHeight(), 
	        		srcBmp.getHeight()
	        		);
	    } else {
	    	dstBmp = Bitmap.createBitmap(
	    			srcBmp, 
	        		0, 
	        		srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2,
	        		srcBmp.getWidth(), 
	        		srcBmp.getWidth()
	        		);
	    }
		
		return dstBmp;
	}
}
