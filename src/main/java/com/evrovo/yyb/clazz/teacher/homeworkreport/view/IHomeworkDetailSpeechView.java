/*
 * Playback view contract: plays audio by position and course, and reports progress and maximum
 * length.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.view;

public interface IHomeworkDetailSpeechView {
    void playAudio(int position, String course);
    int getProgress();
    int getMaxLength();
}
