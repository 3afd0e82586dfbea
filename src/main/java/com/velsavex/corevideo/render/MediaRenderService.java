/*
 * Runs one render job from an Intent in a fixed order: init reads the job's extras and opens the
 * optional audio source, then process creates and starts the recorder, writes video frames and
 * then audio samples. createRecorder, recordVideo and recordAudio() come from subclasses, which
 * share the recorder, the grabbers, the output size and the sticker and text overlays drawn
 * through recordStickers and recordText. actionProcess sets curStatus and progress along the way,
 * deletes the partial output on cancellation (VideoException) or any other error, and in its
 * finally block calls release before reporting success and then stopSelf.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.model.BaseItem;
import com.velsavex.corevideo.render.cancel.VideoException;

import java.io.File;
import java.util.List;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

public abstract class MediaRenderService extends BaseService {
    /**
     * When true, recordAudio restarts the audio source from paramAudioStart each time it runs out,
     * until the video length is filled; the extra defaults to true.
     */
    private boolean isRepeatAudio;
    // 声音开始,微秒
    private long paramAudioStart;

    protected FFmpegFrameRecorder recorder;
    protected FFmpegFrameGrabber videoGrabber;
    // 声音源,如果无则空
    protected FFmpegFrameGrabber audioGrabber;

    protected boolean withAudio;
    /**
     * Progress points the video pass may use: 85 when an audio pass follows, 95 otherwise.
     */
    protected int videoProgressWidth;
    // 输出路径
    protected String outputPath;

    // 视频高
    protected int videoHeight;
    // 视频宽
    protected int videoWidth;
    // 视频旋转角度
    protected int videoRotation;
    private List<BaseItem> stickers, texts;

    @Override
    protected void actionProcess(Intent intent) {
        // Clears the flag the record loops check, so a cancellation left over from an earlier job
        // does not abort this one.
        isTaskCancelled = false;
        boolean isSuccess = false;
        curStatus = STATUS_INITIALIZING;
        sendProcessStatus();

        try {
            init(intent);
            // Init runs before going foreground, so an init failure goes straight to the catch
            // blocks below.
            startForeground(outputPath);

            curStatus = STATUS_PROCESSING;
            process();
            isSuccess = true;
        } catch (VideoException tce) {
            Logger.logDebug("BaseService", "User cancel task, file to be deleted.");
            tce.printStackTrace();

            // On cancellation the partial output is deleted; no status is sent here, and isSuccess
            // stays false, so the finally block only releases and stops.
            File file = new File(outputPath);

            if (file.delete()) {
                Logger.logDebug("BaseService", "The file is deleted.");
            }

            stopForeground(true);
            curStatus = STATUS_CANCEL;
        } catch (Exception e) {
            Logger.logDebug("BaseService", "Error to process, file to be deleted.");
            e.printStackTrace();

            File file = new File(outputPath);

            if (file.exists()) {
                if (file.delete()) {
                    Logger.logDebug("BaseService", "The file is deleted.");
                }
            }

            // On any other error the partial file is removed, and the error status is shown and
            // sent.
            curStatus = STATUS_ERROR;
            stopForeground(true);
            showResultNoti(outputPath);
            sendProcessStatus();
        } finally {
            // Release runs on every path, and before the success branch, so the recorder is
            // stopped and the file finished before it is reported.
            release();

            // STATUS_DONE is set only after release, so the recorder has been stopped and the file
            // finalized before the media scanner is notified.
            if (isSuccess) {
                curStatus = STATUS_DONE;
                Logger.logDebug("BaseService", "Process done. curStatus:" + curStatus);

                stopForeground(true);
                showResultNoti(outputPath);
                Logger.logDebug("BaseService", "broadCast() outputPath:" + outputPath);

                AppUtils.notifyMediaScanner(getApplicationContext(), outputPath);
                sendProcessStatus();
            }

            stopSelf();
        }
    }

    protected void init(Intent intent) throws Exception {
        isFromOtherApp = intent.getBooleanExtra("INTENT_FROM_OTHER_APP", false);
        outputPath = intent.getStringExtra("INTENT_OUT_PATH");
        // 声音参数
        String audioPath = intent.getStringExtra("INTENT_AUDIO_PATH");
        // The extra is in milliseconds; times 1000 gives microseconds, the unit of grabber
        // timestamps, e.g. 2500 becomes 2,500,000.
        paramAudioStart = intent.getIntExtra("INTENT_AUDIO_START", 0);
        paramAudioStart *= 1000;

        // Audio is enabled only by the presence of the audio path extra.
        withAudio = audioPath != null;

        if (withAudio) {
            videoProgressWidth = 85;
        } else {
            videoProgressWidth = 95;
        }

        isRepeatAudio = intent.getBooleanExtra("INTENT_AUDIO_REPEAT", true);
        videoWidth = intent.getIntExtra("INTENT_VIDEO_WIDTH", 512);
        videoHeight = intent.getIntExtra("INTENT_VIDEO_HEIGHT", 512);
        Logger.logDebug("BaseService", "paramVideoWidth:" + videoWidth + " paramVideoHeight:" + videoHeight);

        // Overlays are prepared against the output size before any frame is drawn.
        stickers = intent.getParcelableArrayListExtra("INTENT_STICKERS");
        if (stickers != null) {
            for (BaseItem item : stickers) {
                item.prepare(videoWidth, videoHeight, this);
            }
        }

        texts = intent.getParcelableArrayListExtra("INTENT_TEXTS");
        if (texts != null) {
            for (BaseItem item : texts) {
                item.prepare(videoWidth, videoHeight, this);
            }
        }

        // 声音源
        if (withAudio) {
            // The audio grabber is started here so that a subclass's createRecorder can read its
            // channel count and sample rate.
            audioGrabber = new FFmpegFrameGrabber(audioPath);
            audioGrabber.start();
        }
    }

    // 主方法
    private void process() throws Exception {
        // Video is written before audio, because the audio pass uses the recorder timestamp
        // reached by the video as its length.
        progress = 1;
        sendProcessStatus();

        createRecorder();
        recorder.start();
        progress = 5;
        sendProcessStatus();

        recordVideo();
        recordAudio();
    }

    // 资源释放
    protected void release() {
        // Overlays are released in their own try, so a failure there does not skip closing the
        // grabbers and the recorder.
        try {
            if (stickers != null) {
                for (BaseItem item : stickers) {
                    if (item != null) item.release();
                }
            }
            if (texts != null) {
                for (BaseItem item : texts) {
                    if (item != null) item.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (audioGrabber != null) {
                audioGrabber.stop();
                audioGrabber.release();
                audioGrabber = null;
            }

            if (videoGrabber != null) {
                videoGrabber.stop();
                videoGrabber.release();
                videoGrabber = null;
            }

            // Stopping the recorder finishes the output file; nulling each field makes a repeated
            // release do nothing for it.
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 声音
    protected void recordAudio(long videoDuration) throws Exception {
        // Copies audio samples from paramAudioStart until their accumulated time passes
        // videoDuration, looping the source when isRepeatAudio is set.
        Logger.logDebug("BaseService", "recordAudio");

        if (audioGrabber == null || !withAudio) {
            return;
        }

        long totalTimestamp = 0;
        long curTimestamp = 0;

        // Seeks the source to the requested start before the first grab.
        audioGrabber.setTimestamp(paramAudioStart);

        while (true) {
            if (isTaskCancelled) {
                throw new VideoException();
            }

            Frame frame = audioGrabber.grabFrame();

            // 判断是否要从头开始
            if (frame == null) {
                Logger.logDebug("BaseService", "frame==null, continue");

                // The curTimestamp > 0 check stops an endless restart on a source that yields no
                // frames. Example: 10 s source, start at 2 s, 20 s video; each pass covers 8 s, so
                // total becomes 8 s, then 16 s, and the third pass ends once its own time passes 4
                // s.
                if (isRepeatAudio && curTimestamp > 0) {
                    totalTimestamp += curTimestamp;
                    Logger.logDebug("BaseService", "totalTimestamp:" + totalTimestamp + " curTimestamp:" + curTimestamp);
                    audioGrabber.restart();
                    audioGrabber.setTimestamp(paramAudioStart);
                    curTimestamp = 0;
                } else {
                    return;
                }
                continue;
            }

            // The time is measured within the current pass, relative to the start offset.
            curTimestamp = audioGrabber.getTimestamp() - paramAudioStart;

            // Stops once the next samples would run past the end of the video.
            if (totalTimestamp + curTimestamp > videoDuration) {
                Logger.logDebug("BaseService", "curTimestamp > videoDuration.");
                return;
            }

            if (frame.samples != null) {
                recorder.recordSamples(frame.samples);
                // Progress maps the current pass onto 90 to 100, e.g. 4 s into an 8 s video gives
                // 95.
                progress = (int) (((curTimestamp * 1f) / videoDuration) * 10 + 90);
                sendProcessStatus();
            }
        }
    }

    /**
     * Draws each sticker in list order; currentProcess is the fraction of the job done, from 0 to
     * 1.
     */
    protected void recordStickers(opencv_core.IplImage mainImage, float currentProcess) {
        if (stickers != null) {
            for (BaseItem sticker : stickers) {
                sticker.drawOnto(mainImage, currentProcess);
            }
        }
    }

    protected void recordText(opencv_core.IplImage mainImage, float currentProgress) {
        if (texts != null) {
            for (BaseItem text : texts) {
                text.drawOnto(mainImage, currentProgress);
            }
        }
    }

    /**
     * Must assign recorder; process starts it right after this call.
     */
    protected abstract void createRecorder() throws Exception;

    /**
     * Writes every video frame and should throw VideoException when isTaskCancelled is set.
     */
    protected abstract void recordVideo() throws Exception;

    /**
     * Writes the audio pass after the video pass.
     */
    protected abstract void recordAudio() throws Exception;

}
