/*
 * Mixes timed voice clips into a background WAV track and then pairs the result with a video's
 * picture track. Constructing the helper reads the default WAV's 44-byte header into fields, then
 * replaces the WAV cache file with a copy of the default audio. startAudioMergeTask mixes each
 * clip with the background file into that cache on the calling thread. It then queues a job on a
 * single worker thread that encodes the cache to AAC in an MPEG-4 file and joins that audio with
 * the video track into the output path. Header fields drive both the byte offsets used for mixing
 * and the encoder settings.
 */
package com.evrovo.framework.utils;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class  : AudioMergeHelper(音频合并工具辅助类)
 */

public class AudioMergeHelper {

    // MERGE声音混合任务及监听器
    private ExecutorService mExecutorService;
    /**
     * Callbacks for the encode-and-mux job; they are called on the worker thread, and only the
     * listener passed to startAudioMergeTask is used.
     */
    public interface OnAudioMergeListener{
        void onProgress(int percent);
        void onError(String msg);
        void onComplete();
    }

    // 音频合并文件的基本信息类
    public static class MergeAudioInfo{
        private String mAudioPath;
        private float mStart;
        private float mEnd;

        /**
         * Start and end are seconds on the background timeline; the clip's own samples are read
         * from the start of its data, so clip byte 0 lands at the start time.
         */
        public MergeAudioInfo(String audioPath, float start, float end) {
            mAudioPath = audioPath;
            mStart = start;
            mEnd = end;
        }

        public String getAudioPath() {
            return mAudioPath;
        }

        public float getEnd() {
            return mEnd;
        }

        public float getStart() {
            return mStart;
        }
    }


    // 建造者模式
    public static class Builder{
        private String mDefAudioPath;
        /**
         * Background WAV read by every merge call; byte offsets into it are computed from the
         * default audio's header, not from its own.
         */
        private String mBackSoundPath;
        /**
         * Target of the AAC encoder, written as an MPEG-4 container and read back as the audio
         * source by muxM4AMp4.
         */
        private String mMergeAudioMp3CachePath;
        /**
         * Working WAV that the helper's constructor deletes, refills with a copy of the default
         * audio, and that merge then edits in place.
         */
        private String mMergeAudioWavCachePath;
        /**
         * Output file written by muxM4AMp4.
         */
        private String mMergeVideoCachePath;
        private String mVideoPath;
        private Context mContext;
        private OnAudioMergeListener mMergeListener;

        public Builder(Context context, String defAudioPath, String backSoundPath,  String videoPath) {
            mContext = context;
            mDefAudioPath = defAudioPath;
            mBackSoundPath = backSoundPath;
            mVideoPath = videoPath;
        }

        /**
         * Call after all setters: the helper's constructor immediately reads the default audio
         * header and rewrites the WAV cache, so an unset cache path is used as-is.
         */
        public AudioMergeHelper build(){
            return new AudioMergeHelper(this);
        }

        public String getBackSoundPath(){return mBackSoundPath;}


        public Builder setMergeVideoCachePath(String videoSplitPath) {
            mMergeVideoCachePath = videoSplitPath;
            return this;
        }

        public String getMergeAudioWavCachePath(){return mMergeAudioWavCachePath;}

        public String getMergeVideoCachePath() {
            return mMergeVideoCachePath;
        }

        public Context getContext(){
            return mContext;
        }

        public String getDefAudioPath(){return mDefAudioPath;}

        public String getMergeAudioMp3CachePath() {return mMergeAudioMp3CachePath;}

        public String getVideoPath(){
            return mVideoPath;
        }

        public Builder setOnAudioMergeListener(OnAudioMergeListener mergeListener){
            this.mMergeListener = mergeListener;
            return this;
        }

        public Builder setMergeAudioMp3CachePath(String mergeAudioMp3CachePath) {
            this.mMergeAudioMp3CachePath = mergeAudioMp3CachePath;
            return this;
        }

        public Builder setMergeAudioWavCachePath(String mergeAudioWavCachePath) {
            this.mMergeAudioWavCachePath = mergeAudioWavCachePath;
            return this;
        }
    }

