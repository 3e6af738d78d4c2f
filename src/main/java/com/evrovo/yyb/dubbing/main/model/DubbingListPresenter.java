/*
 * Loads paged picture-book lists from DubbingModel for a class, for the current user's own books,
 * or for a homework. It passes the rows to the view. Before handing rows over, each callback marks
 * a book as downloaded when its folder exists under the download path. It also flags a book for
 * update when its cached download record's updateTime differs from the server's. A record without
 * a local copy is deleted instead. The record cache, the download paths and the pager item are
 * shared by every load. The cache is reloaded from the database after each add or delete.
 */
package com.evrovo.yyb.dubbing.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.bean.FileUpdateInfo;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.yyb.book.download.model.DownLoadModel;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.ArrayList;
import java.util.List;

public class DubbingListPresenter extends BasePresenter<DubbingModel, IDubbingListView2> {
    //下载路径
    public String saveDownLoadPath = "";
    public String zipPath = "";
    private String userId;

    /**
     * Download records for the group, filled in the constructor and reloaded after every add or
     * delete so lookups match the database.
     */
    private List<FileUpdateInfo> listFileUpdateInfo = new ArrayList<>();
    private DownLoadModel downLoadModel;
    private String groupId = "hb";  // 绘本

    /**
     * Paging state shared by whichever list this presenter loads; the view reads hasMore from it
     * after each page.
     */
    private BasePagerItem pagerItem = new BasePagerItem();

    public BasePagerItem getPagerItem() {
        return pagerItem;
    }

    public void setPagerItem(BasePagerItem pagerItem) {
        this.pagerItem = pagerItem;
    }

