/*
 * Renders frames with the FrameRenderer and encodes them on a VideoEncoder thread, while an
 * AudioDecoder thread re-encodes audio from audioPath into the same muxer. startRecord blocks the
 * caller on both threads and then releases the muxer. It reports a cancel as VideoException and an
 * unfinished encoding as a plain exception, and cancel can end both workers early from another
 * thread.
 */
package com.velsavex.corevideo.recorder;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.codec.AudioDecoder;
import com.velsavex.corevideo.recorder.codec.FrameFeeder;
import com.velsavex.corevideo.recorder.codec.VideoEncoder;
import com.velsavex.corevideo.render.cancel.VideoException;

public class VideoRecorder extends BaseRecorder {

	private boolean cancelled;
	private FrameFeeder feeder;
	private VideoEncoder videoEncoder;
	private AudioDecoder audioDecoder;

	public VideoRecorder(FrameRenderer frameRenderer) {
		super();
		feeder = new FrameFeeder(this);
		videoEncoder = new VideoEncoder(this, feeder, frameRenderer);
		audioDecoder = new AudioDecoder(this);
	}

	@Override
	public void startRecord() throws Exception {
		super.startRecord();
		feeder.setFrameSize(frameWidth, frameHeight);
		Thread audioThread = audioDecoder.startThread();
		Thread videoThread = videoEncoder.startThread();
		Logger.logDebug("Recorder", "before join");
		audioThread.join();
		Logger.logDebug("Recorder", "\t audio join release.");
		videoThread.join();
		Logger.logDebug("Recorder", "after join");
		releaseMuxer();
		if (cancelled) {
			throw new VideoException();
		}
		// A video that failed on its way is no result.
		if (!videoEncoder.isFinished()) {
			throw new Exception("video encoding failed");
		}
	}

	@Override
	public void cancel() {
		// Checked by startRecord after the joins, turning the result into a VideoException.
		cancelled = true;
		videoEncoder.stop();
		audioDecoder.stop();
	}
}
