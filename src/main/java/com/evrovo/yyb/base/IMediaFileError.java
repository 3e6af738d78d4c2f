/*
 * Declares a single callback, onMediaResourceError, for reporting that media failed to play.
 */
package com.evrovo.yyb.base;

/**
 * 定义信息文件无法播放接口
 */

public interface IMediaFileError {


    public void onMediaResourceError();


}
