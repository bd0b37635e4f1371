// Stand-in for the unavailable library EpMedia (package VideoHandle): written from app A's callers.
package VideoHandle;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/** Cuts a clip out of an MP4 without re-encoding (extractor to muxer), on a worker thread. */
public final class EpEditor {

    private EpEditor() {
    }

    /**
     * This stub's OutputOption holds only the output path, unlike the one in EpMedia, which also
     * carries encoding settings such as size, frame rate and bit rate for its FFmpeg run. Here
     * samples are copied unchanged, so no such setting could apply.
     */
    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** The listener is called on the main thread. */
    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try {
                clip(video, output.outPath, progress -> main.post(() -> listener.onProgress(progress)));
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            boolean success = ok;
            main.post(() -> {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            });
        }, "EpEditor").start();
    }

    private interface Progress {
        void on(float progress);
    }

    @SuppressLint("WrongConstant")
    private static void clip(EpVideo video, String outPath, Progress progress) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(video.path);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            int maxSize = 1 << 20;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            long startUs = (long) (video.clipStart * 1_000_000L);
            long endUs = video.clipDuration < 0 ? Long.MAX_VALUE : startUs + (long) (video.clipDuration * 1_000_000L);
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (info.size < 0 || time > endUs) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = Math.max(0, time - startUs);
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                if (endUs != Long.MAX_VALUE) {
                    progress.on(Math.min(1f, (time - startUs) / (float) (endUs - startUs)));
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
