/*
 * Keeps per-group file update records (group id, file id, update time) in the table behind
 * SQLFileUpdateInfo. Each add or delete through this model re-queries that group and replaces the
 * cached listFileUpdateInfo, so the cache reflects the last group written.
 */
package com.evrovo.yyb.book.download.model;

import android.content.Context;

import com.evrovo.framework.database.SQLFileUpdateInfo;
import com.evrovo.framework.database.bean.FileUpdateInfo;
import com.evrovo.yyb.framework.model.RequestModel;

import java.util.ArrayList;
import java.util.List;

public class DownLoadModel extends RequestModel {
    public String saveDownLoadPath = "";
    /**
     * Starts empty and is replaced after every successful write, not merged.
     */
    private List<FileUpdateInfo> listFileUpdateInfo;
    private SQLFileUpdateInfo sqlFileUpdateInfo;
    public String groupId = "";

    public DownLoadModel(Context context) {
        listFileUpdateInfo = new ArrayList<FileUpdateInfo>();
        sqlFileUpdateInfo = new SQLFileUpdateInfo(context);
    }

    public List<FileUpdateInfo> getFileUpdateListByGroupId(String groupId) {
        // Matches records by the groupId column, with the group id passed as a bound argument.
        return sqlFileUpdateInfo.find("groupId=?", new String[]{groupId});
    }

    public FileUpdateInfo saveSQLFileInfo(String groupId, String fileId, String updateTime) {
        FileUpdateInfo fileUpdateInfo = new FileUpdateInfo();
        fileUpdateInfo.groupId = groupId;
        fileUpdateInfo.fileId = fileId;
        fileUpdateInfo.updateTime = updateTime;
        // The record returned by add replaces the local object, and that is what the caller
        // receives.
        fileUpdateInfo = sqlFileUpdateInfo.add(fileUpdateInfo);
        listFileUpdateInfo = getFileUpdateListByGroupId(groupId);
        return fileUpdateInfo;
    }

    public void delSQLFileInfo(String groupId, int id) {
        // An id of -1 means there is no stored record, so nothing is deleted and the cached list
        // stays as it was.
        if (id != -1) {
            sqlFileUpdateInfo.delete(id);
            listFileUpdateInfo = getFileUpdateListByGroupId(groupId);
        }
    }
}
