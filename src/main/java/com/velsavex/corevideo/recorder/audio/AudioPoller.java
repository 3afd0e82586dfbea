/*
 * Captures microphone PCM on its own thread and hands each chunk to an AudioEncoder that writes
 * into the recorder's muxer. run starts the encoder and loops in poll until stopPolling clears the
 * flag. Then, in finally, it releases the AudioRecord and stops the encoder, even if capture
 * failed.
 */
package com.velsavex.corevideo.recorder.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.BaseRecorder;
import com.velsavex.corevideo.recorder.codec.AudioEncoder;

public class AudioPoller implements Runnable {
	/**
	 * volatile because stopPolling runs on a different thread from the loop that reads this flag.
	 */
	private volatile boolean polling = false;
	private AudioRecord audioRecord;
	private AudioEncoder encoder;

	public AudioPoller(BaseRecorder recorder) {
		super();
		encoder = new AudioEncoder(recorder);
	}

	public Thread startThread() {
		Thread thread = new Thread(this);
		// Set before the thread starts, so a stop that comes before the loop is not overwritten.
		polling = true;
		thread.start();
		return thread;
	}

	public void stopPolling() {
		polling = false;
	}

	@Override
	public void run() {
		try {
			encoder.prepareCodec();
			encoder.firstTimeSetup();
			poll();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (audioRecord != null) {
				audioRecord.setRecordPositionUpdateListener(null);
				audioRecord.release();
				audioRecord = null;
			}
			if (encoder != null) {
				encoder.stop();
				encoder = null;
			}
		}
	}

	private static final int FRAME_COUNT = 2048;
	private byte[] thisBuffer;

	public void poll() {
		Logger.logDebug("AudioSoftwarePoller", "poll() Starts");
		// decide buffer size to avoid overrun
		int bufferSize = FRAME_COUNT * 2 * 12;// Bytes
		// Capture is mono 16-bit at 44100 Hz, which matches AudioEncoder's default channel count
		// and sample rate.
		int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize < minBufferSize) {
			// Rounds up to whole chunks when the device minimum is larger than the default of 2048
			// * 2 * 12 = 49152 bytes: a minimum of 50000 bytes gives (24 + 1) * 2048 * 2 = 102400
			// bytes.
			bufferSize = ((minBufferSize / FRAME_COUNT) + 1) * FRAME_COUNT * 2;
		}
		Logger.logDebug("AudioSoftwarePoller", "minBufferSize:" + minBufferSize + " bufferSize:" + bufferSize);
		// create an AudioRecord
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioRecord.startRecording();
		thisBuffer = new byte[FRAME_COUNT];
		int readResult;
		while (polling) {
			readResult = audioRecord.read(thisBuffer, 0, FRAME_COUNT);
			if (readResult == AudioTrack.ERROR_INVALID_OPERATION || readResult == AudioTrack.ERROR_BAD_VALUE) {
				Logger.logError("AudioSoftwarePoller", "poll() readResult:" + readResult);
			}
			// Timestamps are in microseconds. encodeAudio copies the bytes into a codec buffer, so
			// reusing the array is fine; the chunk is dropped if no buffer frees within 5 ms, and
			// a failed read is only logged.
			if (encoder != null) {
				encoder.encodeAudio(thisBuffer, System.nanoTime() / 1000);
			}
		}
		Logger.logDebug("AudioSoftwarePoller", "poll() Ends");
	}
}
