/*
 * Callback contract for a speech evaluation session: it reports speech start and end, progress,
 * volume, status updates, errors and a final SpeechCnResult.
 */
package com.evrovo.framework.speech.model;

public interface SpeechCnListener {

    public static final int STATUS_READY = 0;

    void onResult(SpeechCnResult speechResult);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onProgress(int current, int total);

    void onVolumeChanged(int volume);

    void onError(int errorId, String errorMsg);

    void onUpdate(int status);

}
