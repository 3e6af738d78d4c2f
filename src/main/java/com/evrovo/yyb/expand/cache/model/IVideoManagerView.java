/*
 * Callbacks through which the presenter hands its scan results to the screen: cached groups, the
 * videos of one group, and the ids of the downloads it restarted.
 */
package com.evrovo.yyb.expand.cache.model;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.List;

public interface IVideoManagerView extends BaseView {

    void setVideoDownloadGroupData(List<ModelThemeItem> list);

    void setVideoDownloadListData(List<ExpandVideoItem> list);

    void setVideoDownloadTask(List<Integer> taskId);

}
