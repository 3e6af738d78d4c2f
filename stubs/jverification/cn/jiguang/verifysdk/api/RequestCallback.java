// Stands in for JVerification (cn.jiguang.verifysdk.api): the init callback.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
