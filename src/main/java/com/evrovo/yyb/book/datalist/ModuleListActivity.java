/*
 * Shows the modules of one book section as a pull-to-refresh list, where header rows expand in
 * place and leaf rows open a section-specific screen, start a download, or lead to payment when
 * locked. initView reads the book id and section model from the intent, registers a download
 * listener and starts a refresh. The presenter answers through onModuleListLoaded, which builds
 * the rows and a fresh adapter. Clicks go through itemClickListener, which checks isLocked, then
 * getDownloadPath, getLocalPath and isDownloaded, before calling startDownload or openModule.
 * Download events come back to downloadListener, which finds the row from the task tag, unpacks
 * archive sections and reopens the item once it finishes.
 */
package com.evrovo.yyb.book.datalist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrovo.yyb.AppConfig;
import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.book.bean.ModuleItem;
import com.evrovo.yyb.book.bean.QuestionItem;
import com.evrovo.yyb.book.book.BookInfoItem;
import com.evrovo.yyb.book.book.BookModelItem;
import com.evrovo.yyb.book.clickread.newclick.ClickActivity;
import com.evrovo.yyb.book.datalist.mvp.ModuleListPresenter;
import com.evrovo.yyb.book.datalist.mvp.ModuleListView;
import com.evrovo.yyb.book.datalist.mvp.bean.ModuleListItem;
import com.evrovo.yyb.book.listenExercise.ListenExerciseShowActivity;
import com.evrovo.yyb.book.listentext.RListenTextActivity;
import com.evrovo.yyb.book.practise.PractiseActivity;
import com.evrovo.yyb.book.speechevaluation.SpeechActivity;
import com.evrovo.yyb.book.speechevaluation.model.SpeechEvaluationListUnitItem;
import com.evrovo.yyb.book.word.WordDictationShowActivity;
import com.evrovo.yyb.book.word.model.WordDictationListItem;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.base.HttpErrorItem;
import com.evrovo.yyb.framework.model.DownLoadFileDefine;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.OssUploader;
import com.evrovo.yyb.framework.utils.ZipUtils;
import com.evrovo.yyb.framework.widget.rview.BaseRecyclerAdapter.OnItemClickListener;
import com.evrovo.yyb.framework.widget.rview.BaseRecyclerAdapter.OnItemLongClickListener;
import com.evrovo.yyb.framework.widget.rview.MRecyclerTipsItem;
import com.evrovo.yyb.framework.widget.rview.MRecyclerView;
import com.evrovo.yyb.framework.widget.rview.MRecyclerViewListener;
import com.evrovo.yyb.framework.widget.rview.MyLinearLayoutManager;
import com.evrovo.yyb.framework.widget.rview.OnItemChildClickListener;
import com.evrovo.yyb.framework.widget.rview.RecyclerDivider;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.ConfirmDialog;
import com.evrovo.yyb.pay.PayActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ModuleListView for ModuleListPresenter; all per-row state lives in the
 * ModuleListItem objects held by the adapter, which is rebuilt on every load.
 */
public class ModuleListActivity extends BaseActivity<ModuleListPresenter> implements ModuleListView {

    MRecyclerView recyclerView;

    /**
     * Replaced on each onModuleListLoaded and null until the first load completes, which
     * downloadListener checks before touching any row.
     */
    ModuleListAdapter adapter;

    /**
     * Book id from the intent; it is part of every local and download path built below.
     */
    String bookId;

    /**
     * Section descriptor from the intent; its id string selects the path layout, the lock rule,
     * the unzip handling and the screen that openModule starts.
     */
    BookModelItem bookModel;

    /**
     * Adapter position of the currently expanded header, or -1 when none; download callbacks are
     * ignored unless the parent position stored in the task still equals it.
     */
    private int expandedPosition = -1;

    /**
     * Id of the module whose download was enqueued last; when a completed task belongs to this id,
     * its row is opened automatically.
     */
    private String downloadingItemId = "";

