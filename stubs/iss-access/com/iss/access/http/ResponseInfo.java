// Stands in for the com.iss.access library: a finished HTTP response with its decoded result.
package com.iss.access.http;

public final class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
