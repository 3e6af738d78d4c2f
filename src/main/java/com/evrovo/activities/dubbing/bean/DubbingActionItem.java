/*
 * Mutable state holder pairing a DubbingPicItem with one download state and two playback states,
 * each made of a flag, a progress and a maximum progress. Setters only store values. Nothing here
 * checks that progress stays within its maximum or that a flag matches its progress, so a caller
 * updating one must keep the others in step.
 */
package com.evrovo.activities.dubbing.bean;

import com.evrovo.activities.dubbing.model.bean.DubbingPicItem;

public class DubbingActionItem {
    private DubbingPicItem picItem;
    private boolean downloading;
    /**
     * Until set, every flag reads false and every progress or maximum reads 0, so code that
     * divides progress by a maximum must handle a maximum of 0.
     */
    private int downloadProgress;
    private int downloadMaxProgress;
    private boolean playSysAudio;
    private int playSysMaxProgress;
    private int playSusProgress;

    /**
     * The playRecord fields form a second, independent set of flag, progress and maximum; nothing
     * here stops both play flags being true at once.
     */
    private boolean playRecordAudio;
    private int playRecordProgress;
    private int playRecordMaxProgress;

    public int getDownloadMaxProgress() {
        return downloadMaxProgress;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public DubbingPicItem getPicItem() {
        return picItem;
    }

    public int getPlayRecordMaxProgress() {
        return playRecordMaxProgress;
    }

    public int getPlayRecordProgress() {
        return playRecordProgress;
    }

    public int getPlaySusProgress() {
        return playSusProgress;
    }

    public int getPlaySysMaxProgress() {
        return playSysMaxProgress;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isPlayRecordAudio() {
        return playRecordAudio;
    }

    public boolean isPlaySysAudio() {
        return playSysAudio;
    }

    public void setDownloadMaxProgress(int downloadMaxProgress) {
        this.downloadMaxProgress = downloadMaxProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setPicItem(DubbingPicItem picItem) {
        this.picItem = picItem;
    }

    public void setPlayRecordAudio(boolean playRecordAudio) {
        this.playRecordAudio = playRecordAudio;
    }

    public void setPlayRecordMaxProgress(int playRecordMaxProgress) {
        this.playRecordMaxProgress = playRecordMaxProgress;
    }

    public void setPlayRecordProgress(int playRecordProgress) {
        this.playRecordProgress = playRecordProgress;
    }

    public void setPlaySusProgress(int playSusProgress) {
        this.playSusProgress = playSusProgress;
    }

    public void setPlaySysAudio(boolean playSysAudio) {
        this.playSysAudio = playSysAudio;
    }

    public void setPlaySysMaxProgress(int playSysMaxProgress) {
        this.playSysMaxProgress = playSysMaxProgress;
    }
}
