/*
 * Process-wide hub for casting: it binds to DLNACastService, keeps the UPnP service the binder
 * provides, and listens to that service's registry. Remote device additions and removals are
 * reposted to the main thread and passed to every registered OnDeviceRegistryListener. Per-device
 * controllers are stored under the device's UDN string, so each device has at most one controller
 * in the map. The class also owns an optional LocalServer. Discovery and connecting do nothing
 * useful until bindCastService has led to onServiceConnected setting upnpService.
 */
package com.android.ztzb.dlna.dmc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.ztzb.dlna.core.Logger;
import com.android.ztzb.dlna.core.http.LocalServer;
import com.android.ztzb.dlna.dmc.control.AvTransportServiceAction;
import com.android.ztzb.dlna.dmc.control.CastControlImpl;
import com.android.ztzb.dlna.dmc.control.DeviceControl;
import com.android.ztzb.dlna.dmc.control.OnDeviceControlListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.ServiceType;
import org.jupnp.registry.Registry;
import org.jupnp.registry.RegistryListener;

public class DLNACastManager implements RegistryListener {
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static DLNACastManager sInstance;

    /**
     * Standard UPnP service types under the schemas-upnp-org namespace.
     */
    public static final ServiceType SERVICE_TYPE_AV_TRANSPORT = new ServiceType("schemas-upnp-org", "AVTransport");
    public static final ServiceType SERVICE_TYPE_RENDERING_CONTROL = new ServiceType("schemas-upnp-org", "RenderingControl");
    public static final ServiceType SERVICE_TYPE_CONTENT_DIRECTORY = new ServiceType("schemas-upnp-org", "ContentDirectory");
    public static final ServiceType SERVICE_CONNECTION_MANAGER = new ServiceType("schemas-upnp-org", "ConnectionManager");

    private AndroidUpnpService upnpService;
    /**
     * Used to post listener callbacks onto the main looper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnDeviceRegistryListener> mDeviceRegistryListenerList = new ArrayList<>();
    /**
     * Keyed by the UDN identifier string; an entry is replaced on reconnect and removed on
     * disconnect.
     */
    private final Map<String, DeviceControl> mDeviceControlMap = new HashMap<>();
    private LocalServer mLocalServer;
    private final Context mContext;

