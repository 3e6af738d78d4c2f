// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.BMXDataCallBack): the result code and data of a
// call.
package im.floo;

import im.floo.floolib.BMXErrorCode;

public interface BMXDataCallBack<T> {
    void onResult(BMXErrorCode code, T data);
}
