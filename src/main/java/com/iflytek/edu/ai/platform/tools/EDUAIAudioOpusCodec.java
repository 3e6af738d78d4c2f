/*
 * Wraps native Opus encoder and decoder handles to convert between 16-bit PCM byte arrays and
 * length-prefixed Opus packets. A create method stores its params, releases any earlier handle,
 * then opens a new one. Encoding reads little-endian byte pairs as shorts, hands them to the
 * native encoder, and puts a two-byte length in front whose byte order follows the encode mode.
 * Decoding drops those two bytes and widens the native shorts back to little-endian bytes. Every
 * synchronized method locks the instance, so creating, destroying and coding on one codec do not
 * overlap.
 */
package com.iflytek.edu.ai.platform.tools;

import android.util.Log;

public class EDUAIAudioOpusCodec {

  /**
   * Bitrates in bits per second. createEncoder picks 16000 when high compression is set and 32000
   * otherwise.
   */
  private static final int HIGH_COMPRESS_BITRATE = 32 * 1000;
  private static final int DEFAULT_COMPRESS_BITRATE = 16 * 1000;

  /**
   * Defaults copied by the param builders. The encode pair goes to the native encoder as piece and
   * check counts, and the decode check size sets the PCM output buffer length in shorts.
   */
  public static final int DEFAULT_ENCODE_PIECE_SIZE = 40;
  public static final int DEFAULT_ENCODE_PIECE_CHECK_SIZE = 320;
  public static final int DEFAULT_DECODE_PIECE_SIZE = 42;
  public static final int DEFAULT_DECODE_PIECE_CHECK_SIZE = 320;

  private final EDUAIAudioOpusJNI mOpusJNI = new EDUAIAudioOpusJNI();
  /**
   * Both create methods return this one shared object, so it carries the latest encoder and
   * decoder handles together.
   */
  private final OpusCodecInfo mOpusCodecInfo = new OpusCodecInfo();
  private EDUAIAudioOpusEncodeParams mOpusEncodeParams;
  private EDUAIAudioOpusDecodeParams mOpusDecodeParams;
  /**
   * Zero means no native handle is open. The coding and destroy methods test for that value.
   */
  private long mEncodePtr;
  private long mDecodePtr;

  /**
   * 创建编码器
   *
   * @param encodeParams {@link EDUAIAudioOpusEncodeParams}
   * @return {@link OpusCodecInfo}
   */
  public synchronized OpusCodecInfo createEncoder(EDUAIAudioOpusEncodeParams encodeParams) {
    mOpusEncodeParams = encodeParams;
    // Releasing the old handle first keeps a repeated create from leaving the previous native
    // encoder open.
    destroyEncoder();
    mEncodePtr =
        mOpusJNI.createEncoder(
            encodeParams.getMode(),
            encodeParams.getSampleRateInHz().getSampleRate(),
            encodeParams.getChannelConfig().getChannelConfig(),
            encodeParams.getComplexity(),
            encodeParams.isHighCompress() ? DEFAULT_COMPRESS_BITRATE : HIGH_COMPRESS_BITRATE);
    Log.i(
        getClass().getName(),
        "mode:"
            + encodeParams.getMode()
            + ",sampleRate:"
            + encodeParams.getSampleRateInHz().getSampleRate()
            + ",channel:"
            + encodeParams.getChannelConfig().getChannelConfig()
            + ",complexity:"
            + encodeParams.getComplexity()
            + ",bitrate:"
            + (encodeParams.isHighCompress() ? DEFAULT_COMPRESS_BITRATE : HIGH_COMPRESS_BITRATE)
            + ",encodeSize:"
            + encodeParams.getEncodeSize()
            + ",encodeCheckSize:"
            + encodeParams.getEncodeCheckSize());
    mOpusCodecInfo.setEncodeHandle(mEncodePtr);
    return mOpusCodecInfo;
  }

  /**
   * 创建解码器
   *
   * @param decodeParams {@link EDUAIAudioOpusDecodeParams}
   * @return {@link OpusCodecInfo}
   */
  public synchronized OpusCodecInfo createDecoder(EDUAIAudioOpusDecodeParams decodeParams) {
    mOpusDecodeParams = decodeParams;
    destroyDecoder();
    mDecodePtr =
        mOpusJNI.createDecoder(
            decodeParams.getSampleRateInHz().getSampleRate(),
            decodeParams.getChannelConfig().getChannelConfig());
    mOpusCodecInfo.setDecodeHandle(mDecodePtr);
    return mOpusCodecInfo;
  }

