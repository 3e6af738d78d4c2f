/*
 * Listener for a recorder: start and stop events, each chunk of captured bytes with a status value
 * and an end flag, and changes of record state.
 */
package com.velriria.multimodal_dialog.record;

/**
 * TYAudioRecorder 的录音回调：开始、停止、每帧数据（返回值由接收方决定，录音器不使用）和状态变化。
 */
public interface IRecorderCallback {
    void onRecorderStart();

    void onRecorderStop();

    int onRecorderData(byte[] data, int ret, boolean endTag);

    void onRecordStateChanged(TYAudioRecorder.RecordState state);
}
