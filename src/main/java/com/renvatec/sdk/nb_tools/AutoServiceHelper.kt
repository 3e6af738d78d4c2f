/*
 * Finds registered service implementations via ServiceLoader, using the service class's own class
 * loader; loadFirst yields null when none exist.
 */
package com.renvatec.sdk.nb_tools

import java.util.ServiceLoader

//通过AutoService注解查找指定服务类
object AutoServiceHelper {

    fun <S : Any?> loadAll(service: Class<S>): MutableList<S> =
        ServiceLoader.load(service, service.classLoader).toMutableList()

    fun <S : Any?> loadFirst(service: Class<S>): S? = loadAll(service).firstOrNull()
}
