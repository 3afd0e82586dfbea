/*
 * Encodes PCM into AAC for the recorder's muxer. Format values default to mono, 44100 Hz, 128000
 * bit/s and AAC LC, and setters only take effect before prepareCodec configures the codec;
 * firstTimeSetup then starts it. encodeAudio drains finished output before queuing each chunk, and
 * stop drains once more before releasing the codec.
 */
package com.velsavex.corevideo.recorder.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.BaseRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioEncoder extends Worker {

	private BaseRecorder recorder;
	private MediaCodec encoder;
	private MediaCodec.BufferInfo bufferInfo;

	private int channelCount;
	private int sampleRate;
	private int bitRate;
	private int maxInputSize;
	private int aacProfile;

	private int trackIndex;
	private long lastPresentationTime;
	/**
	 * Holds -1 until the first encodeAudio call stores its timestamp as the zero point.
	 */
	private long firstPresentationTime;

	public AudioEncoder(BaseRecorder recorder) {

		super();
		this.recorder = recorder;
		channelCount = 1;
		sampleRate = 44100;// 44100
		bitRate = 128000;// 128K
		maxInputSize = 16000;
		aacProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
	}

	public void prepareCodec() throws IOException {
		Logger.logDebug("AudioEncoder", "prepareCodec()");
		bufferInfo = new MediaCodec.BufferInfo();
		// audio format
		MediaFormat mAudioFormat = new MediaFormat();
		mAudioFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
		mAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);
		mAudioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
		mAudioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
		mAudioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
		mAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);

		encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
		encoder.configure(mAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
	}

	/**
	 * Resets the zero point, so each start rebases timestamps afresh.
	 */
	public void firstTimeSetup() throws Exception {
		Logger.logDebug("AudioEncoder", "firstTimeSetup Starts");
		firstPresentationTime = -1;
		encoder.start();
		Logger.logDebug("AudioEncoder", "firstTimeSetup Ends");
	}

	public void stop() {
		Logger.logDebug("AudioEncoder", "stop() Starts");
		releaseEncoder();
		Logger.logDebug("AudioEncoder", "stop() Ends");
	}

	private void releaseEncoder() {
		Logger.logDebug("AudioEncoder", "releaseDecoder() Starts");
		drainEncoder(true);
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
		Logger.logDebug("AudioEncoder", "releaseDecoder() Ends");
	}

	/**
	 * Timestamps become relative to the first call: inputs at 5000000 and 5023000 are queued as 0
	 * and 23000. The chunk is dropped if no input buffer frees within 5 ms, and a chunk longer
	 * than the codec buffer makes put throw.
	 */
	public void encodeAudio(byte[] in, long presentationTime) {
		if (firstPresentationTime == -1) {
			firstPresentationTime = presentationTime;
		}

		drainEncoder(false);
		presentationTime -= firstPresentationTime;
		ByteBuffer[] inputBuffers = encoder.getInputBuffers();
		int inIndex = encoder.dequeueInputBuffer(5000L);
		int result = 0;
		if (inIndex >= 0) {
			ByteBuffer buffer = inputBuffers[inIndex];
			buffer.clear();
			buffer.put(in);
			encoder.queueInputBuffer(inIndex, 0, in.length, presentationTime, result);
		}
	}

	/**
	 * Pulls output until the codec has none ready within 5 ms or signals end of stream.
	 */
	private void drainEncoder(boolean endOfStream) {
		if (encoder != null) {
			ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
			while (true) {
				int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 5000L);
				if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
					break;
				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					Logger.logDebug("AudioEncoder", "INFO_OUTPUT_BUFFERS_CHANGED");
					encoderOutputBuffers = encoder.getOutputBuffers();
				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// The first format change adds the audio track, sets the ready flag and calls
					// startMuxer, which can hold this thread until the video side is ready too.
					boolean muxerStarted = recorder.isMuxerStarted();
					if (!muxerStarted) {
						MediaFormat newFormat = encoder.getOutputFormat();
						// now that we have the output format, start the muxer
						trackIndex = recorder.getMuxer().addTrack(newFormat);
						Logger.logDebug("AudioEncoder", "Added mTrackIndex.");
						recorder.setAudioEncoderReady(true);
						recorder.startMuxer();
					} else {
						Logger.logError("AudioEncoder", "Format change after muxer started.");
					}
				} else if (encoderStatus < 0) {
					Logger.logError("AudioEncoder", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
				} else {
					ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
					if (encoderOutputBuffer == null) {
						throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
					}
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						// Codec config data is not written as a sample: its size is zeroed so the
						// block below skips it, but the buffer is still released.
						bufferInfo.size = 0;
					}
					if (bufferInfo.size != 0) {
						if (!recorder.isMuxerStarted()) {
							throw new RuntimeException("muxer hasn't started");
						}
						// Only timestamps strictly above the last written one reach the muxer,
						// which keeps the track increasing: after 1000 is written, an output at
						// 1000 or 900 is released unwritten.
						if (bufferInfo.presentationTimeUs > lastPresentationTime && recorder.getMuxer() != null) {
							recorder.getMuxer().writeSampleData(trackIndex, encoderOutputBuffer, bufferInfo);
							lastPresentationTime = bufferInfo.presentationTimeUs;
						}
					}
					encoder.releaseOutputBuffer(encoderStatus, false);
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						if (!endOfStream) {
							Logger.logError("AudioEncoder", "reached end of stream unexpectedly");
						} else {
							Logger.logDebug("AudioEncoder", "end of stream reached");
						}
						break;
					}
				}
			}
		}
	}

	public void setChannelCount(int channelCount) {
		if (channelCount > 0) {
			this.channelCount = channelCount;
		}
	}

	public void setBitRate(int bitRate) {
		if (bitRate > 0) {
			this.bitRate = bitRate;
		}
	}

	public void setSampleRate(int sampleRate) {
		if (sampleRate > 0) {
			this.sampleRate = sampleRate;
		}
	}

	/**
	 * Unlike the three setters above, these two accept any value, zero and negative included.
	 */
	public void setMaxInputSize(int maxInputSize) {
		this.maxInputSize = maxInputSize;
	}

	public void setAacProfile(int aacProfile) {
		this.aacProfile = aacProfile;
	}
}
