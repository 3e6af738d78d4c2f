package com.evrovo.framework.dlna;

import android.os.Handler;
import android.os.Looper;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.Seek;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.renderingcontrol.callback.GetVolume;
import org.jupnp.support.renderingcontrol.callback.SetVolume;

/**
 * Dlna投屏控制：对已连接设备（DeviceSearcher.cast 成功后）执行播放、暂停、跳转、停止、音量和进度查询，
 * 结果在主线程回调
 */
public class DlnaManager {

    public static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    public static final UDAServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");

    /** 未连接设备或设备没有对应服务 */
    public static final int ERROR_NO_DEVICE = -1;

    private static DlnaManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ControlPoint controlPoint;
    private Device<?, ?, ?> device;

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
        this.controlPoint = controlPoint;
        this.device = device;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public void play(final DlnaCallback callback) {
        Service<?, ?> service = findService(AV_TRANSPORT, callback);
        if (service != null) controlPoint.execute(new Play(service) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onError(callback, operation, defaultMsg);
            }
        });
    }

    public void pause(final DlnaCallback callback) {
        Service<?, ?> service = findService(AV_TRANSPORT, callback);
        if (service != null) controlPoint.execute(new Pause(service) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onError(callback, operation, defaultMsg);
            }
        });
    }

    public void stop(final DlnaCallback callback) {
        Service<?, ?> service = findService(AV_TRANSPORT, callback);
        if (service != null) controlPoint.execute(new Stop(service) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onError(callback, operation, defaultMsg);
            }
        });
    }

    /**
     * @param target 目标时间，如 "00:01:30"
     */
    public void seek(String target, final DlnaCallback callback) {
        Service<?, ?> service = findService(AV_TRANSPORT, callback);
        if (service != null) controlPoint.execute(new Seek(service, target) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onError(callback, operation, defaultMsg);
            }
        });
    }

    public void setVolume(int volume, final DlnaCallback callback) {
        Service<?, ?> service = findService(RENDERING_CONTROL, callback);
        if (service != null) controlPoint.execute(new SetVolume(service, volume) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onError(callback, operation, defaultMsg);
            }
        });
    }

    public void getVolume(final DlnaCallback callback) {
        Service<?, ?> service = findService(RENDERING_CONTROL, callback);
        if (service != null) controlPoint.execute(new GetVolume(service) {
            @Override
            public void received(ActionInvocation<?> invocation, final int currentVolume) {
                if (callback != null) mainHandler.post(() -> callback.onVolumeChanged(currentVolume));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onError(callback, operation, defaultMsg);
            }
        });
    }

    public void getPositionInfo(final PositionCallback callback) {
        Service<?, ?> service = device != null && controlPoint != null ? device.findService(AV_TRANSPORT) : null;
        if (service == null) {
            if (callback != null) mainHandler.post(() -> callback.onError(ERROR_NO_DEVICE, "未连接投屏设备"));
            return;
        }
        controlPoint.execute(new GetPositionInfo(service) {
            @Override
            public void received(ActionInvocation<?> invocation, final PositionInfo positionInfo) {
                if (callback != null) mainHandler.post(() -> callback.onPosition(positionInfo));
            }

            @Override
            public void failure(ActionInvocation invocation, final UpnpResponse operation, final String defaultMsg) {
                if (callback != null) mainHandler.post(() -> callback.onError(errorCode(operation), defaultMsg));
            }
        });
    }

    private Service<?, ?> findService(UDAServiceType type, final DlnaCallback callback) {
        Service<?, ?> service = device != null && controlPoint != null ? device.findService(type) : null;
        if (service == null && callback != null) {
            mainHandler.post(() -> callback.onError(ERROR_NO_DEVICE, "未连接投屏设备"));
        }
        return service;
    }

    private void onSuccess(final DlnaCallback callback) {
        if (callback != null) mainHandler.post(callback::onSuccess);
    }

    private void onError(final DlnaCallback callback, UpnpResponse operation, final String msg) {
        final int code = errorCode(operation);
        if (callback != null) mainHandler.post(() -> callback.onError(code, msg));
    }

    private static int errorCode(UpnpResponse operation) {
        return operation != null ? operation.getStatusCode() : ERROR_NO_DEVICE;
    }
}
