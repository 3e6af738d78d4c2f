/*
 * Shows one row per book, each holding a nested ModuleListAdapter whose units come from the row's
 * UnitDownloadListItem list. Binding a row also records its book id and nested adapter in bookIds
 * and adapterList at the row's position. Clicks from any nested list go to onItemClickListeners,
 * which stores the outer position, book id and nested adapter in shared fields. It then either
 * expands a unit, inserting child rows below it, or opens or downloads a resource according to
 * mModelId. The shared downloadStatusUpdater tracks downloads through the {collapsingPosition,
 * childPosition} tag given in startDownload, unzips finished archives for some model ids, and
 * opens the item when it was the last one clicked.
 */
package com.evrovo.yyb.book.mistakes.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrovo.activities.dubbing.InterestDubbingDetailActivity;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.datalist.ModuleListAdapter;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.newspeechassessment.NewSpeech1Activity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.WordDictationShowActivity;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.mistakes.adapter.bean.MistakeRecyclerViewListItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题
 */

public class MistakeInterestListAdapter extends MRecyclerAdapter<MistakeRecyclerViewListItem> {
    /**
     * Chooses the branch taken by every switch in getSavePath, isDownload, getOpenPath,
     * openModuleActivity and the updater. It is private and only assigned here, so those switches
     * take their "25" case.
     */
    private String mModelId = "25";

    /**
     * The nested adapter that the next step acts on. bindData, the child click, onItemClick and
     * the updater all reassign it, and collapsingClick and openModuleActivity use whichever
     * adapter it holds at that moment.
     */
    private ModuleListAdapter mAdapter;

    /**
     * Set only in onItemClick from bookIds, so it stays null until the first click; every path
     * builder passes it to DownLoadFileDefine.
     */
    private String mBookId;

    /**
     * Outer row of the most recent click; the updater uses it to fetch the nested adapter that a
     * download event refers to.
     */
    private int mCurrentPosition;

    /**
     * Used for the no-Wi-Fi dialog, startActivityForResult and the isFinishing checks that skip UI
     * updates once the screen is closing.
     */
    private Activity activity;

    public MistakeInterestListAdapter(Context context, List<MistakeRecyclerViewListItem> data, Activity activity) {
        super(context, data);
        this.activity = activity;

    }

