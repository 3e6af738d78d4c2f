/*
 * Result callback for openBook: onSuccess when the book opens, onError with a numeric code and a
 * message otherwise.
 */
package com.galveren.ienglish.Listener;

/**
 * 打开书的结果
 */
public interface OpenListener {
    void onSuccess();

    void onError(int code, String message);
}
