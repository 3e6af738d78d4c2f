/*
 * Drives one UPnP renderer through a jupnp ControlPoint. The constructor finds its AVTransport and
 * RenderingControl services and subscribes to AVTransport events. Subscription success and failure
 * reach the listener as connected and disconnected, and LastChange events are parsed for
 * TransportState. Each action checks that its service exists, then executes the matching jupnp
 * callback. Replies are posted to the main thread through mainHandler. Once released is set, later
 * results and events are dropped before posting.
 */
package com.android.ztzb.dlna.dmc.control;

import android.os.Handler;
import android.os.Looper;

import com.android.ztzb.dlna.core.Logger;
import com.android.ztzb.dlna.dmc.DLNACastManager;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.state.StateVariableValue;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.Seek;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.renderingcontrol.callback.GetMute;
import org.jupnp.support.renderingcontrol.callback.GetVolume;
import org.jupnp.support.renderingcontrol.callback.SetVolume;

/**
 * 一台设备的投屏控制：订阅 AVTransport 事件（订阅成功即已连接，失败即断开，LastChange 里的
 * TransportState 报给监听），各动作通过 ControlPoint 执行，结果在主线程回调
 */
public class CastControlImpl implements DeviceControl {

    private static final String TAG = "CastControlImpl";

    private final ControlPoint controlPoint;
    private final Device<?, ?, ?> device;
    private final OnDeviceControlListener listener;
    /**
     * Null when the device lacks this service; every action then fails with "service not found".
     */
    private final Service<?, ?> avTransportService;
    private final Service<?, ?> renderingControlService;
    /**
     * Every listener and callback call goes through this handler, so all of them run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Checked only when a result is about to be posted, so a callback already queued still runs.
     */
    private boolean released;

