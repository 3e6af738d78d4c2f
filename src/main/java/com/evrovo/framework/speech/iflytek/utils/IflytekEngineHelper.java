/*
 * Starts an evaluation through the evaluation manager and, when a maximum is given, overrides the
 * recorder's maximum recording length by reflection shortly afterward. The write is posted to the
 * main thread 100 ms after start. It reaches the manager's mAudioRecorder field and then that
 * recorder's mMaxRecordMillisecond field, each located by walking up the class chain. Two public
 * helpers read the same value back or log the recorder's class chain and fields. Each method
 * catches Throwable and logs, so failures show only in the log.
 */
package com.evrovo.framework.speech.iflytek.utils;

import android.os.Handler;
import android.os.Looper;

import com.evrovo.framework.utils.LogUtils;
import com.iflytek.edu.ai.audio.common.EDUAIAudioAbilityBean;
import com.iflytek.edu.ai.audio.evaluate.EDUAIEvaluateManager;
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateBean;
import com.iflytek.edu.ai.audio.evaluate.callback.IEDUAIEvaluateCallback;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 讯飞引擎助手类 - 反射操作专用
 *
 * <p>主要功能：
 * <ul>
 *   <li>反射设置动态最大录音时长</li>
 *   <li>获取和调试录音器内部状态</li>
 * </ul>
 */
public final class IflytekEngineHelper {

    /**
     * Main-looper handler, created lazily on the first call that passes a maximum and reused for
     * every later delayed write.
     */
    private static Handler sHandler;

