// Stands in for the SingSound evaluation SDK (com.xs.impl.AudioErrorCallback): the recorder failed.
package com.xs.impl;

public interface AudioErrorCallback {
    void onAudioError(int errorCode);
}
