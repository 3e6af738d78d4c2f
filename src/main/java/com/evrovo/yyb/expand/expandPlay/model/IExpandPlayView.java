/*
 * Declares the callback through which a presenter asks the play screen to start playback.
 */
package com.evrovo.yyb.expand.expandPlay.model;

import com.evrovo.framework.mvp.BaseView;

public interface IExpandPlayView extends BaseView {

    void playVideo(int playType, boolean isPlayList);
}