    private Builder mBuilder;

    public AudioMergeHelper(Builder builder) {
        // readHeader must run here, before any merge or encode, because offsets, duration and
        // encoder format all come from the fields it fills.
        mBuilder = builder;
        // 创建单线程池，多个任务压入队列时依次执行
        mExecutorService = Executors.newFixedThreadPool(1);

        readHeader();

        // 删除合并语音wav文件
        FileHelper.deleteFile(mBuilder.getMergeAudioWavCachePath());
        // The copy gives the cache its starting content; any time range no clip covers keeps the
        // default audio unchanged.
        FileHelper.copySdcardFile(builder.getDefAudioPath(), builder.getMergeAudioWavCachePath());
    }

    /**
     * Mixing runs synchronously on the caller's thread, and only encoding and muxing run on the
     * worker; synchronized makes concurrent callers take turns through the mixing loop, and the
     * one-thread executor runs their encode jobs in submission order.
     */
    public synchronized void startAudioMergeTask(List<MergeAudioInfo> audioList, OnAudioMergeListener listener){
        // 1. 依次合并音频列表
        for (MergeAudioInfo info: audioList){
            // Seconds become whole milliseconds by truncation, e.g. 1.25f becomes 1250.
            merge(info.getAudioPath(),(int)(info.getStart()*1000),(int)(info.getEnd()*1000));
        }
        // 音频合并mergePath最终为最终需要的合并音频路径文件
        final String mergePath = mBuilder.getMergeAudioWavCachePath();

        // 2. 把wav文件编码为aac音频，再与视频合成
        mExecutorService.execute(()->{
            MediaCodec codeca = null;
            try {
                // Background priority keeps the long encode from competing with the UI thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                File file = new File(mergePath);
                FileInputStream is = new FileInputStream(file);
                File finalMergeMp3File = new File(mBuilder.getMergeAudioMp3CachePath());
                if(finalMergeMp3File.exists()) finalMergeMp3File.delete();
                // The muxer is created but not started: MediaMuxer needs a track added first,
                // which only happens once the encoder reports its output format.
                MediaMuxer muxer = new MediaMuxer(finalMergeMp3File.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // Sample rate and channel count come from the default WAV header read in the
                // constructor.
                MediaFormat outputFormat = MediaFormat.createAudioFormat(COMPRESSED_AUDIO_FILE_MIME_TYPE, mSampleRate, mNumChannel);
                outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, mByteRate);
                outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
                codeca = MediaCodec.createEncoderByType(COMPRESSED_AUDIO_FILE_MIME_TYPE);
                codeca.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codeca.start();

                ByteBuffer[] codecInputBuffers = codeca.getInputBuffers();
                ByteBuffer[] codecOutputBuffers = codeca.getOutputBuffers();
                MediaCodec.BufferInfo outBuffInfo= new MediaCodec.BufferInfo();

                boolean allOutputEncoded = false;
                boolean endStream = false;
                // The dequeue calls take microseconds, so this value of 5000 makes each wait at
                // most 5 ms.
                long timeoutUs = CODEC_TIMEOUT_IN_MS;
                long inputPTSUs = 0L;
                int bytesRead;
                // Starting at 0 lets the input pump run; it stops for the round once
                // dequeueInputBuffer returns INFO_TRY_AGAIN_LATER or the stream has ended.
                int inputIndex = 0;
                int index = 0;
                byte[] buffer = new byte[BUFFER_SIZE];
                int totalBytesRead = 0;
                int trackIndex = 0;
                while (!allOutputEncoded) {
                    // Pre-process input buffers
                    while (inputIndex != MediaCodec.INFO_TRY_AGAIN_LATER && !endStream) {
                        inputIndex = codeca.dequeueInputBuffer(timeoutUs);
                        if (inputIndex >= 0) {
                            ByteBuffer buffer2 = codecInputBuffers[inputIndex];
                            buffer2.clear();
                            // Reads the cache file sequentially from its first byte, at most one
                            // codec input buffer's worth per call.
                            bytesRead = is.read(buffer, 0, buffer2.limit());

                            Log.e("bytesRead","Readed "+bytesRead);


                            // At end of file an empty buffer flagged end-of-stream is queued so
                            // the encoder can flush its last output.
                            if (bytesRead == -1) {
                                codeca.queueInputBuffer(inputIndex, 0, 0, inputPTSUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                endStream = true;
                            } else {
                                totalBytesRead += bytesRead;
                                buffer2.put(buffer, 0, bytesRead);
                                codeca.queueInputBuffer(inputIndex, 0, bytesRead,inputPTSUs, 0);
                                // The timestamp for the next buffer is derived from bytes already
                                // queued at 2 bytes per sample, e.g. 16384 bytes at 44100 Hz gives
                                // 8192 samples and 185759 µs.
                                inputPTSUs = (long)totalBytesRead/2 * 1000000L / mSampleRate;
                            }
                        }
                    }

                    // Get output from codec
                    index = 0;
                    // Drains every ready output buffer until the encoder has nothing more for now,
                    // then returns to feeding input.
                    while ( index != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        index = codeca.dequeueOutputBuffer(outBuffInfo, timeoutUs);
                        if (index >= 0) {
                            ByteBuffer buffer2 = codecOutputBuffers[index];
                            buffer2.position(outBuffInfo.offset);
                            buffer2.limit(outBuffInfo.offset + outBuffInfo.size);
                            // Codec-config buffers are dropped because the muxer takes that data
                            // from the format given to addTrack.
                            if((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && outBuffInfo.size != 0){
                                codeca.releaseOutputBuffer(index, false);
                            } else {
                                // Writing requires a started muxer; the format-changed case below
                                // arrives before the first data buffer and starts it.
                                muxer.writeSampleData(trackIndex, codecOutputBuffers[index], outBuffInfo);

                                codeca.releaseOutputBuffer(index, false);
                            }

                        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // Subsequent data will conform to new format.
                            MediaFormat format = codeca.getOutputFormat();

                            LogUtils.d("Output format changed - "+format);
                            // addTrack must precede start, and the returned index is what later
                            // writeSampleData calls use.
                            trackIndex = muxer.addTrack(format);
                            muxer.start();
                        } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            LogUtils.d("Output buffers changed during encode!");
                        } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            // 暂无输出，结束本轮读取
                        } else LogUtils.d("Unknown return code from dequeueOutputBuffer - "+index);
                    }
                    // Progress is bytes read over file size, e.g. 500022 of 1000044 bytes gives
                    // 50.
                    int conversionProgress = (int) Math.round((float)totalBytesRead/file.length()*100.0);
                    LogUtils.d("Conversion % - "+ conversionProgress);

                    if (null != listener) {
                        listener.onProgress(conversionProgress);
                    }


                    // The loop ends only when the last output's flags equal end-of-stream exactly.
                    if (outBuffInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM){
                        is.close();
                        muxer.stop();
                        muxer.release();
                        LogUtils.d("Compression done ...");
                        break;
                    }
                    // Reset so the input pump runs again in the next round.
                    inputIndex = 0;

                }
            } catch (Throwable t) {
                // Any failure reports onError and returns, so the mux step and onComplete are
                // skipped for this task.
                LogUtils.e("OtherException exception:"+Log.getStackTraceString(t));
                if (null != listener) {
                    listener.onError(t.getMessage());
                }
                return;
            } finally {
                if (codeca != null) {
                    // The encoder is released on both the success and failure paths.
                    codeca.release();
                }
            }

            // 处理过的wav文件删除（当前未启用）
            if (false) {
                FileHelper.deleteFile(mergePath);
            }

            // 3. 最后mp4音频和视频合并
            String muxM4AMp4 = muxM4AMp4(mBuilder.getMergeAudioMp3CachePath(), mBuilder.getVideoPath(), mBuilder.getMergeVideoCachePath());
            // muxM4AMp4 returns "OK" on success or an exception message otherwise; a null message
            // also fails this check and reaches onError as null.
            if ("OK".equalsIgnoreCase(muxM4AMp4)) {
                if (null != listener) {
                    listener.onComplete();
                }
            } else {
                if (null != listener) {
                    listener.onError(muxM4AMp4);
                }
            }
        });
    }

