// Stands in for the com.iss.access library's HttpUtils. The app only asks whether a transfer is
// running; this HttpUtils runs no transfers of its own, so it never is.
package com.iss.access;

public class HttpUtils {
    public boolean isBusy() {
        return false;
    }
}
