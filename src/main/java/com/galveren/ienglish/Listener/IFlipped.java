/*
 * Entry contract for opening books and module screens and for asking a book's file state. The
 * Activity-based openBook reports its result through OpenListener. The typed openBook and every
 * module opener take a ModuleListener instead. All five module openers share one shape: Activity,
 * book ID, unit name, extra data and listener.
 */
package com.galveren.ienglish.Listener;

import android.app.Activity;
import android.content.Context;

import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.data.FileState;

/**
 * SDK 入口的模块服务：打开点读书本和各模块界面，查询书包状态。
 * 模块方法的两个字符串参数为单元名和附加数据，可为空
 */
public interface IFlipped {

    FileState getBookState(Context context, String bookId);

    void openBook(Activity activity, String bookId, OpenListener listener);

    void openBook(Context context, String bookId, FlippedConstans.OPENBOOK_TYPE type, ModuleListener listener);

    void openVideo(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener);

    void openTape(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener);

    void openSpeechByPractice(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener);

    void openSpeechByTalk(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener);

    void openSpeechByTest(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener);
}
