/*
 * View contract for receiving data, showing or hiding a loading indicator, and showing plain or
 * network-error toasts.
 */
package com.evrovo.framework.mvp;

public interface BaseView  {
    void setData(Object item);
    void showLoading(int toastResId);
    void showLoading(String toast);
    void showLoading(String toast, int showType);
    void showLoading();
    void hideLoading();
    void showToast(String toast);
    void showNetErrorToast(String toast);
}