    /**
     * 设置动态最大录音时长并启动录音 - 对外公开方法
     *
     * @param mgr      讯飞评测管理器实例
     * @param bean     评测参数 Bean
     * @param maxMs    最大录音时长（毫秒）
     * @param callback 评测回调
     */
    public static void startWithCustomMaxTime(
            EDUAIEvaluateManager mgr,
            EDUAIEvaluateBean bean,
            Long maxMs,
            IEDUAIEvaluateCallback callback
    ) {
        try {
            // The parameter summary is built and logged only when LogUtils.isDebuggable() is true;
            // a null bean, parameter map or audio config prints as NULL.
            if (LogUtils.isDebuggable()) {
                Map<String, String> engineParam = null;
                if (bean != null) {
                    engineParam = bean.getEngineParam();
                }

                EDUAIAudioAbilityBean audioBean = null;
                if (bean != null) {
                    audioBean = bean.getAudioAbilityConfig();
                }

                LogUtils.e("IflytekEngineMgr.startWithCustomMaxTime::->" +
                        (bean != null ? bean.getPaper() : "NULL") + ", " +
                        (engineParam != null ? engineParam.get("category") : "NULL") + ", " +
                        (engineParam != null ? engineParam.get("group") : "NULL") + ", " +
                        (audioBean != null ? audioBean.getAudioFileName() : "NULL") + ", " +
                        maxMs
                );
            }

            // Start runs first so the manager can create its recorder. If start throws (a null mgr
            // included), the catch logs it and no override is scheduled.
            mgr.start(bean, callback);

            // 设置动态录音时长
            if (maxMs != null) {
                // A null maxMs skips this whole block, leaving the recorder's own maximum in
                // place.
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }

                // The 100 ms delay gives the recorder time to exist. If mAudioRecorder is still
                // null when the task runs, setRecorderMaxTime logs and returns false; the lambda
                // discards that result, so the default limit stays.
                sHandler.postDelayed(() -> setRecorderMaxTime(mgr, maxMs), 100L);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 反射设置录音器的最大录音时长 - 私有方法
     *
     * @param mgr       讯飞评测管理器实例
     * @param newMaxMs  新的最大录音时长
     * @return true=设置成功, false=设置失败
     */
    private static boolean setRecorderMaxTime(Object mgr, long newMaxMs) {
        try {
            // 获取 mAudioRecorder 字段
            Field recorderF = findFieldInHierarchy(mgr.getClass(), "mAudioRecorder");
            // If either field name is absent anywhere in the class chain, this logs and returns
            // false instead of throwing.
            if (recorderF == null) {
                LogUtils.e("setRecorderMaxTime::->❌ 未找到 mAudioRecorder 字段");
                return false;
            }
            recorderF.setAccessible(true);

            // 获取录音器实例
            Object recorder = recorderF.get(mgr);
            if (recorder == null) {
                LogUtils.e("setRecorderMaxTime::->⚠️ 录音器实例为空，可能还未创建");
                return false;
            }

            // 获取 mMaxRecordMillisecond 字段（从父类查找）
            Field maxF = findFieldInHierarchy(recorder.getClass(), "mMaxRecordMillisecond");
            if (maxF == null) {
                LogUtils.e("setRecorderMaxTime::->❌ 未找到 mMaxRecordMillisecond 字段");
                return false;
            }
            // setLong widens the value to the field's declared type. A field that cannot hold a
            // long makes it throw IllegalArgumentException, which the catch turns into false; the
            // log line re-reads the field to show what it now holds.
            maxF.setAccessible(true);

            // 设置新值
            maxF.setLong(recorder, newMaxMs);
            LogUtils.d("setRecorderMaxTime::->✅ 成功设置录音时长: " + newMaxMs + "ms, 实际值: " + maxF.getLong(recorder) + "ms");
            return true;

        } catch (Throwable e) {
            LogUtils.e("setRecorderMaxTime::->❌ 反射设置失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 递归查找类及其所有父类中的字段 - 私有工具方法
     *
     * @param clazz     要查找字段的类
     * @param fieldName 字段名称
     * @return 找到的 Field 对象，未找到返回 null
     */
    private static Field findFieldInHierarchy(Class<?> clazz, String fieldName) {
        try {
            Class<?> currentClass = clazz;
            // getDeclaredField only sees fields declared on the exact class, so the loop climbs
            // superclass by superclass and returns the first match. A subclass field therefore
            // shadows a same-named one higher up; passing Object ends the loop and yields null.
            while (currentClass != null) {
                try {
                    return currentClass.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    currentClass = currentClass.getSuperclass();
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * 获取录音器当前的最大录音时长（用于验证） - 对外公开方法
     *
     * @param mgr 讯飞评测管理器实例
     * @return 当前最大录音时长（毫秒），获取失败返回 null
     */
    public static Long getRecorderMaxTime(Object mgr) {
        try {
            // Follows the same two-field path as setRecorderMaxTime but returns null, not false,
            // for a missing field, a null recorder or any exception, so callers must null-check
            // before unboxing.
            Field recorderF = findFieldInHierarchy(mgr.getClass(), "mAudioRecorder");
            if (recorderF == null) {
                return null;
            }
            recorderF.setAccessible(true);

            Object recorder = recorderF.get(mgr);
            if (recorder == null) {
                return null;
            }

            Field maxF = findFieldInHierarchy(recorder.getClass(), "mMaxRecordMillisecond");
            if (maxF == null) {
                return null;
            }
            maxF.setAccessible(true);

            return maxF.getLong(recorder);

        } catch (Throwable e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * 调试方法：打印录音器的类继承结构 - 对外公开方法
     *
     * @param mgr 讯飞评测管理器实例
     */
    public static void printRecorderClassHierarchy(Object mgr) {
        try {
            Field recorderF = findFieldInHierarchy(mgr.getClass(), "mAudioRecorder");
            if (recorderF == null) {
                return;
            }
            recorderF.setAccessible(true);

            Object recorder = recorderF.get(mgr);
            if (recorder == null) {
                return;
            }

            LogUtils.d("printRecorderClassHierarchy::->=== 录音器类继承结构 ===");
            Class<?> clazz = recorder.getClass();
            int level = 0;
            // Stops before Object so its fields are not listed. Each level adds two spaces of
            // indent, so the third class down, at level 2, is prefixed with four spaces.
            while (clazz != null && clazz != Object.class) {
                String indent = "  ".repeat(level);
                LogUtils.d("printRecorderClassHierarchy::->" + indent + "└─ " + clazz.getSimpleName());

                // 打印该类的所有声明字段
                for (Field field : clazz.getDeclaredFields()) {
                    // getDeclaredFields gives only this class's own fields, so inherited fields
                    // appear under the class that declares them.
                    LogUtils.d("printRecorderClassHierarchy::->" + indent + "   ├─ " + field.getName() + ": " + field.getType().getSimpleName());
                }

                clazz = clazz.getSuperclass();
                level++;
            }

        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
}
