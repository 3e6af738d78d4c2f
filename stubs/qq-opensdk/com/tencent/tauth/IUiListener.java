// Stands in for the QQ open SDK (com.tencent.tauth.IUiListener): result of login, share and
// user-info calls. onWarning came in later SDK versions, so it has an empty default.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
