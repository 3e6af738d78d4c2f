/*
 * Plain holder for a picture book's id, name, image and its list of reading resources.
 */
package com.evrovo.yyb.picturebook.model.bean;

import java.util.List;

/**
 * 绘本阅读信息实体
 */
public class PictureBookReadInfo {

    private String mId;
    private String mName;
    private String mImage1;//	图片
    private List<PictureBookReadResInfo> mReadResInfoList;

}
