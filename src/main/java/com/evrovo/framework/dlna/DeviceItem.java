/*
 * Wraps a jupnp device and gives the list its text: the UDN as identity, plus a name and a
 * description.
 */
package com.evrovo.framework.dlna;

import org.jupnp.model.meta.Device;

/**
 * 设备列表的一项：找到的 UPnP 渲染设备
 */
public class DeviceItem {

    private Device<?, ?, ?> device;

    public DeviceItem(Device<?, ?, ?> device) {
        this.device = device;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public void setDevice(Device<?, ?, ?> device) {
        this.device = device;
    }

    public String getUdn() {
        return device.getIdentity().getUdn().getIdentifierString();
    }

    public String getName() {
        // Falls back to the device's display string when no friendly name is given.
        if (device.getDetails() != null && device.getDetails().getFriendlyName() != null) {
            return device.getDetails().getFriendlyName();
        }
        return device.getDisplayString();
    }

    public String getDescription() {
        if (device.getDetails() != null && device.getDetails().getModelDetails() != null) {
            // Returns an empty string, not null, when model details are absent, so the row shows
            // no text.
            return device.getDetails().getModelDetails().getModelName();
        }
        return "";
    }
}
