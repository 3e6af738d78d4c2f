/*
 * Encodes PCM into Speex through a native handle that init opens and release frees. The standard
 * factory passes the header flag 1 so the native encoder emits frame headers, and the non-standard
 * one passes 0 to leave them out. Otherwise both behave the same way.
 */
package com.iflytek.edu.ai.platform.tools;

import android.util.Log;

/** 语音编码器 */
public class EDUAIAudioSpeexEncoder extends EDUAIAudioSpeexCodec {

  /**
   * 获取一个标准的编码器,输出带帧头
   *
   * @return {@link EDUAIAudioSpeexEncoder}
   */
  public static EDUAIAudioSpeexEncoder standard() {
    return new EDUAIAudioSpeexEncoder(true);
  }

  /**
   * 获取一个非标准的编码器,输出不带帧头
   *
   * @return {@link EDUAIAudioSpeexEncoder}
   */
  public static EDUAIAudioSpeexEncoder nonStandard() {
    return new EDUAIAudioSpeexEncoder(false);
  }

  private final boolean mUseFrameHeader;

  private EDUAIAudioSpeexEncoder(boolean useFrameHeader) {
    mUseFrameHeader = useFrameHeader;
  }

  @Override
  public boolean init(int smapleRateParam, boolean openLog) {
    // A second init with a handle already open returns true without reopening it or changing
    // logging.
    if (mSpeexHandler != 0) return true;
    debugLog(openLog);
    mSpeexHandler = initSpeexEncoderNative(smapleRateParam);
    return mSpeexHandler != 0;
  }

  @Override
  public void release() {
    long h = mSpeexHandler;
    // Clearing the field first means a repeated release finds 0, logs an error and returns without
    // a native call.
    mSpeexHandler = 0;
    if (h == 0) {
      Log.e("TAG", "SpeexEncoder release: h =" + h);
      return;
    }
    releaseSpeexEncodeNative(h);
  }

  @Override
  public int transform(byte[] inputBuf, int inputOffset, int inputLength, byte[] outBufBuf) {
    // Every call passes the fixed value 10 as the q argument and the full output array length as
    // its capacity.
    return speexEncode(
        mSpeexHandler, inputBuf, inputOffset, inputLength, outBufBuf, outBufBuf.length, (short) 10, mUseFrameHeader ? 1 : 0);
  }

  /** 语音编码 */
  private static native int speexEncode(long h, byte[] pcmData, int poffset, int pLength, byte[] encData, int edataLen, short q, int nheader);

  /** 初始化编码句柄 */
  private static native long initSpeexEncoderNative(int smapleRateParam);

  /** 释放编码句柄 */
  private static native void releaseSpeexEncodeNative(long h);
}