    /**
     * Cleared once the user confirms a download off Wi-Fi, so later downloads in this screen skip
     * the prompt.
     */
    boolean wifiTipsEnabled = true;

    /**
     * Builds the launch intent; initView reads back the same two extras, so the keys must match.
     * bookModel must be non-null because initView calls getName on it without a check.
     */
    public static Intent newIntent(Context context, String bookId, BookModelItem bookModel) {
        Intent intent = new Intent(context, ModuleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("item", bookModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        bookId = getIntent().getStringExtra("bookId");
        bookModel = getIntent().getParcelableExtra("item");

        setTitleText(bookModel.getName());
        // The presenter is created before the refresh below, so loadData always has one to call.
        presenter = new ModuleListPresenter(this);

        // Registered here and removed in onDestroy; onTaskStatusChanged filters incoming tasks by
        // the tag set in startDownload.
        OssUploader.DownloadManager.getInstance().addListener(downloadListener);

        recyclerView = findView(R.id.recyclerview);
        // With no item animator, the frequent refreshItem calls during a download redraw rows in
        // place without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
        recyclerView.setRecyclerViewListener(new MRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            // The whole list arrives in one request, so there is nothing to page.
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {
                loadData();
            }
        });

        // Starts the first load; results arrive in onModuleListLoaded, which ends the refresh
        // state.
        recyclerView.autoRefresh();
    }

    @Override
    protected void loadData() {
        // Both ids go to the presenter; the answer comes back in onModuleListLoaded, or in
        // onLoadError, which does nothing here.
        presenter.loadModules(bookId, bookModel.getId());
    }

    /**
     * Not used by this screen; only the module list callback builds rows.
     */
    @Override
    public void onQuestionListLoaded(List<QuestionItem> result) {

    }

    @Override
    public void onModuleListLoaded(String result, List<ModuleItem> question) {
        // The pull-down state ends first, so the indicator stops even when the list comes back
        // empty.
        recyclerView.refreshComplete();
        List<ModuleListItem> datalist = new ArrayList<>();
        ModuleListItem dataItem;

        // A new layout manager is set on each load, together with the new adapter below.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        // Each top-level module becomes one row. A module with a question, resource or sub-unit
        // list is a header (type 0) that expands in place; otherwise it is a leaf (type 1), which
        // is downloadable when it has an OSS file path and then shows the download icon instead of
        // the arrow.
        for (int i = 0; i < question.size(); i++) {
            ModuleItem item = question.get(i);
            dataItem = new ModuleListItem().setTitle(item.getName()).setGroup(
                    item.getQuestionList() != null || item.getResourceList() != null || item.getSubUnit() != null).setModuleItem(item)
                    .setDownloadable(!TextUtils.isEmpty(item.getOssFilePath())).setIcon(TextUtils.isEmpty(item.getOssFilePath()) ?
                            R.drawable.icon_next_green : R.drawable.icon_download);
            dataItem.setItemType(dataItem.isGroup() ? 0 : 1);

            // The count shown comes from the first rule that applies: a leaf's own quantity when
            // positive, else the size of the question, resource or sub-unit list. A header with 4
            // questions shows 4. A header with a resource list is also marked downloadable with
            // the download icon. A leaf with quantity 0 gets no count.
            if (!dataItem.isGroup() && item.getQuantity() > 0) {
                dataItem.setCount("" + item.getQuantity() + "");
            } else if (item.getQuestionList() != null) {
                dataItem.setCount("" + item.getQuestionList().size() + "");
            } else if (item.getResourceList() != null) {
                dataItem.setDownloadable(true).setIcon(R.drawable.icon_download).setCount("" + item.getResourceList().size() + "");
            } else if (item.getSubUnit() != null) {
                dataItem.setCount("" + item.getSubUnit().size() + "");
            }
            // Locking uses the top-level index: a locked leaf shows the lock icon, while a locked
            // header keeps its icon. Unlocked downloadable rows already on disk get the delete
            // icon and their local path; that path later decides whether a child tap opens or
            // deletes.
            if (isLocked(i)) {
                if (!dataItem.isGroup()) {
                    dataItem.setIcon(R.drawable.icon_pwd2);
                }
            } else if (dataItem.isDownloadable() && isDownloaded(dataItem.getModuleItem().getId(), false)) {
                dataItem.setIcon(R.drawable.icon_del);
                dataItem.setLocalPath(getLocalPath(dataItem.getModuleItem().getId(), false));
            }
            datalist.add(dataItem);
        }

        expandedPosition = -1;//新列表中没有展开的分组
        // Child-view taps on leaf rows: with no local path the tap acts like a row click (open or
        // download), and with a local path it deletes the file and puts the row back to the
        // download icon. Header rows are ignored here.
        adapter = new ModuleListAdapter(this, datalist, new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, int viewId) {
                if (adapter.getItem(position) != null && adapter.getItemViewType(position) == 1) {
                    final ModuleListItem listItem = (ModuleListItem) adapter.getItem(position);
                    if (TextUtils.isEmpty(listItem.getLocalPath())) {
                        itemClickListener.onItemClick(null, position);
                    } else if (FileUtils.delete(listItem.getLocalPath())) {
                        listItem.setLocalPath("");
                        listItem.setIcon(R.drawable.icon_download);
                        adapter.refreshItem(position);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(itemClickListener);

        // A long press on a downloaded leaf asks for confirmation before the same delete; the left
        // button does nothing else.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (adapter.getItem(position) != null && adapter.getItemViewType(position) == 1) {
                    final ModuleListItem listItem = (ModuleListItem) adapter.getItem(position);
                    if (listItem.isDownloadable() && !TextUtils.isEmpty(listItem.getLocalPath())) {
                        ConfirmDialog.show(ModuleListActivity.this, "", "是否确认删除？", "", "",
                                new ConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onLeftClick() {
                                        return true;
                                    }

                                    @Override
                                    public boolean onRightClick() {
                                        // Row state is reset only when the delete reports success,
                                        // so a failed delete leaves the row shown as downloaded.
                                        if (FileUtils.delete(listItem.getLocalPath())) {
                                            listItem.setLocalPath("");
                                            listItem.setIcon(R.drawable.icon_download);
                                            adapter.refreshItem(position);
                                        }
                                        return true;
                                    }
                                });
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * This is the shared click path for rows. It is also called directly with a null view from the
     * child-click handler and after a tracked download finishes.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (adapter.getItem(position) != null) {
                ModuleListItem listItem = (ModuleListItem) adapter.getItem(position);
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        // Headers only toggle expansion; they never download or open.
                        toggleExpand(position);
                        break;
                    case 1:
                        if (adapter.getItem(position) != null) {
                            ModuleItem item = ((ModuleListItem) adapter.getItem(position)).getModuleItem();

                            // 子项按所属分组的位置判断是否加锁
                            int lockPosition = listItem.isGroup() ? listItem.getParentPosition() : position;
                            // Children inserted by toggleExpand are built with setGroup(true), so
                            // for them isGroup picks the header's position, while top-level leaves
                            // use their own position. A child at position 5 under header 0 is
                            // checked as position 0 and stays unlocked.
                            if (isLocked(lockPosition)) {
                                // Locked rows lead to payment when book info is cached; the result
                                // returns to onActivityResult, which reacts to result code 2001.
                                // Without book info only an empty alert is shown.
                                BookInfoItem bookInfoItem = AppConfig.getBookInfo();
                                if (bookInfoItem == null) {
                                    AlertDialog.show(ModuleListActivity.this, "", "");
                                } else {
                                    Intent intent = PayActivity.newIntent(ModuleListActivity.this, 0, bookInfoItem.getId(),
                                            bookInfoItem.getName(), "" + bookInfoItem.getPayMoneySale(),
                                            "" + bookInfoItem.getPayMoney(), bookInfoItem.getImage());
                                    startActivityForResult(intent, 2001);
                                }
                            } else {
                                if (listItem.isDownloadable()) {
                                    // For section ids with no path rule the download path is
                                    // empty, and the click then does nothing. The unzip target
                                    // defaults to the local folder and falls back to the download
                                    // path when that is empty.
                                    String downloadPath = getDownloadPath(item.getId());
                                    String zipPath = getLocalPath(item.getId(), false);
                                    if (!TextUtils.isEmpty(downloadPath)) {
                                        if(TextUtils.isEmpty(zipPath)){
                                            zipPath = downloadPath;
                                        }

                                        listItem.setDownloadPath(downloadPath);
                                        // Only the three archive sections record an unzip target;
                                        // on completion downloadListener reads it back as the
                                        // folder to unpack into and as the new local path.
                                        if ("8".equals(bookModel.getId()) || "32".equals(bookModel.getId()) || "25".equals(bookModel.getId())) {
                                            listItem.setUnzipPath(zipPath);
                                        }
                                        // If the file is not on disk yet it is downloaded, passing
                                        // the row's parent position so the callback can check that
                                        // the same group is still expanded; otherwise the module
                                        // opens directly.
                                        if (!isDownloaded(item.getId(), false)) {
                                            startDownload(downloadPath, position, listItem.getParentPosition(), item);
                                        } else {
                                            openModule(position, item, listItem);
                                        }
                                    }
                                } else {
                                    // Rows without a downloadable file open immediately.
                                    openModule(position, item, listItem);
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Keeps at most one header expanded. It first collapses the current one by removing its
     * children, then either stops (same header tapped again) or, when the old header sat above the
     * tapped one, shifts the tapped position up by the removed count, and inserts the new children
     * right after it. Example: header 2 is open with 3 children and header 7 is tapped, so rows 5,
     * 4 and 3 are removed, 7 becomes 4, and the children go to 5, 6 and onward.
     */
    private void toggleExpand(int position) {
        // Rows that carry no module item cannot expand and are ignored.
        if (adapter.getItem(position) == null || ((ModuleListItem) adapter.getItem(position)).getModuleItem() == null) {
            return;
        }

        ModuleListItem headerItem = (ModuleListItem) adapter.getItem(position);
        if (expandedPosition != -1) {
            ModuleListItem lastHeaderItem = (ModuleListItem) adapter.getItem(expandedPosition);
            ((ModuleListItem) adapter.getItem(expandedPosition)).setExpanded(false);
            adapter.refreshItem(expandedPosition);
            // 闭合时需要删除的数据项个数需要根据标记计算
            if (lastHeaderItem.getChildCount() > 0) {
                // Removing from the highest index down keeps the indices of the children still to
                // be removed valid during the loop.
                for (int i = lastHeaderItem.getChildCount() + expandedPosition; i > expandedPosition; i--) {
                    adapter.removeItem(i);
                }
            }

            // Tapping the header that is already open only collapses it.
            if (expandedPosition == position) {
                expandedPosition = -1;
                return;
            }
            if (expandedPosition < position) {
                // 收起前一项后，position需要减去上一次展开的子项个数
                if (lastHeaderItem.getChildCount() > 0) {
                    position -= lastHeaderItem.getChildCount();
                }
            }
        }
        expandedPosition = position;
        ((ModuleListItem) adapter.getItem(position)).setExpanded(true);
        adapter.refreshItem(position);

        ModuleItem item = ((ModuleListItem) adapter.getItem(position)).getModuleItem();
        // Children inherit the header's lock state, computed from the header's position, and show
        // the lock icon when locked.
        boolean locked = isLocked(position);
        // Only one list is expanded, checked in the order questions, resources, sub-units. Each
        // child records the header's position as its parent and is inserted directly below it,
        // keeping the list order.
        if (item.getQuestionList() != null) {
            for (int i = 0; i < item.getQuestionList().size(); i++) {
                adapter.addItem(expandedPosition + i + 1, new ModuleListItem().setGroup(true)
                        .setQuestionItem(item.getQuestionList().get(i)).setParentPosition(expandedPosition)
                        .setItemType(1)
                        .setIcon(locked ? R.drawable.icon_pwd2 : R.drawable.icon_next_green).setTitle(
                                item.getQuestionList().get(i).getName()));
            }
        } else if (item.getResourceList() != null) {
            for (int i = 0; i < item.getResourceList().size(); i++) {
                ModuleListItem moduleListItem = new ModuleListItem().setGroup(true)
                        .setModuleItem(item.getResourceList().get(i)).setDownloadable(true)
                        .setIcon(locked ? R.drawable.icon_pwd2 : R.drawable.icon_download)
                        .setParentPosition(expandedPosition).setItemType(1)
                        .setTitle(item.getResourceList().get(i).getName());
                // Resource children are downloadable; those already on disk show the delete icon
                // and carry their local path, like top-level leaves.
                if (!locked && isDownloaded(moduleListItem.getModuleItem().getId(), false)) {
                    moduleListItem.setIcon(R.drawable.icon_del);
                    moduleListItem.setLocalPath(getLocalPath(moduleListItem.getModuleItem().getId(), false));
                }
                adapter.addItem(expandedPosition + i + 1, moduleListItem);
            }
        } else if (item.getSubUnit() != null) {

            for (int i = 0; i < item.getSubUnit().size(); i++) {
                adapter.addItem(expandedPosition + i + 1,
                        new ModuleListItem().setGroup(true).setSubUnitItem(item.getSubUnit().get(i))
                                .setParentPosition(expandedPosition).setItemType(1)
                                .setTitle(item.getSubUnit().get(i).getName())
                                .setIcon(locked ? R.drawable.icon_pwd2 : R.drawable.icon_next_green)
                                .setCount("" + item.getSubUnit().get(i).getQuantity() + ""));
            }
        }
    }

    /**
     * Enqueues the module's OSS file to the given path and tags the task with {parent position,
     * row position} so downloadListener can find the row. Off Wi-Fi the first download waits for
     * confirmation, and confirming turns the prompt off for this screen. The expandedPosition
     * parameter shadows the field and carries the row's parent position. downloadingItemId is set
     * only when the task is actually enqueued.
     */
    private void startDownload(final String path, final int position, final int expandedPosition, final ModuleItem item) {
        if (wifiTipsEnabled && !AppUtils.isWifiConnected(this)) {
            ConfirmDialog.show(this, "", getResources().getString(R.string.not_wifi_tips), "",
                    "", new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            wifiTipsEnabled = false;
                            downloadingItemId = item.getId();
                            OssUploader.DownloadManager.getInstance().enqueue(item.getOssFilePath(),
                                    AppHelper.getSavePath(item.getOssFilePath()), path, 1,
                                    new Object[]{expandedPosition, position});
                            return true;
                        }
                    });
        } else {
            downloadingItemId = item.getId();
            OssUploader.DownloadManager.getInstance().enqueue(item.getOssFilePath(),
                    AppHelper.getSavePath(item.getOssFilePath()), path, 1,
                    new Object[]{expandedPosition, position});
        }
    }

    /**
     * Maps the section id to where the archive or file is saved, with the module id appended.
     * Archive sections use a zip-suffixed path from DownLoadFileDefine. Any other section id
     * returns an empty string, which the click handler treats as nothing to download.
     */
    private String getDownloadPath(String moduleId) {
        String downloadPath = "";
        switch (bookModel.getId()) {
            case "8":
            case "32":
                downloadPath = DownLoadFileDefine.getFilePathWithSuffix(bookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip", moduleId) + moduleId;
                break;
            case "25":// 趣味练习
                downloadPath = DownLoadFileDefine.getFilePathWithSuffix(bookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, "zip", moduleId) + moduleId;
                break;
            case "29":// 微课堂
                downloadPath = DownLoadFileDefine.getDownloadFilePath(bookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + moduleId;
                break;
            case "13":// 配套英音
                downloadPath = DownLoadFileDefine.getDownloadFilePath(bookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + moduleId;
                break;
        }
        return downloadPath;
    }

    /**
     * Archive sections count as downloaded when the unpacked folder exists, other sections when
     * the single file exists. An empty local path, as for unknown section ids, is never
     * downloaded.
     */
    private boolean isDownloaded(String moduleId, boolean checkChild) {
        String savePath = getLocalPath(moduleId, checkChild);
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }
        if ("8".equals(bookModel.getId()) || "32".equals(bookModel.getId()) || "25".equals(bookModel.getId())) {
            return FileUtils.isDirExists(savePath);
        } else {
            return FileUtils.isFileExists(savePath);
        }
    }

    /**
     * Returns where a module lives after download. For archive sections this is the unpacked
     * folder with a trailing slash, or a child path from DownLoadFileDefine when checkChild is
     * set. For sections 29 and 13 it is the same file path that getDownloadPath returns. Unknown
     * section ids yield an empty string.
     */
    private String getLocalPath(String moduleId, boolean checkChild) {
        String savePath = "";
        switch (bookModel.getId()) {
            case "8":
            case "32":
                if (checkChild) {
                    savePath = DownLoadFileDefine.getChildFilePath(bookId,
                            DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, moduleId);
                } else {
                    savePath = DownLoadFileDefine.getDownloadFilePath(bookId,
                            DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + moduleId + "/";
                }
                break;
            case "25":// 趣味练习
                if (checkChild) {
                    savePath = DownLoadFileDefine.getChildFilePath(bookId,
                            DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, moduleId);
                } else {
                    savePath = DownLoadFileDefine.getDownloadFilePath(bookId,
                            DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi) + moduleId + "/";
                }
                break;
            case "29":// 微课堂
                savePath = DownLoadFileDefine.getDownloadFilePath(bookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + moduleId;
                break;
            case "13":// 配套英音
                savePath = DownLoadFileDefine.getDownloadFilePath(bookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + moduleId;
                break;
        }
        return savePath;
    }

    /**
     * Starts the screen that matches the section id; unknown ids do nothing. Section 20 copies its
     * fields from the row's unit item, so it expects one on the row. Sections 13 and 29 play the
     * file at the row's local path.
     */
    private void openModule(int position, ModuleItem item, ModuleListItem listItem) {
        switch (bookModel.getId()) {
            case "8":
                startActivity(ClickActivity.newIntent(this, bookId, item));
                break;
            case "13":// 配套英音
                startActivity(VideoPlayActivity.newIntent(this, item.getName(), listItem.getLocalPath()));
                break;
            case "20":
                SpeechEvaluationListUnitItem speechEvaluationListUnitItem = new SpeechEvaluationListUnitItem();
                speechEvaluationListUnitItem.setHasTalk(listItem.getUnitItem().isHasTalk());
                speechEvaluationListUnitItem.setQuantity(listItem.getUnitItem().getQuantity());
                speechEvaluationListUnitItem.setName(listItem.getUnitItem().getName());
                speechEvaluationListUnitItem.setOralunitId(listItem.getUnitItem().getOralunitId());
                speechEvaluationListUnitItem.setLanguage(listItem.getUnitItem().getLanguage());
                startActivity(SpeechActivity.newIntent(this, bookId, speechEvaluationListUnitItem, false,
                        false, AppConfig.getBookInfo(), listItem.getUnitItem().getName()));
                break;
            case "23":// 单词听写
                // The book name here and the book image below fall back to empty when no book info
                // is cached.
                String bookName = AppConfig.getBookInfo() != null ? AppConfig.getBookInfo().getName() : "";
                WordDictationListItem wordDictationListItem = new WordDictationListItem();
                wordDictationListItem.setId(item.getId());
                wordDictationListItem.setName(item.getName());
                wordDictationListItem.setQuantity("" + item.getQuantity());
                startActivity(WordDictationShowActivity.newIntent(this, bookId, bookName,
                        bookModel.getId(), wordDictationListItem, false));
                break;
            case "25":// 趣味练习
                startActivity(PractiseActivity.createIntent(this, bookId, item));
                break;
            case "26":
                startActivity(ListenExerciseShowActivity.newIntent(this, bookId, bookModel.getId(),
                        item.getId(), item.getName()));
                break;
            case "29":// 微课堂
                startActivity(VideoPlayActivity.newIntent(this, item.getName(), listItem.getLocalPath()));
                break;
            case "32":
                String bookImage = AppConfig.getBookInfo() != null ? AppConfig.getBookInfo().getImage() : "";
                startActivity(RListenTextActivity.newIntent(this, bookId, bookImage, item));
                break;
        }
    }

    /**
     * A purchased book unlocks everything. Otherwise sections 13, 26 and 32 are never locked, and
     * every other id, listed or default, leaves only positions 0 and 1 free: position 2 or higher
     * is locked.
     */
    private boolean isLocked(int position) {
        if (AppConfig.getBookInfo() != null && AppConfig.getBookInfo().isBuy()) {
            return false;
        } else {
            switch (bookModel.getId()) {
                case "8":
                case "20":
                case "23":// 单词听写
                case "25":// 趣味练习
                case "29":// 微课堂
                    return position > 1;
                case "13":// 配套英音
                case "26":
                case "32":
                    return false;
                default:
                    return position > 1;
            }
        }
    }

    @Override
    public void onLoadError(HttpErrorItem result) {

    }

    /**
     * Maps download status codes to row state. It only acts on tasks whose tag matches the current
     * expansion, and it looks rows up by the position stored at enqueue time.
     */
    OssUploader.DownloadManager.DownloadListener downloadListener = new OssUploader.DownloadManager.DownloadListener() {
        @Override
        public void onTaskEvent(BaseDownloadTask task, final int type) {

        }

        @Override
        public void onTaskStatusChanged(BaseDownloadTask task, final int type) {
            // Events can arrive before the first list is built; those are dropped.
            if (task == null || adapter == null) {
                return;
            }
            int expandedPosition;
            int position;
            // The tag must be the Object[]{parent position, row position} set in startDownload; a
            // missing or different tag throws here, and the event is logged and ignored.
            try {
                Object[] params = (Object[]) task.getTag();
                expandedPosition = (Integer) params[0];
                position = (Integer) params[1];
            } catch (Exception e) {
                LogUtils.logError(Log.getStackTraceString(e));
                return;
            }
            // If another group is expanded now, the stored row position may no longer point at
            // this item, so the event is skipped.
            if (expandedPosition != ModuleListActivity.this.expandedPosition) {
                return;
            }
            ModuleListItem listItem = (ModuleListItem) adapter.getItem(position);
            ModuleItem item = listItem.getModuleItem();
            switch (type) {
                // Codes -4 and -1 are handled as failures: the task is cleared, and the row stops
                // downloading with progress 0 and the error trace stored.
                case -4:
                case -1:
                    LogUtils.logError(Log.getStackTraceString(task.getErrorCause()));
                    if (!isFinishing()) {
                        FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
                        // 下载错误
                        listItem.setDownloading(false);
                        listItem.setProgress(0);
                        listItem.setErrorMessage(Log.getStackTraceString(task.getErrorCause()));
                        adapter.refreshItem(position);
                    }
                    break;
                // Code -3 is handled as completion: the row shows the delete icon, then archive
                // sections are unpacked.
                case -3:
                    if (!isFinishing()) {
                        listItem.setDownloading(false);
                        listItem.setIcon(R.drawable.icon_del);
                        // Stays true unless unpacking throws; it gates the auto-open below.
                        boolean hasZip = true;
                        //解压
                        switch (bookModel.getId()) {
                            case "8":
                            case "32":
                            case "25"://趣味练习
                                try {
                                    // The download path is recomputed if the row lacks it, and the
                                    // unzip target defaults to the local folder.
                                    if (TextUtils.isEmpty(listItem.getDownloadPath())) {
                                        listItem.setDownloadPath(getDownloadPath(item.getId()));
                                    }
                                    String zipPath = listItem.getUnzipPath();
                                    if (TextUtils.isEmpty(zipPath)) {
                                        zipPath = getLocalPath(item.getId(), false);
                                    }
                                    // An IOException while unpacking jumps to the catch, which
                                    // clears the task and puts the row back into the download
                                    // state without auto-opening.
                                    ZipUtils.unzip(listItem.getDownloadPath(), zipPath);
                                    // 删除zip文件
                                    FileUtils.delete(listItem.getDownloadPath());
                                    if (!"25".equals(bookModel.getId())) {
                                        //删除解压目录中指定后缀的文件
                                        FileUtils.deleteFilesWithSuffix(zipPath, ".jpg");
                                        FileUtils.deleteFilesWithSuffix(zipPath, "");
                                    }
                                    //修改存储地址
                                    listItem.setLocalPath(listItem.getUnzipPath());
                                    //记录资源的上传时间
                                    AppHelper
                                            .recordUpload(
                                                    item.getId(),
                                                    item.getOssUploadTime(),
                                                    bookId + "" + bookModel.getId()
                                            );
                                } catch (IOException e) {
                                    // This failure path mirrors the error case above but also
                                    // resets the icon to download.
                                    hasZip = false;
                                    FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
                                    e.printStackTrace();
                                    // 下载错误
                                    listItem.setDownloading(false);
                                    listItem.setIcon(R.drawable.icon_download);
                                    listItem.setProgress(0);
                                    listItem.setErrorMessage("" + Log.getStackTraceString(e));
                                }
                                break;
                            default:
                                // Single-file sections: the local path is the saved file itself.
                                listItem.setLocalPath(getLocalPath(listItem.getModuleItem().getId(), false));
                                break;
                        }
                        adapter.refreshItem(position);
                        // Auto-opens only the module last enqueued from this screen, and only if
                        // unpacking did not fail; the click handler now finds it on disk and calls
                        // openModule.
                        if (hasZip && item.getId().equals(downloadingItemId)) {// 下载完毕
                            itemClickListener.onItemClick(null, position);
                        }
                    }
                    break;
                // Code -2 puts the row back to the download icon and leaves the stored progress
                // unchanged.
                case -2:
                    if (!isFinishing()) {
                        listItem.setDownloading(false);
                        listItem.setIcon(R.drawable.icon_download);
                        adapter.refreshItem(position);
                    }
                    break;
                // Code 1 marks the row as downloading, starting from zero.
                case 1:
                    listItem.setDownloading(true);
                    listItem.setProgress(0);
                    adapter.refreshItem(position);
                    break;
                case 3:
                    if (!isFinishing()) {
                        // Percent is bytes so far over total bytes, times 100: 512 of 2048 bytes
                        // gives 25. The icon is set to 0 while progress shows.
                        double percent = ((double) task.getSmallFileSoFarBytes() / (double) task.getSmallFileTotalBytes()) * 100;
                        listItem.setDownloading(true);
                        listItem.setIcon(0);
                        listItem.setProgress((int) percent);
                        adapter.refreshItem(position);
                    }
                    break;
                case 6:
                    // Code 6 marks the row as downloading and hides the icon without changing
                    // progress.
                    listItem.setDownloading(true);
                    listItem.setIcon(0);
                    adapter.refreshItem(position);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode; 2001 with data counts as a successful payment.
        // The cached book info is marked bought and saved, this screen passes 2001 back to its
        // caller, and the list reloads so isLocked sees the purchase.
        switch (resultCode) {
            case 2001://支付成功返回
                if (data != null) {
                    setResult(2001, getIntent().putExtra("success", true));
                    BookInfoItem bookInfoItem = AppConfig.getBookInfo();
                    if (bookInfoItem != null) {
                        bookInfoItem.setBuy(true);
                        AppConfig.saveBookInfo(bookInfoItem);
                    }
                    loadData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Sets the shared manager's concurrency to 1 and detaches the listener added in initView
        // before the base teardown.
        OssUploader.DownloadManager.getInstance().setConcurrency(1);
        OssUploader.DownloadManager.getInstance().removeListener(downloadListener);
        super.onDestroy();
    }

}
