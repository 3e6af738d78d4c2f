/*
 * Keeps a list of found AVTransport renderers in step with the jupnp registry. The constructor
 * binds DlnaService at once. When the service connects, registryListener is added and a search
 * starts if search() was already called, so search() may come before or after the connection.
 * Additions, updates and removals change devices under its lock and then call the listener outside
 * that lock. release() undoes the binding and the registry listener and clears DlnaManager's
 * device, so it ends the cast too.
 */
package com.evrovo.framework.dlna;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.evrovo.framework.dlna.bean.DlnaMediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;

/**
 * 投屏设备搜索：绑定 DlnaService（jupnp），把网络上带 AVTransport 服务的渲染设备报给监听
 * （action 0 新设备，1 状态改变，2 下线，position 为设备在列表中的位置），cast 把媒体地址交给设备，
 * 成功后该设备即为 DlnaManager 的当前设备
 */
public class DeviceSearcher {

    public interface DeviceListener {
        void onDeviceChanged(int action, int position, DeviceItem device);

        void onConnectResult(boolean success, Device device);
    }

    private final Context context;
    private final DeviceListener listener;
    private final List<DeviceItem> devices = new ArrayList<>();
    private AndroidUpnpService upnpService;
    private boolean searching;
    /**
     * Records whether bindService succeeded, so release only unbinds a binding that was made.
     */
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            upnpService = (AndroidUpnpService) service;
            if (upnpService == null) {
                return;
            }
            upnpService.getRegistry().addListener(registryListener);
            if (searching) {
                upnpService.getControlPoint().search();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            upnpService = null;
        }
    };

    private final DefaultRegistryListener registryListener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            // Only devices seen while searching that offer AVTransport are added. A device already
            // listed by UDN is skipped, which also drops the repeats when search() replays the
            // registry.
            if (!searching || device.findService(DlnaManager.AV_TRANSPORT) == null) {
                return;
            }
            DeviceItem item = new DeviceItem(device);
            int position;
            synchronized (devices) {
                if (indexOf(device) >= 0) {
                    return;
                }
                devices.add(item);
                // The new item is appended, so its position is the last index, for example 3 when
                // the list held 3.
                position = devices.size() - 1;
            }
            listener.onDeviceChanged(0, position, item);
        }

        @Override
        public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
            int position;
            // Updates are applied even after stop(), but only to devices already listed; the item
            // is replaced in place, so its position does not change.
            DeviceItem item = new DeviceItem(device);
            synchronized (devices) {
                position = indexOf(device);
                if (position < 0) {
                    return;
                }
                devices.set(position, item);
            }
            listener.onDeviceChanged(1, position, item);
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            int position;
            DeviceItem item;
            synchronized (devices) {
                position = indexOf(device);
                if (position < 0) {
                    return;
                }
                // The removed item is reported with its former position, and each later item moves
                // up by one.
                item = devices.remove(position);
            }
            listener.onDeviceChanged(2, position, item);
        }
    };

    public DeviceSearcher(Context context, DeviceListener listener) {
        this.context = context;
        this.listener = listener;
        bound = context.bindService(new Intent(context, DlnaService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Matches by UDN; every caller holds the devices lock.
     */
    private int indexOf(Device<?, ?, ?> device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDevice().getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 开始扫描（服务未连上时，连上后扫描）
     */
    public void search() {
        searching = true;
        if (upnpService != null) {
            // Devices the registry already holds go through the same add path, so ones found
            // before this call are listed too.
            for (RemoteDevice known : upnpService.getRegistry().getRemoteDevices()) {
                registryListener.remoteDeviceAdded(upnpService.getRegistry(), known);
            }
            upnpService.getControlPoint().search();
        }
    }

    /**
     * 结束扫描：此后出现的设备不再加入
     */
    public void stop() {
        searching = false;
    }

    /**
     * 当前找到的设备（副本）
     */
    public List<DeviceItem> getDevices() {
        synchronized (devices) {
            return new ArrayList<>(devices);
        }
    }

    /**
     * 媒体的 DIDL-Lite 描述
     */
    public String buildMetadata(String url, String id, String title, int type) {
        // Chooses the UPnP class from type: TYPE_AUDIO and TYPE_IMAGE each get their own, and any
        // other value, TYPE_VIDEO included, becomes a video item.
        String upnpClass = type == DlnaMediaInfo.TYPE_AUDIO ? "object.item.audioItem.musicTrack"
                : type == DlnaMediaInfo.TYPE_IMAGE ? "object.item.imageItem.photo" : "object.item.videoItem";
        // The id, title and url are escaped for XML, so a url such as a?x=1&y=2 goes in as
        // a?x=1&amp;y=2; a null title or url becomes empty.
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"" + TextUtils.htmlEncode(id)
                + "\" parentID=\"0\" restricted=\"1\"><dc:title>" + TextUtils.htmlEncode(title == null ? "" : title)
                + "</dc:title><upnp:class>" + upnpClass + "</upnp:class><res protocolInfo=\"http-get:*:*:*\">"
                + TextUtils.htmlEncode(url == null ? "" : url) + "</res></item></DIDL-Lite>";
    }

    /**
     * 把媒体地址交给设备；结果由 onConnectResult 报告
     */
    public void cast(final Device device, String url, String metadata, String title) {
        // A null device, an unconnected service or a device without AVTransport fails at once,
        // with no network call; in that case the listener may get a null device.
        Service<?, ?> service = device == null || upnpService == null ? null : device.findService(DlnaManager.AV_TRANSPORT);
        if (service == null) {
            listener.onConnectResult(false, device);
            return;
        }
        // The service is kept in a local so the success callback still has a control point if
        // release() clears upnpService in the meantime.
        final AndroidUpnpService castService = upnpService;
        castService.getControlPoint().execute(new SetAVTransportURI(service, url, metadata) {
            @Override
            public void success(ActionInvocation invocation) {
                // The device becomes DlnaManager's current device only after it has accepted the
                // URI.
                DlnaManager.getInstance().setDevice(castService.getControlPoint(), device);
                listener.onConnectResult(true, device);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                listener.onConnectResult(false, device);
            }
        });
    }

    public void release() {
        searching = false;
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(registryListener);
            upnpService = null;
        }
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
        // Clearing DlnaManager's device also drops control of any device that is casting.
        DlnaManager.getInstance().setDevice(null, null);
    }
}
