/*
 * Each method reports through the callback passed to it: setVolume returns no value, getVolume an
 * integer level, and getMute a flag.
 */
package com.android.ztzb.dlna.dmc.control;

/**
 * 已连接设备的控制：AVTransport 动作加上 RenderingControl 的音量、静音
 */
public interface DeviceControl extends AvTransportServiceAction {
    void setVolume(int volume, ServiceActionCallback<Void> callback);

    void getVolume(ServiceActionCallback<Integer> callback);

    void getMute(ServiceActionCallback<Boolean> callback);
}
