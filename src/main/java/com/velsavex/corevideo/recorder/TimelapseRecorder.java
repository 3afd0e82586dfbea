/*
 * Builds a video from frames drawn by the FrameRenderer on a TimelapseEncoder thread, with audio
 * decoded from audioPath on another thread, both writing into the muxer. startCapture passes the
 * interval and photo count to the encoder. startRecord blocks until both threads finish and
 * releases the muxer. It then throws VideoException if cancel was called, or a plain exception if
 * the encoder did not finish.
 */
package com.velsavex.corevideo.recorder;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.codec.AudioDecoder;
import com.velsavex.corevideo.recorder.codec.FrameFeeder;
import com.velsavex.corevideo.recorder.codec.TimelapseEncoder;
import com.velsavex.corevideo.render.cancel.VideoException;

/**
 * A video recorder
 */
public class TimelapseRecorder extends BaseRecorder {
	private boolean cancelled;
	private FrameFeeder feeder;
	private TimelapseEncoder frameEncoder;
	private AudioDecoder audioDecoder;

	public TimelapseRecorder(FrameRenderer frameRenderer) {
		super();
		feeder = new FrameFeeder(this);
		frameEncoder = new TimelapseEncoder(feeder, frameRenderer);
		audioDecoder = new AudioDecoder(this);
	}

	public void startCapture(float interval, int numOfPhotos) {
		frameEncoder.setTimings(interval, numOfPhotos);
	}

	@Override
	public void startRecord() throws Exception {
		super.startRecord();
		feeder.setFrameSize(frameWidth, frameHeight);
		Thread audioThread = audioDecoder.startThread();
		Thread videoThread = frameEncoder.startThread();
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
		if (!frameEncoder.isFinished()) {
			throw new Exception("video encoding failed");
		}
	}

	@Override
	public void cancel() {
		// Only sets the flag and asks both workers to stop; the blocked startRecord then throws.
		cancelled = true;
		frameEncoder.stop();
		audioDecoder.stop();
	}
}
