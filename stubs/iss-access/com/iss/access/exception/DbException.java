// Stands in for the com.iss.access library: a database error.
package com.iss.access.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
