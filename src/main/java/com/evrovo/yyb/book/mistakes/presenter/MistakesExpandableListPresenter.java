/*
 * Connects the mistakes expandable-list view to MistakesExpandableListModel and keeps a local
 * record of downloaded files for the current book and module. The constructor fixes the user id,
 * the module id and a groupId key; for module 25 it also sets up zip download settings, which
 * other modules leave unset unless the setters are used. Model results flow through one shared
 * listener field that forwards each list to the view. Download rows are read and written through
 * SQLFileUpdateInfo filtered by groupId, and listFileUpdateInfo is reloaded after every write or
 * delete so lookups see current rows.
 */
package com.evrovo.yyb.book.mistakes.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.bean.BaseHttpCallItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.database.SQLFileUpdateInfo;
import com.evrovo.framework.database.bean.FileUpdateInfo;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.mistakes.model.MistakesExpandableListModel;
import com.evrovo.yyb.book.mistakes.model.bean.MistakesListenExerciseItem;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.yyb.book.mistakes.view.MistakesExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class MistakesExpandableListPresenter extends BasePresenter<MistakesExpandableListModel, MistakesExpandableListView> {

    private final String userId;
    private final String mModuleId;
    /**
     * Scopes all stored download rows to one book and module; the constructor builds it as bookId
     * + "_" + moduleId.
     */
    private String groupId = "";

    /**
     * In-memory copy of the rows for groupId. getFileInfoByFileId searches only this list, so it
     * holds nothing until getMistakesDetailList or a save or delete reloads it.
     */
    private List<FileUpdateInfo> listFileUpdateInfo = new ArrayList<>();
    private SQLFileUpdateInfo sqlFileUpdateInfo;



    /**
     * The flags and paths below describe how downloaded files are stored and opened; only module
     * 25 gives them non-default values in the constructor.
     */
    private boolean isUnZip = false;

    private boolean isSendEmail = false;

    private boolean isSendAllEmail = false;

    private Constants.FILE_TYPE openFileType;

    private DownLoadFileDefine.eDownLoadFileName savePath;

    private String saveDownLoadPath;

    private String zipPath;

    private String fileType = "";
    private String suffix = "";


    public MistakesExpandableListPresenter(Context context, String userId,  String bookId,
                                           String mModuleId, MistakesExpandableListView mistakesExpandableListView) {
        sqlFileUpdateInfo = new SQLFileUpdateInfo(context);
        this.userId = userId;
        this.mModuleId = mModuleId;
        // For module 25, downloads are .zip archives with .mp3 content, unzipped and opened as web
        // content. zipPath and saveDownLoadPath both derive from bookId and the same save-location
        // value; zipPath adds the extra "zip" argument.
        if (TextUtils.equals(mModuleId, "25")) {
            isUnZip = true;
            fileType = ".mp3";
            suffix = ".zip";
            openFileType = Constants.FILE_TYPE.WEB;
            savePath = DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi;
            zipPath = DownLoadFileDefine.getSaveDownLoadPathByName(bookId, savePath, "zip");
            saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName(bookId, savePath);
        }

        // Example: bookId "b7" with module "25" gives groupId "b7_25".
        groupId = bookId + "_" + mModuleId;
        MistakesExpandableListModel mistakesExpandableListModel = new MistakesExpandableListModel();
        setVM(mistakesExpandableListModel, mistakesExpandableListView);
    }

    public void getBookId() {
        mModel.getBookId(userId, mMistakesExpandableListListener);
    }


    public void getMistakesDetailList(String mUnitId, String bookId) {
        if("25".equals(mModuleId)) {
            // Reloading the stored rows before the request means getFileInfoByFileId reflects the
            // database by the time results arrive.
            listFileUpdateInfo = getFileUpdateListByGroupId();
        }

        mModel.getMistakesDetailList(mUnitId,userId, mModuleId,bookId ,mMistakesExpandableListListener);
    }


    /**
     * Scans the cached rows in order, comparing each fileId with the given course id. Returns the
     * first match, or null when the list is null or empty or has no match.
     */
    public FileUpdateInfo getFileInfoByFileId(String courseId) {
        if (listFileUpdateInfo != null && listFileUpdateInfo.size() > 0) {
            for (int i = 0; i < listFileUpdateInfo.size(); i++) {
                if (listFileUpdateInfo.get(i).fileId.equals(courseId)) {

                    return listFileUpdateInfo.get(i);
                }
            }
        }
        return null;
    }

    public List<FileUpdateInfo> getFileUpdateListByGroupId() {
        return sqlFileUpdateInfo.find("groupId=?", new String[]{groupId});
    }

    /**
     * Inserts a new row for this group and returns the object produced by add, then reloads the
     * cache so the row is searchable. The method itself does not look for an existing row with the
     * same fileId.
     */
    public FileUpdateInfo saveSQLFileInfo(String fileId, String updateTime){

        FileUpdateInfo fileUpdateInfo = new FileUpdateInfo();
        fileUpdateInfo.groupId = groupId;
        fileUpdateInfo.fileId = fileId;
        fileUpdateInfo.updateTime = updateTime;
        fileUpdateInfo = sqlFileUpdateInfo.add(fileUpdateInfo);
        listFileUpdateInfo = getFileUpdateListByGroupId();

        return fileUpdateInfo;
    }


    public void delSQLFileInfo(int pos){
        // A pos of -1 means no row and skips both the delete and the reload.
        if(pos != -1) {
            sqlFileUpdateInfo.delete(pos);
            listFileUpdateInfo = getFileUpdateListByGroupId();
        }
    }


    public void delSQLFileInfoByFileId(String fileId){

        // Deletes by fileId through the database helper, then reloads the cache for this groupId.
        sqlFileUpdateInfo.deleteByFileId(fileId);
        listFileUpdateInfo = getFileUpdateListByGroupId();
    }

    /**
     * Shared listener passed to every model call. Each list result first hides the loading
     * indicator, then hands the list to the matching view method.
     */
    MistakesExpandableListModel.MistakesExpandableListListener mMistakesExpandableListListener = new MistakesExpandableListModel.MistakesExpandableListListener() {
        @Override
        public void onBookIds(List<BookInfoItem> list) {
            // Unlike the list callbacks, book ids are forwarded without hiding the loading
            // indicator.
            mView.loadBookIds(list);
        }

        @Override
        public void loadUnitListData(List<UnitDownloadListItem> listItems) {
            mView.hideLoading();
            mView.loadUnitList(listItems);
        }

        @Override
        public void loadListenExerciseItems(List<MistakesListenExerciseItem> listenExerciseItems) {
            mView.hideLoading();
            mView.loadListenExerciseData(listenExerciseItems);
        }

        @Override
        public void loadUnitList(List<MistakesUnitItem> mistakesUnitItems) {
            mView.hideLoading();
            mView.loadUnitListData(mistakesUnitItems);
        }

        @Override
        public void onSuccess(Object object) {

        }

        @Override
        public void onError(String str) {
            mView.onError(str);
        }

        @Override
        public void onFailure(BaseHttpCallItem cName) {
            // Only the message of the failure item reaches the view.
            mView.onFailure(cName.msg);
        }
    };

    /**
     * These accessors expose the download settings fixed in the constructor; the setters below let
     * callers change them afterwards, for example turning unzipping off.
     */
    public boolean isUnZip() {
        return isUnZip;
    }

    public boolean isSendEmail() {
        return isSendEmail;
    }

    public boolean isSendAllEmail() {
        return isSendAllEmail;
    }

    public Constants.FILE_TYPE getOpenFileType() {
        return openFileType;
    }

    public DownLoadFileDefine.eDownLoadFileName getSavePath() {
        return savePath;
    }

    public String getSaveDownLoadPath() {
        return saveDownLoadPath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setUnZip(boolean unZip) {
        isUnZip = unZip;
    }

    public void setSendEmail(boolean sendEmail) {
        isSendEmail = sendEmail;
    }

    public void setSendAllEmail(boolean sendAllEmail) {
        isSendAllEmail = sendAllEmail;
    }

    public void setOpenFileType(Constants.FILE_TYPE openFileType) {
        this.openFileType = openFileType;
    }

    public void setSavePath(DownLoadFileDefine.eDownLoadFileName savePath) {
        this.savePath = savePath;
    }

    public void setSaveDownLoadPath(String saveDownLoadPath) {
        this.saveDownLoadPath = saveDownLoadPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
