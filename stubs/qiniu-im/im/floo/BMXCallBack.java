// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.BMXCallBack): the result code of a call.
package im.floo;

import im.floo.floolib.BMXErrorCode;

public interface BMXCallBack {
    void onResult(BMXErrorCode code);
}
