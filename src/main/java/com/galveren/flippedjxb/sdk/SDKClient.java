/*
 * Process-wide registry of lazily created singletons keyed by class. The first getService call for
 * a class builds it through its no-argument constructor and caches it, and every later call
 * returns that cached object.
 */
package com.galveren.flippedjxb.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务入口：每个服务类一个实例，首次取用时创建
 */
public class SDKClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // Any construction failure, including a missing no-argument constructor, surfaces
                // as IllegalStateException. Nothing is cached in that case, so the next call tries
                // again.
                throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
