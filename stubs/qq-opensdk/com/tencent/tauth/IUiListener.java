// Stands in for the QQ open SDK (com.tencent.tauth.IUiListener): result of login, share and
// user-info calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
