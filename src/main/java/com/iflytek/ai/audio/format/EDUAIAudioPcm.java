/*
 * Singleton that writes raw PCM to a ".pcm" file. registerPcm closes any earlier stream, recreates
 * the file empty and opens a stream on it. encode then appends and flushes each chunk and returns
 * it unchanged, and unRegisterPcm flushes and closes the stream.
 */
package com.iflytek.ai.audio.format;

import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;
import com.iflytek.ai.audio.utils.EDUAIAudioFileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.jetbrains.annotations.NotNull;

public class EDUAIAudioPcm {
    private static final String TAG = EDUAIAudioPcm.class.getSimpleName();
    private String mCompletePath = "";
    private DataOutputStream mFile;
    // 懒汉单例模式
    private volatile static EDUAIAudioPcm INSTANCE;

    private EDUAIAudioPcm() {
    }

    public static synchronized EDUAIAudioPcm getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUAIAudioPcm();
        }
        return INSTANCE;
    }

    /**
     * 初始化PCM读写工具
     * @param dirPath pcm文件的保存路劲
     * @param pcmFileName pcm文件名
     */
    public boolean registerPcm(@NotNull String dirPath, @NotNull String pcmFileName) {
        // Closing first means re-registering never leaves an earlier stream open.
        unRegisterPcm();
        // 删除相同名称的pcm文件
        EDUAIAudioFileUtils.deleteFile(dirPath, pcmFileName + ".pcm");
        EDUAIAudioFileUtils.createFile(dirPath, pcmFileName + ".pcm");
        mCompletePath = dirPath + "/" + pcmFileName + ".pcm";
        // The existence check catches a failed create, since the file utility results are not
        // inspected.
        if (!(new File(mCompletePath).exists())) {
            EDUAIAudioLog.e(TAG, "registerPcm 初始化PCM读写工具失败:PCM文件地址不存在");
            unRegisterPcm();
            return false;
        }
        try {
            // FileOutputStream without append truncates, so the file starts empty.
            mFile = new DataOutputStream(new FileOutputStream(mCompletePath));
        } catch (Throwable e) {
            EDUAIAudioLog.e(TAG, "registerPcm 初始化PCM读写工具失败:" + EDUAIAudioBaseUtils.getErrorMessage(e));
            // 反注册
            unRegisterPcm();
            return false;
        }
        EDUAIAudioLog.i(TAG, "registerPcm 初始化PCM读写工具成功");
        return true;
    }

    /**
     * 反注册PCM读写工具
     */
    public void unRegisterPcm() {
        if (mFile != null) {
            try {
                // 确保所有数据写入文件
                mFile.flush();
                mFile.close();
                mFile = null;
            } catch (Throwable e) {
            }
        }
        EDUAIAudioLog.i(TAG, "unRegisterPcm 反初始化PCM读写工具成功");
    }

    /**
     * 将PCM数据写入文件
     * @param pcm pcm格式数据
     * @return 原始pcm数据
     */
    public byte[] encode(byte pcm[]) {
        // Acts as a pass-through when no stream is open. Write errors are swallowed, and the input
        // is returned either way.
        try {
            if (null != mFile) {
                mFile.write(pcm);
                // Flushing after every chunk puts the data in the file right away, at the cost of
                // one flush per call.
                mFile.flush();
            }
        } catch (Throwable e) {

        }
        return pcm;
    }

    /**
     * 获取生成的文件路劲
     *
     * @return 生成的文件路劲
     */
    public String getCompletePath() {
        if (mCompletePath == null) {
            mCompletePath = "";
        }
        return mCompletePath;
    }
}
