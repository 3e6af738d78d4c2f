/*
 * Holds one file's upload record: the COS target path and the original and new local paths are
 * fixed by the constructor, while the upload ID starts null and is the only field that can change
 * afterward.
 */
package com.evrovo.framework.utils.cos;

public class CosUploadInfo {
	/** 原始路径*/
	private String mOriginalFilePath;
	/** 新文件路径*/
	private String mNewFilePath;
	/** 上传ID*/
	private String mUploadId;
	/** Cos 目标路径*/
    private String mCosPath;

    public CosUploadInfo(String cosPath, String originalFilePath, String newFilePath) {
        this.mCosPath = cosPath;
        this.mOriginalFilePath = originalFilePath;
        this.mNewFilePath = newFilePath;
    }

    /** 获取 Cos 路径*/
    public String getCosPath() {
        return mCosPath;
    }

    /** 获取新文件路径*/
    public String getNewFilePath() {
        return mNewFilePath;
    }


    /** 获取原始文件路径*/
    public String getOriginalFilePath() {
        return mOriginalFilePath;
    }

    /** 获取上传Id*/
    public String getUploadId() {
        return mUploadId;
    }

    /** 设置上传Id*/
    public void setUploadId(String uploadId) {
        // Each call replaces the previous ID.
        this.mUploadId = uploadId;
    }
}
