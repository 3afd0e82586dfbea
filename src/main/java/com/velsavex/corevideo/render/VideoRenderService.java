/*
 * Renders one output video. actionProcess reads its parameters from the start intent in init, goes
 * foreground, then builds a VideoRecorder in startRecord with this service as its FrameRenderer.
 * In onSurfaceCreated the renderer sets up GL blending and prepares the sticker and text overlays.
 * In onDrawFrame it draws each frame through the drawFrame hook, layers the overlays on top and
 * reports progress through sendProcessStatus. ACTION_CANCEL leads to recorder.cancel on the next
 * frame, and the finally block of actionProcess turns the final curStatus into notifications,
 * deletion of the output and stopSelf.
 */
package com.velsavex.corevideo.render;

import static android.opengl.GLES20.*;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.filter.FlipRotateFilter;
import com.velsavex.corephoto.gpu.filter.RotateFilter;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.OptionLists;
import com.velsavex.corevideo.recorder.FrameRenderer;
import com.velsavex.corevideo.recorder.VideoRecorder;
import com.velsavex.corevideo.filter.external.ExternalTextureFilter;
import com.velsavex.corevideo.model.OverlayItem;
import com.velsavex.corevideo.model.VideoInfo;
import com.velsavex.corevideo.render.cancel.VideoException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoRenderService extends BaseService implements FrameRenderer {
	protected int paramVideoWidth, paramVideoHeight;
	protected String paramVideoPath, paramAudioPath;
	protected boolean paramAudioRepeat;
	protected long paramAudioStart;
	protected int paramEffectIndex;
	protected String outputPath;
	protected VideoInfo videoInfo;
	protected List<CurveMeta> effects;
	protected CurveMeta curEffect;
	protected ExternalTextureFilter curOverlay;
	/**
	 * Scale applied to the 0 to 1 progress fraction; init sets it to 100, so progress is a
	 * percentage.
	 */
	protected int videoProgressWidth;
	
	private VideoRecorder recorder;
	private List<Overlay> stickerOverlays, textOverlays;
	/**
	 * Parallel to the overlay lists: item i holds the geometry for overlay i.
	 */
	private List<OverlayItem> stickerItems, textItems;
	/**
	 * Both are in milliseconds; startRecord converts them to microseconds.
	 */
	private int paramVideoStart, paramVideoDuration;
	protected int paramVideoRotation;

	@Override
	protected void actionProcess(Intent intent) {
		// Reset for each run, because the flag stays set after an earlier cancel.
		isTaskCancelled = false;
		curStatus = STATUS_INITIALIZING;
		sendProcessStatus();
		printCodec();
		try {
			init(intent);
			// after init(), outputPath is set
			startForeground(outputPath);

			// Set before startRecord because each drawn frame reports status, and only
			// STATUS_PROCESSING updates the progress notification.
			curStatus = STATUS_PROCESSING;
			startRecord();
			curStatus = STATUS_DONE;
		} catch (VideoException te) {
			te.printStackTrace();
			// mark as cancelled
			curStatus = STATUS_CANCEL;
		} catch (Exception e) {
			e.printStackTrace();
			curStatus = STATUS_ERROR;
		} finally {
			Logger.logDebug(TAG, "actionProcess finally. curStatus:" + curStatus);
			// The ongoing notification is removed before showResultNoti posts the result under the
			// same id, and the final status is sent to the client.
			stopForeground(true);
			sendProcessStatus();
			switch (curStatus) {
			// A cancelled run deletes its partial output and posts no notification; an error posts
			// a notification and deletes the output; a finished run keeps the file.
			case STATUS_CANCEL:
				deleteOutputFile();
				break;
			case STATUS_ERROR:
				showResultNoti(outputPath);
				deleteOutputFile();
				break;
			case STATUS_DONE:
				showResultNoti(outputPath);
				break;
			default:
				break;
			}
			// The service ends after every run, whatever the outcome.
			stopSelf();
		}
	}

	@Override
	public void onSurfaceCreated() {
		glEnable(GL_CULL_FACE);
		glDisable(GL_DEPTH_TEST);
		// There is only /one/ situation where you /won't/ want to disable depth testing and it is where
		// the positioning : that's where you want to have far objects under near objects.
		glEnable(GL_BLEND);
		// Alpha blending lets transparent parts of sticker and text images show the video beneath.
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		// VideoInfo is read only when a source video was given.
		if (paramVideoPath != null)
			videoInfo = VideoInfo.read(paramVideoPath);

		// Overlay objects are created in init on the worker thread, but their buffers and images
		// are set up here inside the renderer callback.
		for (int i = 0; i < stickerOverlays.size(); i++) {
			initOverlay((BaseFilter) stickerOverlays.get(i), stickerItems.get(i));
		}
		for (int i = 0; i < textOverlays.size(); i++) {
			initOverlay((BaseFilter) textOverlays.get(i), textItems.get(i));
		}
	}

	private void initOverlay(BaseFilter overlay, OverlayItem item) {
		overlay.initBuffers();
		overlay.loadImage(paramVideoWidth, paramVideoHeight);
		item.applyTo(overlay, paramVideoWidth, paramVideoHeight);
	}

	@Override
	public void onDrawFrame(SurfaceTexture surfaceTexture, long presentationTimeUs) {
		// Cancellation is checked once per frame; the frame is still drawn after recorder.cancel
		// is called.
		if (isTaskCancelled) {
			recorder.cancel();
		}
		// The white clear colour fills any area the video frame does not cover.
		glClearColor(1f, 1f, 1f, 1f);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

		glViewport(0, 0, paramVideoWidth, paramVideoHeight);

		drawFrame(surfaceTexture, presentationTimeUs);

		drawOverlays();

		// Example: start 2000 ms, duration 10000 ms and presentationTimeUs 7000000 give (7000 -
		// 2000) / 10000 = 0.5, so progress is 50 with videoProgressWidth 100. The microsecond
		// timestamp is divided by 1000 as a long before the float multiply.
		float progressF = (presentationTimeUs / 1000 - paramVideoStart) * 1f / paramVideoDuration;
		progress = (int) (videoProgressWidth * progressF);
		sendProcessStatus();
	}

	/**
	 * Hook for drawing the video frame itself; empty here, so only the overlays appear over the
	 * white background.
	 */
	protected void drawFrame(SurfaceTexture surfaceTexture, long presentationTimeUs) {

	}

	protected void drawOverlays() {
		// overlays' position, width and height are always relative to
		// a video of (paramVideoWidth, paramVideoHeight)
		for (Overlay overlay : stickerOverlays) {
			overlay.draw();
		}
		for (Overlay overlay : textOverlays) {
			overlay.draw();
		}
	}

	protected void init(Intent intent) throws Exception {
		Logger.logDebug(TAG, "init()");
		// read data from incoming intent
		outputPath = intent.getStringExtra("INTENT_OUT_PATH");
		paramVideoPath = intent.getExtras().getString("INTENT_VIDEO_PATH");
		// The output size defaults to 512 by 512 when the intent gives none.
		paramVideoWidth = intent.getIntExtra("INTENT_VIDEO_WIDTH", 512);
		paramVideoHeight = intent.getIntExtra("INTENT_VIDEO_HEIGHT", 512);
		paramVideoStart = intent.getIntExtra("INTENT_VIDEO_START", 0);
		paramVideoDuration = intent.getIntExtra("INTENT_VIDEO_DURATION", -1);
		paramVideoRotation = intent.getIntExtra("INTENT_VIDEO_ROTATION", 0);
		paramAudioPath = intent.getStringExtra("INTENT_AUDIO_PATH");
		paramAudioStart = intent.getIntExtra("INTENT_AUDIO_START", 0);
		// Without a separate audio track, the source video's own audio is used.
		if (paramAudioPath == null)
			paramAudioPath = paramVideoPath;
		paramEffectIndex = intent.getIntExtra("INTENT_EFFECT_INDEX", 0);
		effects = OptionLists.getEffects(false);
		// Throws if the index falls outside the effect list, which actionProcess reports as an
		// error.
		curEffect = effects.get(paramEffectIndex);

		videoProgressWidth = 100;

		Logger.logDebug(TAG, "paramVideoWidth:" + paramVideoWidth + " paramVideoHeight:" + paramVideoHeight + " paramVideoStart:" + paramVideoStart + " paramVideoDuration:"
				+ paramVideoDuration + " paramAudioStart:" + paramAudioStart);

		stickerOverlays = new ArrayList<>();
		stickerItems = new ArrayList<>();
		if (intent.getParcelableArrayListExtra("INTENT_STICKERS") != null) {
			for (OverlayItem overlayItem : intent.<OverlayItem>getParcelableArrayListExtra("INTENT_STICKERS")) {
				// Stickers use FlipRotateFilter while texts use RotateFilter; apart from that,
				// both lists take the same geometry from each OverlayItem in onSurfaceCreated.
				Overlay overlay = new FlipRotateFilter(overlayItem.getImagePath(), 0);

				stickerOverlays.add(overlay);
				stickerItems.add(overlayItem);
			}
		} else {
			Logger.logDebug(TAG, "no sticker");
		}

		textOverlays = new ArrayList<>();
		textItems = new ArrayList<>();
		if (intent.getParcelableArrayListExtra("INTENT_TEXTS") != null) {
			for (OverlayItem overlayItem : intent.<OverlayItem>getParcelableArrayListExtra("INTENT_TEXTS")) {
				Overlay overlay = new RotateFilter(overlayItem.getImagePath(), 0);

				textOverlays.add(overlay);
				textItems.add(overlayItem);
			}
		}
	}

	protected void startRecord() throws Exception {
		Logger.logDebug(TAG, "startRecord()");
		// The recorder gets this service as its FrameRenderer for the drawing callbacks.
		recorder = new VideoRecorder(this);
		recorder.setAudioPath(paramAudioPath);
		// Intent times are in milliseconds while the recorder takes microseconds, hence each value
		// is multiplied by 1000.
		recorder.setAudioStart(paramAudioStart * 1000);
		// Audio is cut to the video duration so both tracks end together.
		recorder.setAudioDuration(paramVideoDuration * 1000L);
		recorder.setOutputPath(outputPath);
		recorder.setVideoPath(paramVideoPath);
		recorder.setVideoStart(paramVideoStart * 1000L);
		recorder.setVideoDuration(paramVideoDuration * 1000L);

		recorder.setFrameSize(paramVideoWidth, paramVideoHeight);
		recorder.startRecord();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void printCodec() {
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

			Logger.logDebug(TAG, "Name:" + codecInfo.getName() + " Is Encoder:" + codecInfo.isEncoder());

			String[] types = codecInfo.getSupportedTypes();
			Logger.logDebug(TAG, "\t " + Arrays.toString(types));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static MediaCodecInfo selectCodec(String mimeType) {

		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

			if (!codecInfo.isEncoder()) {
				continue;
			}

			String[] types = codecInfo.getSupportedTypes();
			for (String type : types) {
				if (type.equalsIgnoreCase(mimeType)) {
					return codecInfo;
				}
			}
		}
		return null;
	}

	private void deleteOutputFile() {
		Logger.logDebug(TAG, "file to be deleted");
		File file = new File(outputPath);
		if (file.exists()) {
			// Only success is logged; a failed delete leaves the file in place without a message.
			if (file.delete()) {
				Logger.logDebug(TAG, "The file is deleted.");
			}
		}
	}

}
