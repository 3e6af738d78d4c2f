package com.velriria.multimodal_dialog.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A counter that can be changed from several threads.
 */
public class SafeCounter {
    private final AtomicInteger count = new AtomicInteger(0);

    public void increment() {
        count.incrementAndGet();
    }

    public void decrement() {
        count.decrementAndGet();
    }

    public int getCount() {
        return count.get();
    }
}