    /**
     * The record cache and both download paths are set up once here, and every later lookup and
     * path check uses them.
     */
    public DubbingListPresenter(Context context, IDubbingListView2 view, String userId) {
        setVM(new DubbingModel(), view);
        this.userId = userId;
        downLoadModel = new DownLoadModel(context);
        listFileUpdateInfo = downLoadModel.getFileUpdateListByGroupId(groupId);
        zipPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, "zip");
        saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin);
    }

    /**
     * Resets paging before requesting; the model routes a pageIndex of 1 to loadAddDubbingList and
     * any other to loadMoreDubbingList.
     */
    public void refreshAllDubbingList(String classId) {
        pagerItem.initPageIndex();
        loadAllDubbingList(classId, pagerItem.getPageIndex(), pagerItem.getPageSize());
    }

    /**
     * Advances the page index held in pagerItem, so refresh and load-more calls share one counter.
     */
    public void loadMoreAllDubbingList(String classId) {
        pagerItem.setNextPageIndex();
        loadAllDubbingList(classId, pagerItem.getPageIndex(), pagerItem.getPageSize());
    }

    /*
    所有绘本列表
     */
    public void loadAllDubbingList(String classId, final int pageIndex, int pageSize) {
        mModel.loadAllDubbingList(GloableParams.getCurrUserId(), classId, pageIndex, pageSize, new DubbingModel.onDubbingListener() {
            @Override
            public void loadDubbingItem(BookReadByHomeworkBean item) {

            }

            @Override
            public void loadAddDubbingList(List<KanTuPeiYinListItem> totalBooks, int total) {
                // Only the first-page callback carries a total, so the pager's total is updated
                // here and not on later pages.
                pagerItem.setTotal(total);
                for (int i = 0; i < totalBooks.size(); i++) {
                    KanTuPeiYinListItem book = totalBooks.get(i);
                    // A folder named by the book id counts as downloaded: for id 42 it checks
                    // saveDownLoadPath plus 42. If found, it stores that path plus a trailing
                    // slash, otherwise an empty string.
                    if (FileHelper.fileIsExists(saveDownLoadPath + book.getId())) {
                        book.setSaveFilePath(saveDownLoadPath + book.getId() + "/");
                    } else {
                        book.setSaveFilePath("");
                    }
                    // 判断是否有更新
                    if (!TextUtils.isEmpty(book.getFilePath())) {
                        // Records are matched by the book's filePath used as file id. With a local
                        // copy, a different updateTime sets needUpdate. Without one, the record is
                        // stale and is deleted, which also reloads the cache.
                        FileUpdateInfo fileUpdateInfo = getFileInfoByFileId(book.getFilePath());
                        if (fileUpdateInfo != null) {
                            if (!TextUtils.isEmpty(book.getSaveFilePath())) {
                                if (!fileUpdateInfo.updateTime.equals(book.getUpdateTime())) {
                                    book.setNeedUpdate(true);
                                }
                            } else {
                                delSQLFileInfo(book.getFilePath());
                            }
                        }
                    }
                }
                mView.setDubbingListData(totalBooks);
            }

            @Override
            public void loadMoreDubbingList(List<KanTuPeiYinListItem> totalBooks) {
                // Same local-copy and update marking as the first page, but the pager total is
                // left as it was.
                for (int i = 0; i < totalBooks.size(); i++) {
                    KanTuPeiYinListItem book = totalBooks.get(i);
                    if (FileHelper.fileIsExists(saveDownLoadPath + book.getId())) {
                        book.setSaveFilePath(saveDownLoadPath + book.getId() + "/");
                    } else {
                        book.setSaveFilePath("");
                    }
                    // 判断是否有更新
                    if (!TextUtils.isEmpty(book.getFilePath())) {
                        FileUpdateInfo fileUpdateInfo = getFileInfoByFileId(book.getFilePath());
                        if (fileUpdateInfo != null) {
                            if (!TextUtils.isEmpty(book.getSaveFilePath())) {
                                if (!fileUpdateInfo.updateTime.equals(book.getUpdateTime())) {
                                    book.setNeedUpdate(true);
                                }
                            } else {
                                delSQLFileInfo(book.getFilePath());
                            }
                        }
                    }
                }
                mView.setMoreDubbingListData(totalBooks);
            }

            @Override
            public void onFailed(String msg) {
                // Both failure paths toast the message and end the loading indicator.
                mView.showToast(msg);
                mView.hideLoading();
            }

            @Override
            public void onSuccess(String object) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.showToast(error.getMsg());
                mView.hideLoading();
            }
        });
    }

    /**
     * 读绘本作业列表（不需要显示积分）
     *
     * @param homeworkId
     * @param readBooks
     */
    public void getListBookReadByHomework(String homeworkId, String[] readBooks) {
        // Uses the userId given at construction, while the list loads read the current user id on
        // each call.
        mModel.getListBookReadByHomework(userId, homeworkId, readBooks, new DubbingModel.onDubbingListener() {
            @Override
            public void loadAddDubbingList(List<KanTuPeiYinListItem> readBookList, int total) {
                for (int i = 0; i < readBookList.size(); i++) {
                    KanTuPeiYinListItem book = readBookList.get(i);
                    if (FileHelper.fileIsExists(saveDownLoadPath + book.getId())) {
                        book.setSaveFilePath(saveDownLoadPath + book.getId() + "/");
                    } else {
                        book.setSaveFilePath("");
                    }
                    // 判断是否有更新
                    if (!TextUtils.isEmpty(book.getFilePath())) {
                        FileUpdateInfo fileUpdateInfo = getFileInfoByFileId(book.getFilePath());
                        if (fileUpdateInfo != null) {
                            if (!TextUtils.isEmpty(book.getSaveFilePath())) {
                                if (!fileUpdateInfo.updateTime.equals(book.getUpdateTime())) {
                                    book.setNeedUpdate(true);
                                }
                            } else {
                                delSQLFileInfo(book.getFilePath());
                            }
                        }
                    }
                }
                mView.setDubbingListData(readBookList);
            }

            @Override
            public void loadMoreDubbingList(List<KanTuPeiYinListItem> readBookList) {

            }

            @Override
            public void loadDubbingItem(BookReadByHomeworkBean bookList) {
                // The homework bean is passed to the view unchanged.
                mView.loadDubbingItem(bookList);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
                mView.hideLoading();
            }

            @Override
            public void onSuccess(String object) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.showToast(error.getMsg());
                mView.hideLoading();
            }
        });
    }

    /**
     * 根据id获得 FileUpdateInfo
     *
     * @param fileId filePath
     * @return
     */
    public FileUpdateInfo getFileInfoByFileId(String fileId) {
        // Linear scan that returns the first record whose fileId equals the given value; a null or
        // empty cache returns null.
        if (listFileUpdateInfo != null && listFileUpdateInfo.size() > 0) {
            for (int i = 0; i < listFileUpdateInfo.size(); i++) {
                if (listFileUpdateInfo.get(i).fileId.equals(fileId)) {
                    return listFileUpdateInfo.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Saves a record for the group, then reloads the cache so a following getFileInfoByFileId
     * finds it.
     */
    public FileUpdateInfo addSQLFileInfo(String filePath, String saveDownLoadPathByName) {
        FileUpdateInfo info = downLoadModel.saveSQLFileInfo(groupId, filePath, saveDownLoadPathByName);
        listFileUpdateInfo = downLoadModel.getFileUpdateListByGroupId(groupId);
        return info;
    }

    public void delSQLFileInfo(String filePath) {
        FileUpdateInfo fileUpdate = getFileInfoByFileId(filePath);
        // A missing record or one with id -1 leaves the database and cache untouched.
        if (fileUpdate != null && fileUpdate.id != -1) {

            downLoadModel.delSQLFileInfo(groupId, fileUpdate.id);
            listFileUpdateInfo = downLoadModel.getFileUpdateListByGroupId(groupId);
        }
    }

    public void refreshMyDubbingList() {
        pagerItem.initPageIndex();
        LoadMyDubbingList(pagerItem.getPageIndex(), pagerItem.getPageSize());
    }

    /**
     * Advances the same pager used by the class list, so mixing both lists on one presenter shares
     * one page counter.
     */
    public void loadMoreMyDubbingList() {
        pagerItem.setNextPageIndex();
        LoadMyDubbingList(pagerItem.getPageIndex(), pagerItem.getPageSize());
    }

    // 我的绘本列表
    public void LoadMyDubbingList(final int pageIndex, int pageSize) {
        // Reads the current user id at call time rather than the userId field.
        mModel.loadMyDubbingList(GloableParams.getCurrUserId(), pageIndex, pageSize, new DubbingModel.onDubbingListener() {
            @Override
            public void loadAddDubbingList(List<KanTuPeiYinListItem> dubbinglist, int total) {
                // As in loadAllDubbingList, the total is stored only on the first page and each
                // book gets its saved path and update flag.
                pagerItem.setTotal(total);
                for (int i = 0; i < dubbinglist.size(); i++) {
                    KanTuPeiYinListItem book = dubbinglist.get(i);
                    if (FileHelper.fileIsExists(saveDownLoadPath + book.getId())) {
                        book.setSaveFilePath(saveDownLoadPath + book.getId() + "/");
                    } else {
                        book.setSaveFilePath("");
                    }
                    // 判断是否有更新
                    if (!TextUtils.isEmpty(book.getFilePath())) {
                        FileUpdateInfo fileUpdateInfo = getFileInfoByFileId(book.getFilePath());
                        if (fileUpdateInfo != null) {
                            if (!TextUtils.isEmpty(book.getSaveFilePath())) {
                                if (!fileUpdateInfo.updateTime.equals(book.getUpdateTime())) {
                                    book.setNeedUpdate(true);
                                }
                            } else {
                                delSQLFileInfo(book.getFilePath());
                            }
                        }
                    }
                }
                mView.setDubbingListData(dubbinglist);
            }

            @Override
            public void loadMoreDubbingList(List<KanTuPeiYinListItem> dubbinglist) {
                for (int i = 0; i < dubbinglist.size(); i++) {
                    KanTuPeiYinListItem book = dubbinglist.get(i);
                    if (FileHelper.fileIsExists(saveDownLoadPath + book.getId())) {
                        book.setSaveFilePath(saveDownLoadPath + book.getId() + "/");
                    } else {
                        book.setSaveFilePath("");
                    }
                    // 判断是否有更新
                    if (!TextUtils.isEmpty(book.getFilePath())) {
                        FileUpdateInfo fileUpdateInfo = getFileInfoByFileId(book.getFilePath());
                        if (fileUpdateInfo != null) {
                            if (!TextUtils.isEmpty(book.getSaveFilePath())) {
                                if (!fileUpdateInfo.updateTime.equals(book.getUpdateTime())) {
                                    book.setNeedUpdate(true);
                                }
                            } else {
                                delSQLFileInfo(book.getFilePath());
                            }
                        }
                    }
                }
                // Later pages go to the view's append callback, which adds to the existing list.
                mView.setMoreDubbingListData(dubbinglist);
            }


            @Override
            public void loadDubbingItem(BookReadByHomeworkBean item) {

            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
                mView.hideLoading();
            }

            @Override
            public void onSuccess(String object) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                // Error items are shown through their message, then the loading indicator is
                // hidden.
                mView.showToast(error.getMsg());
                mView.hideLoading();
            }
        });
    }
}
