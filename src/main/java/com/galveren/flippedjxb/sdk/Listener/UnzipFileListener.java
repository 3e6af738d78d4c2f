/*
 * Callback for an unzip. Error and success must be handled, and progress is optional.
 */
package com.galveren.flippedjxb.sdk.Listener;

public abstract class UnzipFileListener {


    public abstract void onError(int errorcode, String errorinfo);

    public abstract void onSuccess(String status);

    public void onProgress() {

    }

}