    /**
     * Each item carries its own view type; the data.size() check sends an empty list to the
     * superclass default.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Only view type 1 is bound; rows of any other type get the layout from getItemLayoutId and no
     * data.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, MistakeRecyclerViewListItem item) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                holder.getTextView(R.id.tv_book_name).setText(item.getMistakesNewUnitItems().getBookName());
                // This list is written at the row's position on every bind. Clicks look it up by
                // parentPosition, as they do adapterList.
                while (bookIds.size() <= position) bookIds.add(null);
                bookIds.set(position, item.getMistakesNewUnitItems().getBookId());
                List<ModuleListItem> btnItems = new ArrayList<>();

                // Each unit becomes a ModuleItem whose id and unitId are both the unit id, so
                // download paths and update times for a unit are keyed by that id.
                int index = 0;
                while (index < item.getUnitDownloadListItems().size()) {
                    UnitDownloadListItem unitDownloadListItem = item.getUnitDownloadListItems().get(index);
                    ModuleItem moduleItem = new ModuleItem();
                    moduleItem.setName(unitDownloadListItem.getUnitName());
                    moduleItem.setUnitId(unitDownloadListItem.getUnitId());
                    moduleItem.setId(unitDownloadListItem.getUnitId());
                    moduleItem.setResourceList(unitDownloadListItem.getResourceList());
                    ModuleListItem moduleListItem = new ModuleListItem()
                            .setTitle(unitDownloadListItem.getUnitName())
                            .setModuleItem(moduleItem)
                            .setCollapsing(true);
                    // Subtitle counts the unit's resources, e.g. 3 resources give "共3个".
                    moduleListItem.setSub("共" + unitDownloadListItem.getResourceList().size() + "个");
                    // setCollapsing(true) is called just above, so this always yields type 0, and
                    // clicking a unit goes to collapsingClick.
                    moduleListItem.setItemViewType(moduleListItem.isCollapsing() ? 0 : 1);
                    // isDownload is only consulted when the item reports that it needs a download;
                    // its open path is set only when the files are already on disk.
                    boolean isDownload = moduleListItem.isNeedDownload() && isDownload(moduleListItem.getModuleItem().getId(), false);
                    if (isDownload) {
                        moduleListItem.setRightImage(R.drawable.garbage_module_icon);
                        moduleListItem.setOpenPath(getOpenPath(moduleListItem.getModuleItem().getId(), false));
                    }
                    // As collapsing is always true here, each unit adds three rows: a -3 top cap,
                    // the unit and a -4 bottom cap. With two units the nested list has six rows,
                    // and the units sit at 1 and 4.
                    if (moduleListItem.isCollapsing()) {
                        btnItems.add(new ModuleListItem().setItemViewType(-3));
                        btnItems.add(moduleListItem);
                        btnItems.add(new ModuleListItem().setItemViewType(-4));
                    } else {
                        btnItems.add(moduleListItem);
                    }
                    index++;
                }
                // The callback gets parentPosition and resolves its adapter from adapterList,
                // because mAdapter may by then point at another row's list.
                mAdapter = new ModuleListAdapter(mContext, btnItems, 0, position, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int childPosition, int parentPosition) {
                        mAdapter = adapterList.get(parentPosition);
                        // Only type-1 rows react. A row without an open path is handled like a
                        // normal click (open or download); a row with one has its downloaded
                        // folder deleted.
                        if (mAdapter.getItemViewType(childPosition) == 1) {
                            ModuleListItem item = mAdapter.getItem(childPosition);
                            if (TextUtils.isEmpty(item.getOpenPath())) {
                                onItemClickListeners.onItemClick(null, childPosition, parentPosition);
                            } else {
                                // 删除文件
                                boolean isSuccess = FileHelper.deleteFolder(item.getOpenPath());
                                // The row returns to the download icon only when the delete
                                // succeeds; after a failed delete it still shows the garbage icon
                                // and keeps its path.
                                if (isSuccess) {
                                    item.setOpenPath("");
                                    item.setRightImage(R.drawable.download_module_icon);
                                    mAdapter.notifyItemChanged(childPosition);
                                }
                            }
                        }
                    }
                });
                while (adapterList.size() <= position) adapterList.add(null);
                // The loop above pads with nulls so set works for any position; binding position 3
                // into an empty list adds four nulls and then fills index 3.
                adapterList.set(position, mAdapter);

                // A row click passes this row's outer position, so onItemClick can tell which book
                // and nested list were touched.
                mAdapter.setOnItemClickListener((itemView, childPosition) -> onItemClickListeners.onItemClick(itemView, childPosition, position));
                holder.getMRecyclerView(R.id.recyclerview).setAdapter(mAdapter);

                // The same updater instance is registered and appended on every bind, so
                // updaterList gets one entry per bind, not one per row.
                DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
                updaterList.add(downloadStatusUpdater);

                break;

        }
    }

    /**
     * Nested index of the expanded unit, or -1 if none. Only one unit is expanded at a time across
     * all nested lists, and the updater compares download tags against it.
     */
    private int expandedPostion = -1;
    private int lastPosition;

    /**
     * The nested list collapsingClick last worked on; onItemClick collapses that list's expanded
     * unit when the user moves to another book.
     */
    private ModuleListAdapter lastAdapter;

