/*
 * Deletes either a book's whole download directory or one subdirectory inside it, named by c16 of
 * "speech" or of a module id. Each result is reported to whichever listener setListener stored
 * last.
 */
package com.galveren.flippedjxb.sdk.core;

import android.content.Context;

import com.galveren.flippedjxb.sdk.Listener.DeleteSingleFileListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;

import java.io.File;

/**
 * 删除下载的书、书的语音文件或单个模块的目录
 */
public class FileDeleter {

    private static FileDeleter instance;

    /**
     * A single listener is shared by every delete call, and a new setListener replaces the old
     * one. With no listener set, results are dropped.
     */
    private DeleteSingleFileListener listener;

    public static synchronized FileDeleter getInstance(Context context) {
        if (instance == null) {
            instance = new FileDeleter();
        }
        return instance;
    }

    public void setListener(DeleteSingleFileListener listener) {
        this.listener = listener;
    }

    public void deleteBook(String bookId) {
        delete(new File(bookService().getBookPath(bookId)));
    }

    public void deleteSpeech(String bookId) {
        // getBookPath already ends with a separator, so this is the book directory plus the 16 hex
        // digits of c16("speech").
        delete(new File(bookService().getBookPath(bookId) + bookService().c16("speech")));
    }

    public void deleteModule(String dictId, String moduleId) {
        delete(new File(bookService().getBookPath(dictId) + bookService().c16(moduleId)));
    }

    private BookService bookService() {
        return SDKClient.getService(BookService.class);
    }

    private void delete(File dir) {
        boolean ok = deleteAll(dir);
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onSuccess();
        } else {
            listener.onError(9013, "文件删除失败");
        }
    }

    /**
     * Children are removed depth first and their results are ignored. The outcome depends only on
     * the top file: a path that never existed counts as success, and a directory left non-empty by
     * a failed child counts as failure and reports 9013.
     */
    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
