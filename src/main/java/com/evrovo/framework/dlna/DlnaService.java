/*
 * Runs the jUPnP Android UPnP service; onCreate only defers to its superclass.
 */
package com.evrovo.framework.dlna;

import org.jupnp.android.AndroidUpnpServiceImpl;

/**
 * Dlna服务
 */
public class DlnaService extends AndroidUpnpServiceImpl {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
