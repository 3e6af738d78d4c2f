/*
 * Defines the contract for a speech-evaluation engine: several startEvaluator overloads, stopping
 * and cancelling, setting the language, category, audio format and recording path, registering
 * listeners, and release through delete.
 */
package com.evrovo.framework.speech;

import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechListener;

import org.json.JSONArray;

public interface Speech {

    //开始评测
    boolean startEvaluator(int category, String coreType, String refText, int timeOut);

    /**
     * Each start returns whether an evaluation was actually started; SingSoundCnSpeech returns
     * false for this overload.
     */
    boolean startEvaluator(String coreType, String refText, JSONArray json, JSONArray extraParams, int timeOut);

    boolean startEvaluator(int category, String coreType, JSONArray json, JSONArray extraParams, int timeOut);

    //开始评测一个新录音
    boolean startEvaluator(String coreType, String evaluatorId, String refText, int timeOut);

    boolean startEvaluator(String coreType, String evaluatorId, String refText, int timeOut, double ratScale);

    //开始评测一个新录音
    boolean startWithPCM(String evaluatorId);

    //停止评测
    void stopEvaluator();

    //是否正在录音
    boolean isEvaluator();

    //设置评测语言
    void setEvaluatorLanguage(int type);

    //设置评测类型
    void setEvaluatorCategory(int category);

    //设置语音录音存放的地址
    void setEvaluatorPath(String path);

    //获取语音录音存放的地址
    String getEvaluatorPath(String evaluatorId);

    //设置音频类型为pcm和wav
    void setAudioType(int type);

    /**
     * Returns the value last given to setAudioType; SingSoundCnSpeech treats 1 as PCM.
     */
    int getAudioType();

    //评测服务和初始化是否就绪
    boolean isReady();

    //设置语音回调
    void setSpeechListener(SpeechListener listener);

    //设置语音回调
    void setSpeechListener(SpeechCnListener listener);

    //取消
    void cancel();

    //销毁
    void delete();

}
