/*
 * Exercises Utils' persistent key-value storage on the Robolectric application. The string,
 * boolean, int and long getters return the passed default until a put stores a value. The web
 * storage keeps entries apart from the ordinary store.
 */
package com.evrovo.framework.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsPreferencesTest {

    /**
     * Each test expects to start from empty storage, which the opening null and default reads
     * depend on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesAreKeptUntilRemoved() {
        assertNull(Utils.getValue(context, "USER_INFO", null));
        Utils.putValue(context, "USER_INFO", "{\"uid\":\"7\"}");
        assertEquals("{\"uid\":\"7\"}", Utils.getValue(context, "USER_INFO", null));
        Utils.removeValue(context, "USER_INFO");
        // After removal, the getter falls back to the given default.
        assertEquals("", Utils.getValue(context, "USER_INFO", ""));
    }

    @Test
    public void booleansIntsAndLongsFallBackToTheDefault() {
        // The one-argument getter reads false for an unset key. The two-argument form returns the
        // default it is given, true here.
        assertFalse(Utils.getBooleanValue(context, "IS_LOGIN"));
        assertTrue(Utils.getBooleanValue(context, "show_translate", true));
        Utils.putBooleanValue(context, "IS_LOGIN", true);
        assertTrue(Utils.getBooleanValue(context, "IS_LOGIN"));
        Utils.putIntValue(context, "word_dictation_test_repeat", 3);
        assertEquals(3, Utils.getIntValue(context, "word_dictation_test_repeat", 1));
        Utils.putLongValue(context, "vip_remaining_time", 42L);
        assertEquals(42L, Utils.getLongValue(context, "vip_remaining_time", 0));
    }

    @Test
    public void webStorageIsSeparateAndCanBeCleared() {
        Utils.putValue(context, "from_result", "app");
        Utils.webPutValue(context, "from_result", "1");
        assertEquals("1", Utils.webGetValue(context, "from_result", ""));
        // webClearValue empties only the web store. The same key written with putValue still reads
        // "app" afterwards, which shows the two stores are separate.
        Utils.webClearValue(context);
        assertEquals("", Utils.webGetValue(context, "from_result", ""));
        assertEquals("app", Utils.getValue(context, "from_result", ""));
    }
}
