// Stands in for the com.iss.access library: an HTTP error.
package com.iss.access.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
