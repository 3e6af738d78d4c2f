/*
 * Checks the timing window of BtnClickUtils.isFastDoubleClick. The first call passes, a call 20 ms
 * later counts as a fast double click, and a call after a further 400 ms passes again.
 */
package com.evrovo.framework.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BtnClickUtilsTest {

    @Test
    public void aSecondTapWithinTheWindowIsRejected() throws InterruptedException {
        assertFalse(BtnClickUtils.isFastDoubleClick());
        Thread.sleep(20);
        assertTrue(BtnClickUtils.isFastDoubleClick());
        Thread.sleep(400);
        assertFalse(BtnClickUtils.isFastDoubleClick());
    }
}
