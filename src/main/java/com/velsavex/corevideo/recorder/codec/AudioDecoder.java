/*
 * Takes the audio track of an existing media file and re-encodes it for the recorder's muxer, on
 * its own thread. run configures a decoder from the file's first audio track, copies that track's
 * parameters into an AudioEncoder and starts both. decode then pumps samples from the extractor
 * through the decoder into the encoder until end of stream. If a step throws, run marks audio
 * ready and calls startMuxer; finally releases both codecs and the extractor.
 */
package com.velsavex.corevideo.recorder.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.BaseRecorder;

import java.nio.ByteBuffer;

/**
 * Decode the audio from existing video file
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioDecoder extends Worker implements Runnable {

	/**
	 * Set by stop from another thread and polled in decode to end the stream early.
	 */
	private boolean stopRequested;
	private boolean decoded;
	private long audioStart;
	private long audioDuration;

	private MediaExtractor mediaExtractor;
	/**
	 * Holds the MediaCodec made by createDecoderByType.
	 */
	private MediaCodec encoder;

	private BaseRecorder recorder;
	private AudioEncoder audioEncoder;

	public AudioDecoder(BaseRecorder recorder) {
		super();
		this.recorder = recorder;
		audioEncoder = new AudioEncoder(recorder);
	}

	@Override
	public Thread startThread() {
		Thread thread = new Thread(this);
		thread.start();
		return thread;
	}

	@Override
	public void run() {
		try {
			Logger.logDebug("AudioDecoder", "run().");
			prepareCodec();
			audioEncoder.prepareCodec();
			startDecoder();
			audioEncoder.firstTimeSetup();
			decode();
			decoded = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Lets startMuxer go ahead without a working audio side, so the video side's
			// startMuxer is not left waiting on the audio flag.
			recorder.setAudioEncoderReady(true);
			recorder.startMuxer();
		} finally {
			Logger.logDebug("AudioDecoder", "run() finally starts.");
			releaseDecoder();
			Logger.logDebug("AudioDecoder", "run() finally ends.");
		}
	}

	/**
	 * Reads the path and microsecond window from the recorder and selects the first track whose
	 * MIME type starts with audio/. Its channel count, sample rate, maximum input size, bit rate
	 * and AAC profile go into audioEncoder, which must therefore be prepared after this call. An
	 * empty path or a file without an audio track throws.
	 */
	public void prepareCodec() throws Exception {
		String audioPath = recorder.getAudioPath();
		audioStart = recorder.getAudioStart();
		audioDuration = recorder.getAudioDuration();
		Logger.logDebug("AudioDecoder", "prepareCodec() audioPath:" + audioPath);
		boolean audioTrackFound = false;
		if (!TextUtils.isEmpty(audioPath)) {
			mediaExtractor = new MediaExtractor();
			mediaExtractor.setDataSource(audioPath);
			Logger.logDebug("AudioDecoder", " trackCount:" + mediaExtractor.getTrackCount());
			for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
				MediaFormat format = mediaExtractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				Logger.logDebug("AudioDecoder", "mime:" + mime);
				if (mime.startsWith("audio/")) {
					mediaExtractor.selectTrack(i);
					audioTrackFound = true;
					// An exception skips the remaining keys, which keep the encoder's defaults,
					// and the decoder is still created.
					try {
						if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
							audioEncoder.setChannelCount(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
							Logger.logDebug("AudioDecoder", "MediaFormat.KEY_CHANNEL_COUNT:" + format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
						}
						if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
							audioEncoder.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
							Logger.logDebug("AudioDecoder", "MediaFormat.KEY_SAMPLE_RATE:" + format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
						}
						if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
							audioEncoder.setMaxInputSize(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
							Logger.logDebug("AudioDecoder", "MediaFormat.KEY_MAX_INPUT_SIZE:" + format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
						}
						if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
							audioEncoder.setBitRate(format.getInteger(MediaFormat.KEY_BIT_RATE));
							Logger.logDebug("AudioDecoder", "MediaFormat.KEY_BIT_RATE:" + format.getInteger(MediaFormat.KEY_BIT_RATE));
						}
						if (format.containsKey(MediaFormat.KEY_AAC_PROFILE)) {
							audioEncoder.setAacProfile(format.getInteger(MediaFormat.KEY_AAC_PROFILE));
							Logger.logDebug("AudioDecoder", "MediaFormat.KEY_AAC_PROFILE:" + format.getInteger(MediaFormat.KEY_AAC_PROFILE));
						}
						if (format.containsKey(MediaFormat.KEY_MIME)) {
							Logger.logDebug("AudioDecoder", "MediaFormat.KEY_MIME:" + format.getString(MediaFormat.KEY_MIME));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					encoder = MediaCodec.createDecoderByType(mime);
					encoder.configure(format, null, null, 0);
					break;
				}
			}
		}
		Logger.logDebug("AudioDecoder", "audioTrackFound:" + audioTrackFound);
		if (!audioTrackFound) {
			throw new Exception("audioTrackFound");
		}
		Logger.logDebug("AudioDecoder", "mediaExtractor.seekTo:" + audioStart);
		// Reached only after a track was selected, so the extractor exists. The seek lands on the
		// sync sample closest to audioStart, not exactly on it.
		mediaExtractor.seekTo(audioStart, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
	}

	public void startDecoder() {
		Logger.logDebug("AudioDecoder", "firstTimeSetup()");
		encoder.start();
	}

	public void stop() {
		Logger.logDebug("AudioDecoder", "stop() ");
		stopRequested = true;
	}

	private void releaseDecoder() {
		Logger.logDebug("AudioDecoder", "releaseDecoder() ");
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
		if (mediaExtractor != null) {
			mediaExtractor.release();
			mediaExtractor = null;
		}
		if (audioEncoder != null) {
			audioEncoder.stop();
		}
	}

	/**
	 * Runs both sides of the decoder in one loop: each pass feeds at most one input sample, then
	 * takes at most one output buffer, waiting up to 5 ms for each. The loop ends only when a
	 * buffer flagged end of stream comes out.
	 */
	private void decode() {
		Logger.logDebug("AudioDecoder", "decode()");
		boolean sawInputEOS = false;
		boolean outputDone = false;
		// Cleared here, so only a stop() that arrives while the loop runs ends decoding early.
		stopRequested = false;
		ByteBuffer[] codecInputBuffers;
		ByteBuffer[] codecOutputBuffers;
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		codecInputBuffers = encoder.getInputBuffers();
		codecOutputBuffers = encoder.getOutputBuffers();
		do {
			if (!sawInputEOS) {
				// Waits up to 5 ms. On a stop request the end of stream is queued once a buffer
				// is obtained; a negative index means none was, so the next pass tries again.
				int inputBufIndex = encoder.dequeueInputBuffer(5000);
				if (stopRequested && inputBufIndex >= 0) {
					encoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					sawInputEOS = true;
				} else if (inputBufIndex >= 0) {
					ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
					int sampleSize = mediaExtractor.readSampleData(dstBuf, 0);
					long presentationTimeUs = mediaExtractor.getSampleTime();
					if (sampleSize < 0) {
						encoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						sawInputEOS = true;
					} else {
						Logger.logDebug("AudioDecoder", "inIndex:" + inputBufIndex + " sampleSize:" + sampleSize + " presentationTimeUs:" + presentationTimeUs
								+ " audioStart:" + audioStart + " audioDuration:" + audioDuration);
						// Keeps samples up to audioDuration past audioStart and ends the stream at
						// the first sample beyond that: with audioStart 2000000 and audioDuration
						// 5000000, a sample at 7000000 is queued and one at 7023000 ends input.
						if (presentationTimeUs - audioStart <= audioDuration) {
							encoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, 0);
						} else {
							encoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							sawInputEOS = true;
						}
					}
					// Once end of stream is queued, the extractor is not advanced further.
					if (!sawInputEOS) {
						mediaExtractor.advance();
					}
				}
			}
			final int resFromOutput = encoder.dequeueOutputBuffer(bufferInfo, 5000);
			switch (resFromOutput) {
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				Logger.logDebug("AudioDecoder", "INFO_OUTPUT_FORMAT_CHANGED");
				break;
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				Logger.logDebug("AudioDecoder", "INFO_TRY_AGAIN_LATER");
				break;
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				Logger.logDebug("AudioDecoder", "INFO_OUTPUT_BUFFERS_CHANGED");
				// Output indexes refer to the current array, so the array must be fetched again
				// after this notice.
				codecOutputBuffers = encoder.getOutputBuffers();
				break;
			default:
				if (resFromOutput >= 0) {
					ByteBuffer outputBuffer = codecOutputBuffers[resFromOutput];
					// Copies the decoded PCM out, since the buffer goes back to the decoder right
					// after. The decoder's timestamps are passed on, and audioEncoder rebases them
					// to start at zero.
					byte[] chunk = new byte[outputBuffer.remaining()]; // Read the buffer all at once
					outputBuffer.get(chunk); // Read the buffer all at once
					Logger.logDebug("AudioDecoder", "\t outIndex:" + resFromOutput + " data:" + chunk.length);
					audioEncoder.encodeAudio(chunk, bufferInfo.presentationTimeUs);
					encoder.releaseOutputBuffer(resFromOutput, false);
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						outputDone = true;
					}
				} else {
					Logger.logError("AudioDecoder", "unexpected result outIndex<0");
				}
				break;
			}
		} while (!outputDone);
		Logger.logDebug("AudioDecoder", "outputDone.");
	}
}
