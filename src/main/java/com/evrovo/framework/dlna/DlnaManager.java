/*
 * Holds one DeviceControl for the current cast device and sends each command through it.
 * DeviceSearcher sets it through setDevice after a successful cast and clears it on release. Each
 * command first checks through connected() that a control exists, which reports ERROR_NO_DEVICE
 * otherwise. It also wraps the caller's DlnaCallback, so a failure becomes ERROR_ACTION with the
 * control's message.
 */
package com.evrovo.framework.dlna;

import android.os.Handler;
import android.os.Looper;

import com.android.ztzb.dlna.dmc.control.CastControlImpl;
import com.android.ztzb.dlna.dmc.control.DeviceControl;
import com.android.ztzb.dlna.dmc.control.ServiceActionCallback;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.model.PositionInfo;

/**
 * Dlna投屏控制：对已连接设备（DeviceSearcher.cast 成功后）执行播放、暂停、跳转、停止、音量和进度查询，
 * 结果在主线程回调；动作交给该设备的 CastControlImpl 执行
 */
public class DlnaManager {

    /**
     * Service type shared with DeviceSearcher, which lists and casts only to devices that offer
     * it.
     */
    public static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");

    /** 未连接设备 */
    public static final int ERROR_NO_DEVICE = -1;
    /** 设备没有对应服务或执行失败 */
    public static final int ERROR_ACTION = -2;

    private static DlnaManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DeviceControl control;
    private Device<?, ?, ?> device;

    /**
     * Created lazily, once; synchronized so concurrent first calls cannot make two instances.
     */
    public static synchronized DlnaManager getInstance() {
        if (instance == null) {
            instance = new DlnaManager();
        }
        return instance;
    }

    public interface DlnaCallback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);

        void onVolumeChanged(int volume);
    }

    public interface PositionCallback {
        void onPosition(PositionInfo positionInfo);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * 当前投屏设备，null 表示断开
     */
    public void setDevice(ControlPoint controlPoint, Device<?, ?, ?> device) {
        // The old control is marked released before it is replaced.
        if (control instanceof CastControlImpl) ((CastControlImpl) control).setReleased(true);
        this.device = device;
        // A control exists only when both arguments are non-null, so setDevice(null, null)
        // disconnects.
        this.control = controlPoint != null && device != null ? new CastControlImpl(controlPoint, device, null) : null;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public void play(final DlnaCallback callback) {
        if (connected(callback)) control.play("1", done(callback));
    }

    public void pause(final DlnaCallback callback) {
        if (connected(callback)) control.pause(done(callback));
    }

    public void stop(final DlnaCallback callback) {
        if (connected(callback)) control.stop(done(callback));
    }

    /**
     * @param target 目标时间，如 "00:01:30"
     */
    public void seek(String target, final DlnaCallback callback) {
        // fromTimeString gives seconds and the control takes milliseconds: "00:01:30" is 90 s, so
        // 90000 is sent.
        if (connected(callback)) control.seek(ModelUtil.fromTimeString(target) * 1000, done(callback));
    }

    public void setVolume(int volume, final DlnaCallback callback) {
        if (connected(callback)) control.setVolume(volume, done(callback));
    }

    public void getVolume(final DlnaCallback callback) {
        if (connected(callback)) control.getVolume(new ServiceActionCallback<Integer>() {
            @Override
            public void onSuccess(Integer volume) {
                // A successful read arrives as onVolumeChanged, not as onSuccess.
                if (callback != null) callback.onVolumeChanged(volume);
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) callback.onError(ERROR_ACTION, msg);
            }
        });
    }

    public void getPositionInfo(final PositionCallback callback) {
        // Checked here rather than through connected(), which takes a DlnaCallback, not a
        // PositionCallback.
        if (control == null) {
            if (callback != null) mainHandler.post(() -> callback.onError(ERROR_NO_DEVICE, "未连接投屏设备"));
            return;
        }
        control.getPositionInfo(new ServiceActionCallback<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo positionInfo) {
                if (callback != null) callback.onPosition(positionInfo);
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) callback.onError(ERROR_ACTION, msg);
            }
        });
    }

    private boolean connected(final DlnaCallback callback) {
        // The error is posted to the main thread; with a null callback the call just returns
        // false, with no notice.
        if (control == null && callback != null) {
            mainHandler.post(() -> callback.onError(ERROR_NO_DEVICE, "未连接投屏设备"));
        }
        return control != null;
    }

    /**
     * Adapts a DlnaCallback to the control's Void callback; a null callback makes the results
     * silent.
     */
    private static ServiceActionCallback<Void> done(final DlnaCallback callback) {
        return new ServiceActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) callback.onError(ERROR_ACTION, msg);
            }
        };
    }
}