    /**
     * Toggles a unit. It first collapses any expanded unit by deleting that unit's children, then
     * inserts the clicked unit's children right below it, unless the clicked unit was the expanded
     * one.
     */
    private void collapsingClick(int position) {
        lastAdapter = mAdapter;
        if (mAdapter.getItem(position) == null) {
            return;
        }
        if (mAdapter.getItem(position).getModuleItem() == null) {
            return;
        }
        // 收缩上一个展开的条目
        if (expandedPostion != -1) {
            ModuleListItem item = mAdapter.getItem(expandedPostion);
            if (item == null) return;
            item.setExpanded(false);
            mAdapter.notifyItemChanged(expandedPostion);
            if (item.getChildCount() > 0) {
                // Deletes from the last child back toward the unit so the rows not yet deleted
                // keep their indexes; a unit at 1 with 3 children deletes 4, 3 and 2.
                int index = expandedPostion + item.getChildCount();
                while (index > expandedPostion) {
                    mAdapter.delete(index);
                    index--;
                }
            }
            // Clicking the expanded unit only collapses it, and expandedPostion goes back to -1.
            if (expandedPostion == position) {
                // 点击本身再次收缩
                expandedPostion = -1;
                return;
            }
            // The deleted children sat above the clicked unit, so its index moves up. With 3
            // children under a unit at 1, a click at 7 now refers to row 4.
            if (expandedPostion < position && item.getChildCount() > 0) {
                // 展开的条目在上面，点击位置需减去已删除的子条目数
                position = position - item.getChildCount();
            }
        }
        expandedPostion = position;
        // 展开当前点击条目
        if (mAdapter.getItem(expandedPostion) == null) return;
        mAdapter.getItem(expandedPostion).setExpanded(true);
        mAdapter.notifyItemChanged(expandedPostion);
        ModuleItem mi = mAdapter.getItem(expandedPostion).getModuleItem();
        // Only the first non-null list among questions, resources, sub-units and dubbing is used.
        // Its entries are inserted in order at expandedPostion + index + 1 as type-1 rows tagged
        // with the parent's position.
        if (mi.getQuestionList() != null) { // 习题
            int index = 0;
            while (index < mi.getQuestionList().size()) {
                mAdapter.add(expandedPostion + index + 1, new ModuleListItem()
                        .setCollapsing(true)
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setModuleQuestionItem(mi.getQuestionList().get(index))
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setRightImage(R.drawable.arrow_blue_right)
                        .setTitle(mi.getQuestionList().get(index).getName()));
                index++;
            }
        } else if (mi.getResourceList() != null) { // 资源
            int index = 0;
            while (index < mi.getResourceList().size()) {
                // Gives each resource its parent unit's id, which openModuleActivity later passes
                // to PractiseActivity for model "25".
                ModuleItem item = mi.getResourceList().get(index);
                item.setUnitId(mi.getUnitId());
                // Resource rows are the only children built with setNeedDownload(true), so only
                // they go through the save-path and download checks in onItemClick.
                ModuleListItem moduleListItem = new ModuleListItem()
                        .setCollapsing(true)
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setModuleItem(mi.getResourceList().get(index))
                        .setNeedDownload(true)
                        .setRightImage(R.drawable.download_module_icon)
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setTitle(mi.getResourceList().get(index).getName());
                // Resources already on disk show the delete icon and carry an open path, so a
                // child click on them deletes the files instead of opening them.
                if (isDownload(moduleListItem.getModuleItem().getId(), false)) {
                    moduleListItem.setRightImage(R.drawable.garbage_module_icon);
                    moduleListItem.setOpenPath(getOpenPath(moduleListItem.getModuleItem().getId(), false));
                }
                mAdapter.add(expandedPostion + index + 1, moduleListItem
                );
                index++;
            }
        } else if (mi.getSubUnit() != null) {
            int index = 0;

            while (index < mi.getSubUnit().size()) {
                mAdapter.add(expandedPostion + index + 1, new ModuleListItem()
                        .setCollapsing(true)
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setModuleSubUnitItem(mi.getSubUnit().get(index))
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setTitle(mi.getSubUnit().get(index).getName())
                        .setRightImage(R.drawable.arrow_blue_right)
                        .setSub("共" + mi.getSubUnit().get(index).getQuantity() + "个"));
                index++;
            }
        } else if (mi.getDubbingList() != null) {
            int index = 0;

            while (index < mi.getDubbingList().size()) {
                mAdapter.add(expandedPostion + index + 1, new ModuleListItem()
                        .setCollapsing(true)
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setDubbingShowResourceBean(mi.getDubbingList().get(index))
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setTitle(mi.getDubbingList().get(index).getVideoName())
                        .setRightImage(R.drawable.arrow_blue_right)
                        .setSub(""));
                index++;
            }
        }

    }

