// Stands in for the com.iss.access library: the callback of an HTTP request.
package com.iss.access.http.callback;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
