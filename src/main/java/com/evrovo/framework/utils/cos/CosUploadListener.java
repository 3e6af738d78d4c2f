package com.evrovo.framework.utils.cos;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * COS 上传监听
 */
public interface CosUploadListener {

	/**
	 * 上传完成回调
	 * @param b  是否成功
	 * @param map  上传结果（本地文件路径 -> 上传地址）
	 * @param removePathList  文件路径列表
	 */
	void onUploadComplete(boolean b, LinkedHashMap<String, String> map, List<String> removePathList);

	/**
	 * 上传进度（上传一个文件）
	 * @param currentSize 已上传的大小
	 * @param totalSize 总大小
	 * @param isFinished 是否完成上传
	 */
	void onUploadProgress(long currentSize, long totalSize, boolean isFinished);
}
