/*
 * Checks how AppBaseConstants derives its hosts. With no setting, every host points at port 8089
 * on this machine; the yyb.server and yyb.webhost system properties move them. Which hosts end in
 * a slash is part of what is checked.
 */
package com.evrovo.framework.base;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppBaseConstantsTest {

    /**
     * System properties outlive a test in the same JVM, so both are cleared to keep later tests on
     * the defaults.
     */
    @After
    public void clearSetting() {
        System.clearProperty("yyb.server");
        System.clearProperty("yyb.webhost");
    }

    @Test
    public void everyHostPointsAtThisMachineByDefault() {
        AppBaseConstants constants = new AppBaseConstants();
        assertEquals("http://127.0.0.1:8089", constants.getServiceUrl());
        assertEquals("http://127.0.0.1:8089", constants.hostGet());
        assertEquals("http://127.0.0.1:8089/", constants.getServiceAuthAddress());
        assertEquals("http://127.0.0.1:8089/", constants.payHost());
        assertEquals("http://127.0.0.1:8089/", constants.webHost());
        assertEquals("http://127.0.0.1:8089/", constants.getOssTestAddress());
        assertEquals("8089", constants.getPort());
    }

    @Test
    public void theSettingMovesAllHostsAndSingleHostsCanDiffer() {
        System.setProperty("yyb.server", "http://127.0.0.1:9001");
        System.setProperty("yyb.webhost", "http://127.0.0.1:9002/");
        AppBaseConstants constants = new AppBaseConstants();
        assertEquals("http://127.0.0.1:9001", constants.getServiceUrl());
        assertEquals("http://127.0.0.1:9001/", constants.newHost());
        assertEquals("http://127.0.0.1:9002/", constants.webHost());
        // The new value has a trailing slash, yet getServiceAddress returns it without one once
        // resetDomain has read the setting again.
        System.setProperty("yyb.server", "http://127.0.0.1:9003/");
        constants.resetDomain();
        assertEquals("http://127.0.0.1:9003", constants.getServiceAddress());
    }
}
