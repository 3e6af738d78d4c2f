// Stands in for the Tencent COS SDK (com.tencent.cos.xml.listener.CosXmlProgressListener): bytes
// done out of the total.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
