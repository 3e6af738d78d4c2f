package com.evrovo.activities.Utils;

import com.evrovo.framework.utils.AudioMergeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixes the user's recordings into the background audio of a dubbing video, each over its own
 * sentence range, then encodes the mix to m4a and puts it into the video. The work is done by
 * AudioMergeHelper: mixSavePath is the mixed wav, mixSavePath2 the m4a, mixVideoSavePath the mp4.
 */
public class AudioMixUtils {

    public interface OnAudioMixListener {
        void onProgress(int audioProgress);

        void onError(String error);

        void onComplete();
    }

    private final AudioMergeHelper.Builder mBuilder;
    private final List<AudioMergeHelper.MergeAudioInfo> mAudioList = new ArrayList<>();
    private OnAudioMixListener mListener;

    public AudioMixUtils(String bgPath, String mixSavePath, String mixSavePath2, String mixVideoSavePath, String videoPath) {
        mBuilder = new AudioMergeHelper.Builder(null, bgPath, bgPath, videoPath)
                .setMergeAudioWavCachePath(mixSavePath)
                .setMergeAudioMp3CachePath(mixSavePath2)
                .setMergeVideoCachePath(mixVideoSavePath);
    }

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        mListener = listener;
    }

    /**
     * Queues one recording for the range start..end, in milliseconds; run() mixes the queue.
     */
    public void mix(String path, int start, int end) {
        mAudioList.add(new AudioMergeHelper.MergeAudioInfo(path, start / 1000f, end / 1000f));
    }

    /**
     * Starts from a fresh copy of the background audio, mixes every queued recording into it and
     * clears the queue, so a retry after a failure mixes the ranges queued again.
     */
    public void run() {
        final OnAudioMixListener listener = mListener;
        List<AudioMergeHelper.MergeAudioInfo> audioList = new ArrayList<>(mAudioList);
        mAudioList.clear();
        new AudioMergeHelper(mBuilder).startAudioMergeTask(audioList, new AudioMergeHelper.OnAudioMergeListener() {
            @Override
            public void onProgress(int percent) {
                if (listener != null) listener.onProgress(percent);
            }

            @Override
            public void onError(String msg) {
                if (listener != null) listener.onError(msg);
            }

            @Override
            public void onComplete() {
                if (listener != null) listener.onComplete();
            }
        });
    }
}