  /**
   * 编码pcm数据
   *
   * @param pcmData pcm数据
   * @param pcmDataLen pcm数据的长度
   * @return byte[] OPUS数据
   */
  public synchronized byte[] encode(byte[] pcmData, int pcmDataLen) {
    // Null comes back until createEncoder has produced a nonzero handle, so callers must create
    // the encoder first.
    if (mEncodePtr == 0) {
      return null;
    }
    if (mOpusEncodeParams == null) {
      return null;
    }
    if (pcmData == null || pcmData.length == 0) {
      return null;
    }
    // A negative length or one beyond the array falls back to the whole array. For example, a
    // length of 5000 on a 640-byte array encodes all 640 bytes.
    if (pcmDataLen > pcmData.length || pcmDataLen < 0) {
      pcmDataLen = pcmData.length;
    }

    // Mode 1, the builder default, gives a little-endian length header. Any other mode writes it
    // big-endian.
    boolean isLittleEndian = mOpusEncodeParams.getMode() == 1;
    byte[] tempData = new byte[pcmDataLen];
    byte[] outData = new byte[pcmData.length];
    System.arraycopy(pcmData, 0, tempData, 0, pcmDataLen);
    // An odd byte count drops its last byte, since shorts are built only from whole pairs.
    short[] encodeInputData = byteArray2shortArray(tempData, pcmDataLen);
    int encodePiece =
        (mOpusEncodeParams == null ? DEFAULT_ENCODE_PIECE_SIZE : mOpusEncodeParams.getEncodeSize());
    int encodeCheckPiece =
        (mOpusEncodeParams == null
            ? DEFAULT_ENCODE_PIECE_CHECK_SIZE
            : mOpusEncodeParams.getEncodeCheckSize());
    int reSize =
        mOpusJNI.encode(
            mEncodePtr, encodeInputData, 0, outData, encodePiece, encodeCheckPiece);
    // A zero or negative native result gives null rather than a packet holding only a header.
    if (reSize <= 0) {
      return null;
    }
    byte[] encodeOut = new byte[reSize + 2];

    // 两字节的长度头，字节序由编码模式决定
    byte[] sizeOut = new byte[2];

    // Example: reSize 300 (0x012C) gives the header bytes 2C 01 in little-endian mode and 01 2C
    // otherwise, and the returned packet is 302 bytes long.
    if (isLittleEndian) {
      sizeOut[0] = (byte) (reSize & 0xFF);
      sizeOut[1] = (byte) (reSize >> 8);
    } else {
      sizeOut[0] = (byte) ((reSize >> 8) & 0xFF);
      sizeOut[1] = (byte) (reSize & 0xFF);
    }
    System.arraycopy(sizeOut, 0, encodeOut, 0, sizeOut.length);
    System.arraycopy(outData, 0, encodeOut, sizeOut.length, reSize);
    return encodeOut;
  }

  /**
   * 解码Opus数据
   *
   * @param opusData Opus数据
   * @param opusDataSize Opus数据长度
   * @return byte[] PCM音频数据
   */
  public synchronized byte[] decoder(byte[] opusData, int opusDataSize) {
    if (mDecodePtr == 0) {
      return null;
    }
    if (mOpusDecodeParams == null) {
      return null;
    }
    if (opusData == null || opusData.length == 0) {
      return null;
    }

    if (opusDataSize > opusData.length || opusDataSize < 0) {
      opusDataSize = opusData.length;
    }

    // Fewer than two bytes cannot hold the length header, so there is nothing to decode.
    if (opusDataSize < 2) {
      return null;
    }
    // 跳过两字节的长度头
    byte[] tempData = new byte[opusDataSize - 2];
    // The header value itself is never read. Every byte after it, up to opusDataSize, goes to the
    // decoder as one input.
    System.arraycopy(opusData, 2, tempData, 0, opusDataSize - 2);
    // The buffer holds decodeCheckSize shorts (320 by default), which caps how many samples one
    // call can return.
    short[] pcmData = new short[mOpusDecodeParams.getDecodeCheckSize()];

    int audioDataCount = mOpusJNI.decode(mDecodePtr, tempData, pcmData);
    // Each decoded sample becomes two little-endian bytes, so 320 samples give a 640-byte array. A
    // count of zero or less gives null.
    return audioDataCount > 0 ? short2byte(pcmData, audioDataCount) : null;
  }

  /** 释放编码器 */
  public synchronized void destroyEncoder() {
    if (mEncodePtr == 0) {
      return;
    }
    mOpusJNI.destroyEncoder(mEncodePtr);
    // Clearing the handle turns a second destroy into a no-op and makes encode return null until a
    // new encoder is created.
    mEncodePtr = 0;
  }

  /** 释放解码器 */
  public synchronized void destroyDecoder() {
    if (mDecodePtr == 0) {
      return;
    }
    mOpusJNI.destroyDecoder(mDecodePtr);
    mDecodePtr = 0;
  }

  /**
   * Writes only the first size samples, low byte first. For example, the sample 0x1234 becomes the
   * bytes 34 12.
   */
  private static byte[] short2byte(short[] sData, int size) {
    byte[] result = new byte[size * 2];
    byte[] byteArr;
    for (int i = 0; i < size; i++) {
      byteArr = new byte[2];
      byteArr[0] = (byte) (sData[i] & 0xff);
      byteArr[1] = (byte) ((sData[i] & 0xff00) >> 8);
      result[i * 2] = byteArr[0];
      result[i * 2 + 1] = byteArr[1];
    }
    return result;
  }

  /**
   * Reads items/2 little-endian pairs from the start of data. The bytes 34 12 give 0x1234, and a
   * high byte above 0x7F makes the short negative.
   */
  private static short[] byteArray2shortArray(byte[] data, int items) {
    short[] retVal = new short[items / 2];
    for (int i = 0; i < retVal.length; i++) {
      retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] << 8 & 0xff00));
    }
    return retVal;
  }

  /**
   * The constructor is private to the codec and the setters are visible only within the package,
   * so outside callers can only read these handles.
   */
  public static class OpusCodecInfo {

    private long encodeHandle;
    private long decodeHandle;

    private OpusCodecInfo() {
      encodeHandle = 0;
      decodeHandle = 0;
    }

    protected void setEncodeHandle(long encodeHandle) {
      this.encodeHandle = encodeHandle;
    }

    protected void setDecodeHandle(long decodeHandle) {
      this.decodeHandle = decodeHandle;
    }

    public long getDecodeHandle() {
      return decodeHandle;
    }

    public long getEncodeHandle() {
      return encodeHandle;
    }
  }

  public EDUAIAudioOpusDecodeParams getOpusDecodeParams() {
    return mOpusDecodeParams;
  }

  public EDUAIAudioOpusEncodeParams getOpusEncodeParams() {
    return mOpusEncodeParams;
  }
}