    /**
     * Overwrites the cache range from start to end milliseconds with background samples mixed with
     * the clip's samples. It mixes against the background file, not the cache, so an overlapping
     * earlier clip in that range is replaced, not layered.
     */
    public void merge(String path, int start, int end) {
        byte toMix[][] = new byte[2][];
        RandomAccessFile raf = null;
        RandomAccessFile raf1 = null;
        RandomAccessFile raf2 = null;
        try {
            raf = new RandomAccessFile(new File(mBuilder.getBackSoundPath()), "r");
            raf1 = new RandomAccessFile(new File(mBuilder.getMergeAudioWavCachePath()), "rw");
            raf2 = new RandomAccessFile(new File(path), "r");
            LogUtils.e("saveReader:"+raf1.length()+"; readerLength:"+raf2.length());
            int readerLength;
            // caculateSkip reduces to seconds × sample rate × 2 bytes, e.g. 1500 ms at 44100 Hz
            // gives 132300. These are used directly as file offsets in the background and cache
            // files. If the header read failed, both fields are 0, the result is NaN, rounding
            // gives 0, and the loop below does nothing.
            int startSkip = (int) Math.round(caculateSkip(start));
            int endSkip = (int) Math.round(caculateSkip(end));
            int currentSkip = startSkip;
            LogUtils.e("startSkip:" + startSkip + ";endSkip:" + endSkip);
            // Works in chunks of at most 1 MiB so long ranges don't need one large buffer.
            while (currentSkip < endSkip) {
                readerLength = endSkip - currentSkip;
                int maxSize = 1024 * 1024;
                if (readerLength > maxSize) readerLength = maxSize;
                byte[] readerBuffer = new byte[readerLength];
                raf.seek(currentSkip);
                // Bytes past the end of the background file are not read, so that part of the
                // freshly allocated buffer stays zero and mixes as silence.
                raf.read(readerBuffer);
                toMix[0] = readerBuffer;
                byte[] saveBuffer = new byte[readerLength];
                // wav前44个字节为头信息，合并时要加上头部占的大小
                raf2.seek(currentSkip - startSkip + 44);
                LogUtils.e("currentSkip - startSkip" + (currentSkip - startSkip));
                raf2.read(saveBuffer);
                toMix[1] = saveBuffer;
                // The mixed chunk goes back to the same offset it was read from in the background,
                // overwriting the cache there.
                raf1.seek(currentSkip);
                LogUtils.e("写入位置=" + raf1.getFilePointer());
                byte[] mixed = averageMix4(toMix);
                raf1.write(mixed);
                currentSkip += readerLength;
            }
            LogUtils.e("合成完成");
        } catch (Exception e) {
            e.printStackTrace();
        }  catch (Throwable ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                if (raf1 != null) {
                    raf1.close();
                }
                if (raf2 != null) {
                    raf2.close();
                }
            } catch (Throwable e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns null for no input and the single array unchanged for one input. Otherwise it mixes
     * only the first two as 16-bit little-endian samples, and the sample count comes from the
     * first array's length.
     */
    private byte[] averageMix4(byte[][] toMixArray) {
        if (toMixArray == null || toMixArray.length == 0) {
            return null;
        } else if (toMixArray.length == 1) {
            return toMixArray[0];
        }

        short[][] pcmShorts = new short[toMixArray.length][toMixArray[0].length / 2];

        // 只混合前两路音频
        for (int nSourceIndex = 0; nSourceIndex < 2; nSourceIndex++) {
            for (int j = 0; j < toMixArray[0].length / 2; j++) {
                // Little-endian decode: bytes 0x10, 0x27 give 0x2710, which is 10000.
                int temp1 = toMixArray[nSourceIndex][j * 2] & 0xff;
                int temp2 = toMixArray[nSourceIndex][j * 2 + 1] & 0xff;
                temp2 = temp2 << 8;
                temp2 += temp1;
                pcmShorts[nSourceIndex][j] = (short) temp2;
            }
        }

        short[] mixedShorts = new short[toMixArray[0].length / 2];

        for (int j = 0; j < mixedShorts.length; j++) {
            short max = pcmShorts[0][j];
            short min = pcmShorts[1][j];

            // For two negatives, the product term pulls the sum back toward the range, e.g. -20000
            // and -20000 give -40000 + 12207 = -27793.
            if (max < 0 && min < 0) {
                int result = max + min;
                result = result - max * min / Short.MIN_VALUE;

                if (result > Short.MAX_VALUE) {
                    mixedShorts[j] = Short.MAX_VALUE;
                } else if (result < Short.MIN_VALUE) {
                    mixedShorts[j] = Short.MIN_VALUE;
                } else {
                    mixedShorts[j] = (short) result;
                }
            } else if (max > 0 && min > 0) {
                // For two positives, 20000 and 20000 give 40000 - 12207 = 27793, staying under
                // Short.MAX_VALUE.
                int result = max + min;
                result = result - max * min / Short.MAX_VALUE;
                if (result > Short.MAX_VALUE) {
                    mixedShorts[j] = Short.MAX_VALUE;
                } else if (result < Short.MIN_VALUE) {
                    mixedShorts[j] = Short.MIN_VALUE;
                } else {
                    mixedShorts[j] = (short) result;
                }
            } else {
                // For opposite signs or a zero sample, the result is a plain sum, e.g. 30000 and
                // -10000 give 20000.
                int result = max + min;
                if (result > Short.MAX_VALUE) {
                    mixedShorts[j] = Short.MAX_VALUE;
                } else if (result < Short.MIN_VALUE) {
                    mixedShorts[j] = Short.MIN_VALUE;
                } else {
                    mixedShorts[j] = (short) result;
                }
            }

        }
        return toByteArray(mixedShorts);
    }

    //把short数组转换为Byte数组
    private static byte[] toByteArray(short[] s) {
        // Writes each sample back little-endian, low byte first, matching the decode in
        // averageMix4.
        int len = s.length;
        byte[] buf = new byte[len*2];
        for (int i=0; i<len; i++) {
            buf[i*2+1] = (byte) ((0xff00 & s[i])>>8);
            buf[i*2] = (byte) ((0xff) & s[i]);
        }
        return buf;
    }

    // Wav前后截取索引位置
    private double caculateSkip(int time) {
        // 毫秒转为秒
        return ((double)time * 1.0 / 1000.0) / getDuation() * mDataChunkSize;
    }

    /**
     * 说明： 把 m4a 和 mp4 文件合并成一个 mp4 文件
     *
     * @param m4aPath   需要合并的 m4a 文件路径
     * @param mp4Path   需要合并的 mp4 文件路径
     * @param outputPath 输出的文件路径
     */
    public String muxM4AMp4(String m4aPath, String mp4Path, String outputPath) {
        // Loads both files with mp4parser and picks one audio track and one video track by handler
        // type.
        FileOutputStream fos=null;
        try {
            String audioPath = m4aPath;
            Movie audioMovie = MovieCreator.build(audioPath);// 加载音频
            List<Track> audioTracks = audioMovie.getTracks();// 获得该音频的所有轨道

            Track tAudio = null;
            // The last track with handler "soun" wins; with none, tAudio stays null and is still
            // added below.
            for (Track track : audioTracks) {
                String handler = track.getHandler();
                if ("soun".equals(handler)) {
                    tAudio = track;
                }
            }
            String mp4VideoPath = mp4Path;
            Movie mp4VideoMovie = MovieCreator.build(mp4VideoPath);// 加载视频
            List<Track> mp4VideoTracks = mp4VideoMovie.getTracks();// 获得该视频的所有轨道

            Track tVideo = null;
            for (Track track : mp4VideoTracks) {
                String handler = track.getHandler();
                if ("vide".equals(handler)) {
                    tVideo = track;
                }
            }


            Movie movie = new Movie();

            // The video track is added first and the audio second, and DefaultMp4Builder writes
            // them in that order into the new file.
            movie.addTrack(tVideo);
            movie.addTrack(tAudio);

            Container mp4 = new DefaultMp4Builder()
                    .build(movie);

            fos = new FileOutputStream(new File(outputPath));
            FileChannel fc = fos.getChannel();
            mp4.writeContainer(fc);
        } catch (Throwable e) {
            // Any Throwable becomes the return value; its message stands in for "OK", and the
            // caller reports it as the error.
            return e.getMessage();
        }finally{
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable e2) {

            }
        }
        return "OK";
    }

    // 文件头
    public short mAudioFormat;
    public short mNumChannel;
    /**
     * Sample rate used for the encoder format, the input timestamps and the duration.
     */
    public int mSampleRate;
    public int mByteRate;
    public short mBlockAlign;
    public short mBitsPerSample;
    // fmt 区块
    public String mFmtChunk1ID;
    public int mFmtChunkSize;
    // data 区块
    public String mDataChunkID;
    /**
     * Byte length of the PCM data, read as the last header field; the duration and all mix offsets
     * scale from it.
     */
    public int mDataChunkSize;
    private String mRitfWaveChunkID;
    private int mRitfWaveChunkSize;
    private String mWaveFormat;
    private static final String COMPRESSED_AUDIO_FILE_MIME_TYPE = "audio/mp4a-latm";
    /**
     * Size of the read buffer for encoder input; each read is capped at the codec buffer's limit.
     */
    private static final int BUFFER_SIZE = 48000;
    /**
     * Passed to dequeueInputBuffer and dequeueOutputBuffer, which take microseconds.
     */
    private static final int CODEC_TIMEOUT_IN_MS = 5000;
    // 读取wav文件头
    private void readHeader() {
        // Reads the header as fixed fields in order, with 4-byte and 2-byte little-endian values
        // totalling 44 bytes. No chunk IDs are checked, so the data chunk size is taken to follow
        // a 16-byte fmt chunk directly.
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(mBuilder.getDefAudioPath()));
            byte[] intByte = new byte[4];

            in.read(intByte);
            mRitfWaveChunkID = new String(intByte);

            in.read(intByte);
            mRitfWaveChunkSize = byteArrayToInt(intByte);

            in.read(intByte);
            mWaveFormat = new String(intByte);

            in.read(intByte);
            mFmtChunk1ID = new String(intByte);

            in.read(intByte);
            mFmtChunkSize = byteArrayToInt(intByte);

            byte[] shortByte = new byte[2];
            in.read(shortByte);
            mAudioFormat = byteArrayToShort(shortByte);

            in.read(shortByte);
            mNumChannel = byteArrayToShort(shortByte);

            in.read(intByte);
            mSampleRate = byteArrayToInt(intByte);

            in.read(intByte);
            mByteRate = byteArrayToInt(intByte);

            in.read(shortByte);
            mBlockAlign = byteArrayToShort(shortByte);

            in.read(shortByte);
            mBitsPerSample = byteArrayToShort(shortByte);

            in.read(intByte);
            mDataChunkID = new String(intByte);

            in.read(intByte);
            mDataChunkSize = byteArrayToInt(intByte);
            // On an exception the fields already read keep their values and later ones stay 0; the
            // stream is also closed in finally.
            in.close();
        } catch (Throwable t) {
            // 读取失败时保留已读取的值
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable t) {

            }
        }
    }

    private static short byteArrayToShort(byte[] b) {
        // RIFF/WAV header integers are little-endian, so the byte order is set explicitly rather
        // than using ByteBuffer's default big-endian.
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    private static int byteArrayToInt(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    // 获取wav语音时间，时间为秒
    private double getDuation() {
        // Seconds = data bytes ÷ sample rate ÷ 2 bytes per sample, e.g. 88200 bytes at 44100 Hz
        // gives 1.0.
        return (double) mDataChunkSize * 1.0 / mSampleRate / 2.0;
    }
}
