/*
 * Asynchronous AVTransport actions on a rendering device; each reports its result or failure
 * through the given ServiceActionCallback, not by return value.
 */
package com.android.ztzb.dlna.dmc.control;

import org.jupnp.support.model.PositionInfo;

/**
 * AVTransport 服务的动作：设置播放地址、播放、暂停、跳转、停止、查询进度
 */
public interface AvTransportServiceAction {
    void setAVTransportURI(String uri, String title, ServiceActionCallback<Void> callback);

    void play(String speed, ServiceActionCallback<Void> callback);

    void pause(ServiceActionCallback<Void> callback);

    void seek(long millSeconds, ServiceActionCallback<Void> callback);

    void stop(ServiceActionCallback<Void> callback);

    void getPositionInfo(ServiceActionCallback<PositionInfo> callback);
}
