/*
 * Wraps an AtomicInteger as a counter whose decrement stops at zero. The floor applies only to
 * decrementAndGet; incrementAndGet and set delegate directly, so set accepts any value.
 */
package com.renvatec.sdk.nb_tools.download.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * 安全的原子整数类
 * Integer最大值：是 2^31-1 = 2147483647
 * Long最大值：2^63-1 = 9223372036854775807
 * 折中选择Int类型
 * @param initialValue 初始值
 */

class SafeAtomicInteger(initialValue: Int = 0) {
    private var atomicInteger: AtomicInteger = AtomicInteger(initialValue)

    /**
     * 获取当前值
     */
    fun get(): Int = atomicInteger.get()

    fun incrementAndGet(): Int = atomicInteger.incrementAndGet()

    /**
     * 原子性地减一，值不会低于0
     */
    fun decrementAndGet(): Int {
        var current: Int
        var next: Int
        // Compare-and-set loop: if another thread changes the value between the read and the
        // write, the CAS fails and the read repeats. For example, two threads decrementing 1 get 0
        // and 0, never -1.
        do {
            current = atomicInteger.get()
            // At zero or below nothing is written, and 0 is returned even when the stored value is
            // negative.
            if (current <= 0) {
                return 0
            }
            next = current - 1
        } while (!atomicInteger.compareAndSet(current, next))
        return next
    }

    /**
     * 原子性地设置值
     * @param newValue 要设置的新值
     */
    fun set(newValue: Int) = atomicInteger.set(newValue)

}