    /**
     * Target path for the downloaded file. Model ids not listed return "", and onItemClick then
     * does nothing.
     */
    private String getSavePath(String id) {
        switch (mModelId) {
            case "8":
            case "32":
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu,
                        "zip", id) + id;
            case "25":
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi,
                        "zip", id) + id;
            case "13": // 配套英音
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + id;
            case "29":
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + id;
            case "coursetrain":
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadGrounding, id);
        }
        return "";
    }

    /**
     * For "8", "32" and "25" a resource counts as downloaded when its open path is an existing
     * directory with at least one entry. An empty path or an unknown model id counts as not
     * downloaded.
     */
    private boolean isDownload(String id, boolean isTempZipFile) {
        String path = getOpenPath(id, isTempZipFile);
        if (TextUtils.isEmpty(path)) return false;
        switch (mModelId) {
            case "29":
            case "13":
                return FileHelper.fileIsExists(path);
            case "8":
            case "32":
            case "25":
                if (!FileHelper.isDirExist(path)) return false;
                File[] list = new File(path).listFiles();
                return !(list == null || list.length == 0);
            case "coursetrain":
                return FileHelper.isDirExist(path) && FileHelper.getFileCount(path) > 0;
            default:
                return false;
        }
    }

    /**
     * For the zip-based ids with isTempZipFile false, the result is a directory that ends with the
     * id and "/". Every call in this class passes false.
     */
    private String getOpenPath(String id, boolean isTempZipFile) {
        switch (mModelId) {
            case "29":
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + id;
            case "8":
            case "32":
                return isTempZipFile ? DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu,
                        id) : DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + id + "/";
            case "25":
                return isTempZipFile ? DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi,
                        id) : DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi) + id + "/";
            case "13":
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + id;
            case "coursetrain":
                return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + id;
        }
        return "";
    }

    /**
     * Model "25" starts PractiseActivity through the activity with request code 0, so the result
     * goes back to that activity; the other ids start their screens from mContext. Ids not listed
     * do nothing.
     */
    private void openModuleActivity(int position, ModuleItem moduleItem, ModuleListItem item) {
        switch (mModelId) {
            case "13": // 配套英音
                mContext.startActivity(VideoPlayActivity.newIntent(mContext, mBookId, moduleItem.getName(), item.getOpenPath(), false));
                break;
            case "29": //微课堂
                mContext.startActivity(VideoPlayActivity.newIntent(mContext, mBookId, moduleItem.getName(), item.getOpenPath(), false));
                break;
            case "23": //单词听写
                mContext.startActivity(WordDictationShowActivity.newIntent(mContext, mBookId, mModelId, moduleItem.getId(), moduleItem.getName(), false));
                break;
            case "25": //趣味练习
                activity.startActivityForResult(PractiseActivity.newIntent(mContext, mBookId, moduleItem.getUnitId(),
                        moduleItem.getId(), moduleItem.getOssFilePath(), moduleItem.getUpdateTime(), item.getModuleItem().getRemoveId()), 0);
                break;
            case "47":
                // Reads the dubbing bean from mAdapter at this position, so mAdapter must still be
                // the list that was clicked.
                if (mAdapter.getItem(position).getDubbingShowResourceBean() != null) {
                    mContext.startActivity(InterestDubbingDetailActivity.newIntent(mContext, mAdapter.getItem(position).getDubbingShowResourceBean().getId(),
                            mAdapter.getItem(position).getDubbingShowResourceBean().getAuthority(), true, false));
                }
                break;
            case "26":
                mContext.startActivity(BaseQuestionActivity.newIntent(mContext, mBookId, moduleItem.getId(), moduleItem.getName(), false));
                break;
            case "20":
                mContext.startActivity(NewSpeech1Activity.newIntent(mContext, GloableParams.getCurrUserId(), mBookId, item.getModuleSubUnitItem().getUnitId(), item.getModuleSubUnitItem().getName(), item.getModuleSubUnitItem(), false, false));
                break;
        }
    }

    /**
     * Matches each download event to a row through the tag set in startDownload and updates that
     * row's icon, progress and message.
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int status) {
            if (info == null) return;
            if (mAdapter == null) return;
            int collapsingPosition;
            int position;
            try {
                // A missing tag or one of the wrong type throws here; the exception is logged and
                // the event dropped.
                Object[] objArray = (Object[]) DownloadManager.getTag(info);
                if (objArray.length > 1) {
                    collapsingPosition = (int) objArray[0];
                    position = (int) objArray[1];
                } else {
                    collapsingPosition = -1;
                    position = -1;
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
                return;
            }
            if (position == -1) return;
            // When the tag's unit is no longer expanded, its children have been deleted and the
            // stored child index no longer points at the row.
            if (collapsingPosition != expandedPostion) return; // 说明条目已经被收缩了
            // Uses the outer row of the latest click, not the row where the download began.
            mAdapter = adapterList.get(mCurrentPosition);
            ModuleListItem item = mAdapter.getItem(position);
            if (item == null) return;
            ModuleItem moduleItem = item.getModuleItem();
            if (moduleItem == null) return;
            boolean isDownLoadEnd = true;
            switch (status) {
                case 4://下载中
                    if (activity.isFinishing()) break;
                    // Percent as a double, e.g. 512 of 2048 bytes gives 25.0, stored as 25.
                    double progress = (double) info.getCurrentLength() / info.getTotalLength() * 100;
                    item.setDownloading(true);
                    item.setRightImage(0);
                    item.setProgress((int) progress);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 9://下载错误或取消
                case 10:
                    LogUtils.e(Log.getStackTraceString(info.getRealCause()));
                    if (activity.isFinishing()) break;
                    // Clears the failed task and its progress and stores the error trace on the
                    // row.
                    DownloadManager.clearTask(info);
                    item.setDownloading(false);
                    item.setProgress(0);
                    item.setMsg(Log.getStackTraceString(info.getRealCause()));

                    mAdapter.notifyDataSetChanged();
                    break;
                case 8://下载完成
                    if (activity.isFinishing()) break;
                    item.setDownloading(false);
                    item.setRightImage(R.drawable.garbage_module_icon);

                    switch (mModelId) {
                        case "8":
                        // Zip models unzip into the stored unzip path or the open path, then
                        // delete the archive. For models other than "25" they also delete .jpg and
                        // .mp3 files, then set the open path and record the update time under
                        // bookId_modelId.
                        case "25":
                        case "32":
                            // 解压
                            try {
                                if (TextUtils.isEmpty(item.getSavePath()))
                                    item.setSavePath(getSavePath(moduleItem.getId()));
                                String path = item.getUnZipPath();
                                if (TextUtils.isEmpty(path)) {
                                    // 确定解压路径
                                    path = getOpenPath(moduleItem.getId(), false);
                                }
                                ZipUtils.upZipFile(item.getSavePath(), path);
                                // 删除压缩包
                                FileHelper.deleteFolder(item.getSavePath());
                                // 删除其他类型文件
                                if (!"25".equals(mModelId)) {
                                    FileHelper.deleteFileSuffix(path, ".jpg");
                                    FileHelper.deleteFileSuffix(path, ".mp3");
                                }
                                // 解压完成
                                item.setOpenPath(path);
                                // 记录更新时间
                                Common.addUpdateTime(moduleItem.getId(), moduleItem.getUpdateTime(), mBookId + "_" + mModelId);
                            } catch (IOException e) {
                                // 解压失败，重新下载
                                DownloadManager.clearTask(info);
                                e.printStackTrace();
                                // On an unzip error the task is cleared and the row returns to the
                                // download icon. isDownLoadEnd is set to false so the item is not
                                // opened.
                                item.setDownloading(false);
                                item.setRightImage(R.drawable.download_module_icon);
                                item.setProgress(0);
                                item.setMsg("解压失败：" + Log.getStackTraceString(e));
                                isDownLoadEnd = false;
                            }
                            break;
                        default:
                            item.setOpenPath(getOpenPath(item.getModuleItem().getId(), false));
                            break;

                    }
                    mAdapter.notifyDataSetChanged();
                    // 下载完成，打开界面
                    if (isDownLoadEnd && moduleItem.getId().equals(lastDownloadId)) { // 是自主点击的下载
                        // Only a finished download whose id matches lastDownloadId is opened; any
                        // other completion just refreshes the row.
                        onItemClickListeners.onItemClick(null, position, mCurrentPosition);
                    }
                    break;
                case 1: //开始下载
                    item.setDownloading(true);
                    item.setProgress(0);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2: //等待下载
                    item.setDownloading(true);
                    item.setRightImage(0);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 7: // 恢复为可下载状态
                    if (activity.isFinishing()) break;
                    item.setDownloading(false);
                    item.setRightImage(R.drawable.download_module_icon);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int status) {

        }
    };

    /**
     * After the user once chooses to continue without Wi-Fi, the dialog is not shown again while
     * this adapter lives.
     */
    boolean isShowNoWifi = true;
    private String lastDownloadId = "";

    /**
     * Without Wi-Fi the download waits for the dialog's continue button; otherwise it starts at
     * once. Both paths record lastDownloadId and tag the task with {collapsingPosition,
     * childPosition} for the updater.
     */
    private void startDownload(String savePath, int childPosition, int collapsingPosition, ModuleItem moduleItem) {
        if (isShowNoWifi && !Utils.isWifi(mContext)) {
            ConfirmDialog.showDialog(activity, "", mContext.getResources().getString(R.string.not_wifi_tips), "暂不下载", "继续下载", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    isShowNoWifi = false;
                    lastDownloadId = moduleItem.getId();
                    DownloadManager.getImpl()
                            .startDownload(moduleItem.getOssFilePath(), Common.getRealUrl(moduleItem.getOssFilePath()), savePath, 1,
                                    new Object[]{collapsingPosition, childPosition});
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    // Declining starts nothing and leaves lastDownloadId unchanged.
                    return true;
                }
            });
        } else {
            lastDownloadId = moduleItem.getId();
            DownloadManager.getImpl()
                    .startDownload(moduleItem.getOssFilePath(), Common.getRealUrl(moduleItem.getOssFilePath()), savePath, 1,
                            new Object[]{collapsingPosition, childPosition});
        }

    }

    /**
     * The single handler for nested clicks. It loads the clicked book's adapter and id into the
     * shared fields, then opens, downloads or expands according to the row's view type.
     */
    private OnItemClickListeners onItemClickListeners = new OnItemClickListeners() {
        @Override
        public void onItemClick(View itemView, int childPosition, int parentPosition) {
            mCurrentPosition = parentPosition;
            mAdapter = adapterList.get(parentPosition);
            mBookId = bookIds.get(parentPosition);
            // expandedPostion refers to one nested list only, so moving to another book first
            // collapses the unit left open in lastAdapter and clears the index.
            if (lastPosition != parentPosition) {
                if (lastAdapter != null) {
                    ModuleListItem item = lastAdapter.getItem(expandedPostion);
                    if (item != null) {
                        item.setExpanded(false);
                        lastAdapter.notifyItemChanged(expandedPostion);
                        //当前选中的Item里的子View
                        if (item.getChildCount() > 0) {
                            int index = expandedPostion + item.getChildCount();
                            while (index > expandedPostion) {
                                lastAdapter.delete(index);
                                index--;
                            }
                        }
                    }
                }
                expandedPostion = -1;
            }
            lastPosition = parentPosition;
            if (mAdapter.getItem(childPosition) == null) return;
            ModuleListItem item = mAdapter.getItem(childPosition);
            switch (mAdapter.getItemViewType(childPosition)) {
                case 1:
                    if (mAdapter.getItem(childPosition) == null)
                        return;
                    ModuleItem moduleItem = mAdapter.getItem(childPosition).getModuleItem();
                    // 判断怎么打开文件
                    if (item.isNeedDownload()) {        // 需要下载打开文件
                        // A model id with no save path stops here; a missing open path falls back
                        // to the save path.
                        String savePath = getSavePath(moduleItem.getId());
                        String openPath = getOpenPath(moduleItem.getId(), false);
                        if (TextUtils.isEmpty(savePath))
                            return; // 假如地址是空的，这里什么都不做
                        if (TextUtils.isEmpty(openPath))
                            openPath = savePath;
                        item.setSavePath(savePath);
                        // For zip models the unzip path is stored on the row, and the updater
                        // reads it when the download finishes.
                        if ("8".equals(mModelId) || "32".equals(mModelId) || "25".equals(mModelId)) {
                            item.setUnZipPath(openPath);
                        }
                        // 检查资源更新
                        List<String> type = new ArrayList<>();
                        type.add("25");
                        type.add("29");
                        type.add("13");
                        type.add("8");
                        type.add("coursetrain");
                        type.add("32");
                        // Runs Common.checkUpdateTime for these model ids with the row's open path
                        // before the download check.
                        if (type.contains(mModelId)) {
                            Common.checkUpdateTime(item.getOpenPath(), item.getModuleItem().getId(), item.getModuleItem().getUpdateTime(), mBookId, mModelId);
                        }
                        // Files already on disk open directly; otherwise a download starts, tagged
                        // with the row's parent unit position.
                        if (isDownload(moduleItem.getId(), false)) { // 已经下载过，打开文件
                            openModuleActivity(childPosition, moduleItem, item);
                        } else {
                            startDownload(savePath, childPosition, item.getCollapsingPosition(), moduleItem);
                        }
                    } else { // 直接打开
                        openModuleActivity(childPosition, moduleItem, item);
                    }
                    break;
                case 0: // 点击展开
                    collapsingClick(childPosition);
                    break;
            }

        }
    };
    /**
     * Both lists are indexed by outer row position and filled in bindData; onItemClick reads them
     * by parentPosition.
     */
    private List<ModuleListAdapter> adapterList = new ArrayList<>();
    private List<String> bookIds = new ArrayList<>();
    private ArrayList<DownloadManager.DownloadStatusUpdater> updaterList = new ArrayList<>();

    /**
     * Returns the live list, one entry per bind, so a caller can unregister each updater.
     */
    public List<DownloadManager.DownloadStatusUpdater> getDownloadStatusUpdater() {
        return updaterList;
    }

    /**
     * -3 and -4 are the rounded caps added around each unit, 0 the unit row and 1 the book row.
     * Any other type falls back to the horizontal line layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1: //分割段落
                return R.layout.list_segment_item;
            case -3: //分割段落
                return R.layout.list_round_top_item;
            case -4: //分割段落
                return R.layout.list_round_bottom_item;
            case 1:
                return R.layout.item_mistakes_list;
            case 0:
                return R.layout.module_list_item;
        }
        return R.layout.list_horizontal_line_item;
    }

}
