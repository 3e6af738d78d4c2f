/*
 * Process-wide holder for a single AudioInfo list: setAudioInfoList replaces the stored reference
 * and getAudioInfoList returns that same list, which is null until first set.
 */
package com.evrovo.yyb.clazz.student.panlisten.mgr;

import com.evrovo.framework.media.audioplayer.AudioInfo;

import java.util.List;

/**
 * 泛收听 - SNDD音频列表Mgr
 */

public class PanListenSNDDMgr {

    /**
     * 单例
     */
    private static PanListenSNDDMgr sInstance;

    /**
     * Stored as passed without copying, so changes the caller makes to the list show through the
     * getter.
     */
    private List<AudioInfo> mAudioInfoList;

    /**
     * Created on first call. Nothing here ever clears the instance or its list.
     */
    public static PanListenSNDDMgr getInstance() {

        if (sInstance == null) {
            synchronized (PanListenSNDDMgr.class) {
                if (sInstance == null) {
                    sInstance = new PanListenSNDDMgr();
                }
            }
        }
        return sInstance;
    }

    private PanListenSNDDMgr() {
    }

    public List<AudioInfo> getAudioInfoList() {
        return mAudioInfoList;
    }

    public void setAudioInfoList(List<AudioInfo> audioInfoList) {
        this.mAudioInfoList = audioInfoList;
    }
}
