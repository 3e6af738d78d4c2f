package com.iflytek.edu.ai.platform.tools;

/**
 * Bridge to the native Opus library, which is loaded when the class is first initialized. Handles
 * returned here are opaque longs, and EDUAIAudioOpusCodec treats 0 as no codec. Release each
 * handle with the matching destroy call.
 */
public class EDUAIAudioOpusJNI {

  static {
    System.loadLibrary("ai-platform-opus");
  }

  /**
   * 创建编码器
   *
   * @param mode 语音模式
   * @param sampleRate 采样率
   * @param channelConfig 声道
   * @param complexity 压缩复杂度
   * @param bitrate 码率
   * @return 句柄
   */
  public native long createEncoder(
      int mode, int sampleRate, int channelConfig, int complexity, int bitrate);

  /**
   * 创建解码器
   *
   * @param sampleRate 采样率
   * @param channelConfig 声道
   * @return 句柄
   */
  public native long createDecoder(int sampleRate, int channelConfig);

  /**
   * 编码
   *
   * @param encoderHandle 编码器句柄
   * @param input PCM数据
   * @param inputArrOffset 偏移量
   * @param output OPUS数据
   * @param encodePiece 分片
   * @param encodePieceCheckCount 分片检查数量
   * @return 数据量
   */
  public native int encode(
      long encoderHandle,
      short[] input,
      int inputArrOffset,
      byte[] output,
      int encodePiece,
      int encodePieceCheckCount);

  /**
   * 解码
   *
   * @param decodeHandle 解码句柄
   * @param input Opus数据
   * @param output PCM数据
   * @return 数据量
   */
  public native int decode(long decodeHandle, byte[] input, short[] output);

  /**
   * 释放解码器
   *
   * @param decodeHandle 解码句柄
   */
  public native void destroyDecoder(long decodeHandle);

  /**
   * 释放编码器
   *
   * @param encodeHandle 编码句柄
   */
  public native void destroyEncoder(long encodeHandle);
}
