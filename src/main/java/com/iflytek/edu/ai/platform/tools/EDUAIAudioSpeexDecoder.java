/*
 * Decodes Speex data through a native handle that init opens and release closes. The two factories
 * differ only in the frame length passed to every native decode call: 0 for the standard decoder
 * and 106 for the non-standard one.
 */
package com.iflytek.edu.ai.platform.tools;

/** 语音解码器 */
public class EDUAIAudioSpeexDecoder extends EDUAIAudioSpeexCodec {

  /**
   * 获取一个标准的解码器
   *
   * @return {@link EDUAIAudioSpeexDecoder}
   */
  public static EDUAIAudioSpeexDecoder standard() {
    return new EDUAIAudioSpeexDecoder(0);
  }

  /**
   * 获取一个非标准的解码器
   *
   * @return {@link EDUAIAudioSpeexDecoder}
   */
  public static EDUAIAudioSpeexDecoder nonStandard() {
    return new EDUAIAudioSpeexDecoder(106);
  }

  private final int mFrameLength;

  private EDUAIAudioSpeexDecoder(int frameLength) {
    mFrameLength = frameLength;
  }

  @Override
  public boolean init(int smapleRateParam, boolean openLog) {
    // Init is idempotent. An open handle is kept and returns true, and debug logging is not
    // applied again.
    if (mSpeexHandler != 0) return true;
    debugLog(openLog);
    mSpeexHandler = initSpeexDecoderNative(smapleRateParam);
    return mSpeexHandler != 0;
  }

  @Override
  public void release() {
    long h = mSpeexHandler;
    // The field is cleared before the native release, so a repeated release returns early.
    mSpeexHandler = 0;
    if (h == 0) {
      return;
    }
    releaseSpeexDecodeNative(h);
  }

  @Override
  public int transform(byte[] inputBuf, int inputOffset, int inputLength, byte[] outBufBuf) {
    // The full output array length is passed as its capacity, and the native result is returned
    // unchanged.
    return speexDecode(mSpeexHandler, inputBuf, inputOffset, inputLength, outBufBuf, outBufBuf.length, mFrameLength);
  }

  /** 初始化解码句柄 */
  private static native long initSpeexDecoderNative(int smapleRateParam);

  /** 语音解码 */
  private static native int speexDecode(long h, byte[] encData, int doffset, int dlength, byte[] decData, int dlength2, int frameLength);

  /** 释放解码句柄 */
  private static native void releaseSpeexDecodeNative(long h);
}
