/*
 * Callbacks through which the cache presenter hands query results and deletion completion to its
 * view. The presenter calls them from its Handler right after hiding the loading indicator.
 */
package com.evrovo.yyb.expand.expandCache.model;

import com.evrovo.framework.database.bean.VideoCacheInfo;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;

import java.util.List;

public interface IPlayCahceView extends BaseView {
    void setVideoCacheGroupData(List<VideoCacheInfo> data);                 //设置组内容
    void setVideoCacheListData(List<VideoCacheInfo> data);                  //设置列表内容
    void setDownloadTaskListData(List<VideoCacheInfo> data);                //设置下载列表内容
    void setExpandPlayData(List<ExpandVideoItem> data);
    void delFileSuccess();                                                  //删除文件成功
}
