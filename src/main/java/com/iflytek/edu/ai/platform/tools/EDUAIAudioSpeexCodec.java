/*
 * Base type for the native Speex encoder and decoder, which keep their native handle in a shared
 * field that stays 0 until init succeeds. The static block loads the native library when the class
 * initializes, so the library is in place before the static debugLog call or any subclass native
 * is used. threadSafeInstance wraps a codec so that init, release and transform each run while
 * holding a lock on the wrapper.
 */
package com.iflytek.edu.ai.platform.tools;

public abstract class EDUAIAudioSpeexCodec {

  public static final int SpeexMode_Nb = 0;
  public static final int SpeexMode_Wb = 1;
  /** 默认解码帧大小 */
  public static final int DEFAULT_SPEEX_DECODE_FRAME_SIZE = 212;

  public static native void debugLog(boolean des);

  static {
    System.loadLibrary("ai-platform-speex");
  }

  /**
   * 获取一个线程安全的实例
   *
   * @param codec {@link EDUAIAudioSpeexCodec}
   * @return {@link EDUAIAudioSpeexCodec}
   */
  public static EDUAIAudioSpeexCodec threadSafeInstance(EDUAIAudioSpeexCodec codec) {
    // A codec that is already a wrapper comes back unchanged, so wrapping it twice does not nest
    // locks.
    if (codec instanceof SpeexCodecSafe) return codec;
    return new SpeexCodecSafe(codec);
  }

  protected long mSpeexHandler = 0;

  /**
   * 初始化编码句柄
   *
   * @param smapleRateParam 0 窄带; 或 1 宽带.
   * @param openLog 是否打印调试信息
   * @return true 初始化成功; false 初始化失败.
   */
  public abstract boolean init(int smapleRateParam, boolean openLog);

  /** 释放 */
  public abstract void release();

  /** 转码 */
  public abstract int transform(byte[] inputBuf, int inputOffset, int inputLength, byte[] outBufBuf);

  private static class SpeexCodecSafe extends EDUAIAudioSpeexCodec {

    private final EDUAIAudioSpeexCodec mSpeexCodec;

    SpeexCodecSafe(EDUAIAudioSpeexCodec speexCodec) {
      mSpeexCodec = speexCodec;
      // A null codec is rejected when it is wrapped instead of failing on its first delegated
      // call.
      if (speexCodec == null) {
        throw new IllegalArgumentException("codec == null");
      }
    }

    @Override
    public boolean init(int smapleRateParam, boolean openLog) {
      synchronized (this) {
        return mSpeexCodec.init(smapleRateParam, openLog);
      }
    }

    @Override
    public void release() {
      synchronized (this) {
        mSpeexCodec.release();
      }
    }

    @Override
    public int transform(byte[] inputBuf, int inputOffset, int inputLength, byte[] outBufBuf) {
      synchronized (this) {
        return mSpeexCodec.transform(inputBuf, inputOffset, inputLength, outBufBuf);
      }
    }
  }
}
