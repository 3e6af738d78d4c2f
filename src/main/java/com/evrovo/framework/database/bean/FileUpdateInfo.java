/*
 * The fields are public. id has a getter but no setter, and groupId and fileId have setters but no
 * getters, so those values are otherwise reached through the fields directly.
 */
package com.evrovo.framework.database.bean;

/**
 * 文件更新记录：某分组(groupId)下某文件(fileId)的更新时间；id为数据库主键，-1表示未保存
 */
public class FileUpdateInfo {

    public int id = -1;
    public String groupId;
    public String fileId;
    public String updateTime;

    public int getId() {
        return id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