    public CastControlImpl(ControlPoint controlPoint, final Device<?, ?, ?> device, final OnDeviceControlListener listener) {
        this.controlPoint = controlPoint;
        this.device = device;
        this.listener = listener;
        this.avTransportService = device.findService(DLNACastManager.SERVICE_TYPE_AV_TRANSPORT);
        this.renderingControlService = device.findService(DLNACastManager.SERVICE_TYPE_RENDERING_CONTROL);
        // Without AVTransport no subscription is made, and disconnected is posted at once.
        if (avTransportService == null) {
            notifyConnection(false);
            return;
        }
        // The subscription is the connection signal: established means connected and failed means
        // disconnected. ended does nothing, so a subscription that later ends reports nothing.
        controlPoint.execute(new SubscriptionCallback(avTransportService) {
            @Override
            protected void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg) {
                Logger.e(TAG, "订阅失败: " + defaultMsg);
                notifyConnection(false);
            }

            @Override
            protected void established(GENASubscription subscription) {
                notifyConnection(true);
            }

            @Override
            protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus) {
            }

            @Override
            protected void eventReceived(GENASubscription subscription) {
                Object lastChange = subscription.getCurrentValues().get("LastChange");
                // Events without LastChange, or arriving after release, are skipped.
                if (lastChange == null || released) return;
                try {
                    LastChange change = new LastChange(new AVTransportLastChangeParser(), ((StateVariableValue<?>) lastChange).toString());
                    // Reads TransportState for instance ID 0. An event carrying only other
                    // variables sends nothing to the listener.
                    final AVTransportVariable.TransportState state = change.getEventedValue(0, AVTransportVariable.TransportState.class);
                    if (state != null && listener != null) {
                        mainHandler.post(() -> listener.onAvTransportStateChanged(state.getValue()));
                    }
                } catch (Exception e) {
                    // A parse error is logged and dropped; the listener hears nothing for that
                    // event.
                    Logger.e(TAG, "解析事件失败: " + e.getMessage());
                }
            }

            @Override
            protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
            }
        });
    }

    /**
     * Only silences callbacks; it does not cancel the subscription or any pending action.
     */
    public void setReleased(boolean released) {
        this.released = released;
    }

    private void notifyConnection(final boolean connected) {
        // Dropped when there is no listener or the control is released.
        if (listener == null || released) return;
        mainHandler.post(() -> {
            if (connected) {
                listener.onConnected(device);
            } else {
                listener.onDisconnected(device);
            }
        });
    }

    /**
     * A null callback or a released control drops the result; Void actions pass null as the
     * result.
     */
    private <T> void success(final ServiceActionCallback<T> callback, final T result) {
        if (callback != null && !released) {
            mainHandler.post(() -> callback.onSuccess(result));
        }
    }

    private void failure(final ServiceActionCallback<?> callback, final String msg) {
        if (callback != null && !released) {
            // A null library message becomes an empty string, so callers always get text.
            mainHandler.post(() -> callback.onFailure(msg == null ? "" : msg));
        }
    }

    @Override
    public void setAVTransportURI(String uri, String title, final ServiceActionCallback<Void> callback) {
        if (avTransportService == null) {
            failure(callback, "service not found");
            return;
        }
        // DIDL-Lite metadata describing a single video item. The title is HTML-escaped so that,
        // for example, A&B becomes A&amp;B and stays valid XML. A null title becomes empty.
        String metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\"><dc:title>"
                + android.text.TextUtils.htmlEncode(title == null ? "" : title)
                + "</dc:title><upnp:class>object.item.videoItem</upnp:class></item></DIDL-Lite>";
        controlPoint.execute(new SetAVTransportURI(avTransportService, uri, metadata) {
            @Override
            public void success(ActionInvocation invocation) {
                CastControlImpl.this.success(callback, null);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void play(String speed, final ServiceActionCallback<Void> callback) {
        if (avTransportService == null) {
            failure(callback, "service not found");
            return;
        }
        // The speed string is passed on unchecked; the renderer decides which values it accepts.
        controlPoint.execute(new Play(avTransportService, speed) {
            @Override
            public void success(ActionInvocation invocation) {
                CastControlImpl.this.success(callback, null);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void pause(final ServiceActionCallback<Void> callback) {
        if (avTransportService == null) {
            failure(callback, "service not found");
            return;
        }
        controlPoint.execute(new Pause(avTransportService) {
            @Override
            public void success(ActionInvocation invocation) {
                CastControlImpl.this.success(callback, null);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void seek(long millSeconds, final ServiceActionCallback<Void> callback) {
        if (avTransportService == null) {
            failure(callback, "service not found");
            return;
        }
        // The seek target is a time string in whole seconds, so the fraction is dropped: 95500 ms
        // seeks to 95 s.
        controlPoint.execute(new Seek(avTransportService, ModelUtil.toTimeString(millSeconds / 1000)) {
            @Override
            public void success(ActionInvocation invocation) {
                CastControlImpl.this.success(callback, null);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void stop(final ServiceActionCallback<Void> callback) {
        if (avTransportService == null) {
            failure(callback, "service not found");
            return;
        }
        controlPoint.execute(new Stop(avTransportService) {
            @Override
            public void success(ActionInvocation invocation) {
                CastControlImpl.this.success(callback, null);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void getPositionInfo(final ServiceActionCallback<PositionInfo> callback) {
        if (avTransportService == null) {
            failure(callback, "service not found");
            return;
        }
        controlPoint.execute(new GetPositionInfo(avTransportService) {
            @Override
            public void received(ActionInvocation<?> invocation, PositionInfo positionInfo) {
                CastControlImpl.this.success(callback, positionInfo);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void setVolume(int volume, final ServiceActionCallback<Void> callback) {
        if (renderingControlService == null) {
            failure(callback, "service not found");
            return;
        }
        // The volume is sent unchecked; the renderer decides its valid range.
        controlPoint.execute(new SetVolume(renderingControlService, volume) {
            @Override
            public void success(ActionInvocation invocation) {
                CastControlImpl.this.success(callback, null);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void getVolume(final ServiceActionCallback<Integer> callback) {
        if (renderingControlService == null) {
            failure(callback, "service not found");
            return;
        }
        controlPoint.execute(new GetVolume(renderingControlService) {
            @Override
            public void received(ActionInvocation<?> invocation, int currentVolume) {
                // The int volume is boxed to Integer for the generic callback.
                CastControlImpl.this.success(callback, currentVolume);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }

    @Override
    public void getMute(final ServiceActionCallback<Boolean> callback) {
        if (renderingControlService == null) {
            failure(callback, "service not found");
            return;
        }
        controlPoint.execute(new GetMute(renderingControlService) {
            @Override
            public void received(ActionInvocation<?> invocation, boolean currentMute) {
                CastControlImpl.this.success(callback, currentMute);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CastControlImpl.this.failure(callback, defaultMsg);
            }
        });
    }
}
