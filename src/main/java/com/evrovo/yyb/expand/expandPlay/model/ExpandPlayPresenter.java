/*
 * Loads the entry list for a theme through ExpandPlayModel, marks entries already saved on the
 * device, and forwards study-progress records to the model. Paging state lives in one
 * BasePagerItem with a page size of 100; each list request sends its page index, and its total is
 * set only when page 1 answers. After the view's loading indicator is hidden, results and errors
 * go to the BaseHttpViewListener passed in.
 */
package com.evrovo.yyb.expand.expandPlay.model;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 */
public class ExpandPlayPresenter extends BasePresenter<ExpandPlayModel, BaseView>{

    //基础分页对象
    private BasePagerItem basePagerItem;

    public ExpandPlayPresenter(BaseView vi){
        setVM(new ExpandPlayModel(), vi);
        basePagerItem = new BasePagerItem();
        // Only the page size is set here; the page index is left as BasePagerItem initialises it.
        basePagerItem.setPageSize(100);
    }

    //获取拓展视听列表
    public void getPlayDirList(String themeId, final BaseHttpViewListener<ExpandVideoItem> callback){
        mModel.getPlayDirList(themeId, basePagerItem.getPageSize(), basePagerItem.getPageIndex(), new BaseHttpModelListener<ExpandVideoItem>() {

            @Override
            public void setListData(List<ExpandVideoItem> itemList, int count) {
                mView.hideLoading();
                // A null list from the model, caused by a missing result or list key, becomes
                // empty, so neither the loop nor the listener sees null.
                if(itemList == null){
                    itemList = new ArrayList<>();
                }

                for(int i = 0; i < itemList.size(); i++){
                    // This is the download folder for the entry's theme; a saved copy sits at that
                    // folder plus the entry id plus "/file", for example folder + "42/file" for id
                    // 42.
                    String filePath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                            DownLoadFileDefine.eDownLoadFileName.eVideo, itemList.get(i).getThemeId());

                    // Only entries whose file exists get a saved path; all other entries are left
                    // unchanged.
                    if(FileHelper.fileIsExists(filePath + itemList.get(i).getId() + "/" + "file")){
                        itemList.get(i).setSaveFilePath(filePath + itemList.get(i).getId() + "/" + "file");
                    }
                }

                // The total is recorded only for page 1, so answers for later pages cannot
                // overwrite it.
                if(basePagerItem.getPageIndex() == 1) basePagerItem.setTotal(count);
                // The first argument is null because no single item is returned, only the list and
                // the total.
                callback.setSuccess(null, itemList, count);
            }

            @Override
            public void setItem(ExpandVideoItem item) { }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }


    /**
     * 保存学习记录 用于视听
     * @param themeId
     * @param percentage 视频播放百分比
     * @param seconds  视频播放时长
     */
    public void saveStudyRecord(final String themeId, int percentage, final int seconds) {
        // The listener below passes nothing back to the view, so the caller gets no result from
        // this call.
        mModel.saveStudyRecord(themeId, percentage, seconds, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> item, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {

            }
        });
    }

    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    /**
     * Replacing the pager changes the page size and index used by the next getPlayDirList call.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.basePagerItem = basePagerItem;
    }
}