    private DLNACastManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized DLNACastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLNACastManager(context);
        }
        return sInstance;
    }

    public void bindCastService(final Context context) {
        // Skipped once the service is connected; BIND_AUTO_CREATE creates the service if it is not
        // running.
        if (upnpService == null && context != null) {
            context.bindService(new Intent(context, DLNACastService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindCastService(final Context context) {
        if (upnpService != null && context != null) {
            // upnpService is cleared here because Android does not call onServiceDisconnected for
            // an explicit unbind.
            context.unbindService(mServiceConnection);
            upnpService = null;
        }
    }

    public void startDiscovery() {
        // Does nothing until the service is connected and has a control point.
        if (upnpService != null && upnpService.getControlPoint() != null) {
            upnpService.getControlPoint().search();
        }
    }

    /**
     * The argument is ignored; behaves the same as startDiscovery.
     */
    public void search(Void v) {
        startDiscovery();
    }

    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified once per
        // event.
        if (listener != null && !mDeviceRegistryListenerList.contains(listener)) {
            mDeviceRegistryListenerList.add(listener);
        }
    }

    public void unregisterListener(OnDeviceRegistryListener listener) {
        mDeviceRegistryListenerList.remove(listener);
    }

    public DeviceControl connectDevice(Device<?, ?, ?> device, OnDeviceControlListener listener) {
        // Without a device or a bound service, the listener still receives onDisconnected on the
        // main thread, possibly with a null device, and null is returned.
        if (device == null || upnpService == null) {
            if (listener != null) {
                mMainHandler.post(() -> listener.onDisconnected(device));
            }
            return null;
        }

        String deviceId = device.getIdentity().getUdn().getIdentifierString();
        // A controller already held for this device is removed and marked released before the new
        // one takes its place.
        DeviceControl control = mDeviceControlMap.remove(deviceId);
        if (control instanceof CastControlImpl) {
            ((CastControlImpl) control).setReleased(true);
        }

        CastControlImpl castControl = new CastControlImpl(
                upnpService.getControlPoint(), device, listener);
        mDeviceControlMap.put(deviceId, castControl);
        return castControl;
    }

    public void disconnectDevice(Device<?, ?, ?> device) {
        if (device == null) {
            return;
        }

        String deviceId = device.getIdentity().getUdn().getIdentifierString();
        // 获取并移除控制器
        AvTransportServiceAction connector = mDeviceControlMap.remove(deviceId);
        if (connector != null) {
            // 停止播放
            try {
                // Errors from stop are logged and swallowed, so a disconnect always completes.
                connector.stop(null);
            } catch (Exception e) {
                Logger.e(getClass().getName(), "断开设备停止播放异常: " + e.getMessage());
            }
            Logger.d(getClass().getName(), "断开设备: " + deviceId);
        }
    }

    public void startLocalHttpServer(int port, boolean useJetty) {
        // An existing instance is reused, so port and useJetty from later calls are ignored until
        // stopLocalHttpServer runs.
        if (mLocalServer == null) {
            mLocalServer = new LocalServer(mContext, port, useJetty);
        }
        mLocalServer.startServer();
    }

    public void stopLocalHttpServer() {
        if (mLocalServer != null) {
            mLocalServer.stopServer();
            // Dropping the instance lets the next start create a server with new settings.
            mLocalServer = null;
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.i(getClass().getName(), "onServiceConnected: " + componentName + ", " + iBinder);
            // The binder is used directly as the UPnP service interface.
            upnpService = (AndroidUpnpService) iBinder;
            if (upnpService == null) {
                Logger.e(getClass().getName(), "onServiceConnected: Cast to AndroidUpnpService returned null");
                return;
            }
            if (upnpService.getRegistry() == null) {
                Logger.e(getClass().getName(), "onServiceConnected: upnpService.getRegistry() returned null");
                return;
            }
            upnpService.getRegistry().addListener(DLNACastManager.this);
            // 服务启动时已搜索过，监听注册前已发现的设备不会再回调 remoteDeviceAdded
            for (RemoteDevice device : upnpService.getRegistry().getRemoteDevices()) {
                remoteDeviceAdded(upnpService.getRegistry(), device);
            }
            // A fresh search then looks for devices that are not yet in the registry.
            startDiscovery();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this only when the service is lost unexpectedly; discovery and
            // connecting then do nothing until a rebind.
            upnpService = null;
        }
    };

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        // The device or its details may be null; only the logging guards against that, and the
        // device is still forwarded as given.
        DeviceDetails details = device != null ? device.getDetails() : null;
        Logger.d(getClass().getName(), "设备添加: " + (details != null ? details.getFriendlyName() : "NULL"));
        notifyDeviceAdded(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        DeviceDetails details = device != null ? device.getDetails() : null;
        Logger.d(getClass().getName(), "设备移除: " + (details != null ? details.getFriendlyName() : "NULL"));
        notifyDeviceRemoved(device);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        DeviceDetails details = device != null ? device.getDetails() : null;
        Logger.d(getClass().getName(), "设备发现开始: " + (details != null ? details.getFriendlyName() : "NULL"));
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception e) {
        DeviceDetails details = device != null ? device.getDetails() : null;
        Logger.d(getClass().getName(), "设备发现失败: " + (details != null ? details.getFriendlyName() : "NULL") +
                ", 错误: " + (e != null ? e.getMessage() : "NULL"));
    }

    /**
     * Updates to remote devices and all local-device events are not forwarded to listeners.
     */
    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {
    }

    private void notifyDeviceAdded(final Device<?, ?, ?> device) {
        // The loop runs inside the posted task, so every listener is invoked on the main thread.
        mMainHandler.post(() -> {
            for (OnDeviceRegistryListener listener : mDeviceRegistryListenerList) {
                listener.onDeviceAdded(device);
            }
        });
    }

    private void notifyDeviceRemoved(final Device<?, ?, ?> device) {
        mMainHandler.post(() -> {
            for (OnDeviceRegistryListener listener : mDeviceRegistryListenerList) {
                listener.onDeviceRemoved(device);
            }
        });
    }

    /**
     * Shutdown callbacks do nothing, and upnpService is not cleared here.
     */
    @Override

    public void beforeShutdown(Registry registry) {

    }

    @Override

    public void afterShutdown() {

    }

    public AndroidUpnpService getUpnpService() {
        return upnpService;
    }

    /**
     * Null before startLocalHttpServer and after stopLocalHttpServer.
     */
    public LocalServer getmLocalServer() {
        return mLocalServer;
    }


}
