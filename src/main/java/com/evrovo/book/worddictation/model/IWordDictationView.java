/*
 * View contract for reporting an audio tap with its row position and dictation item.
 */
package com.evrovo.book.worddictation.model;

import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.mvp.BaseView;

public interface IWordDictationView extends BaseView {

    void playAudioClick(int position, WordDictationShowItem dictation);

}
