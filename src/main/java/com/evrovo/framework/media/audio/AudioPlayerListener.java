/*
 * Callback contract for the audio players: seven status codes numbered 0 to 6, plus buffering and
 * error reports, each carrying the caller's tag objects.
 */
package com.evrovo.framework.media.audio;

public interface AudioPlayerListener {
    int STATUS_PREPARED = 0;
    int STATUS_SEEKCOMPLETE = STATUS_PREPARED + 1;
    int STATUS_START = STATUS_SEEKCOMPLETE + 1;
    int STATUS_PAUSE = STATUS_START + 1;
    int STATUS_STOP = STATUS_PAUSE + 1;
    int STATUS_COMPLETION = STATUS_STOP + 1;
    int STATUS_PROGRESS = STATUS_COMPLETION + 1;


    /**
     * status is one of the STATUS_ constants; obj is the tag array set on the player.
     */
    void audioPlayerUpdate(int status, Object... obj);

    void audioPlayerBufferingUpdate(int percent, Object... obj);

    /**
     * what and extra come from the player, or are 0 and -1 with an error message when loading
     * fails in createPlayer.
     */
    void audioPlayerError(int what, int extra, Object... obj);
}
