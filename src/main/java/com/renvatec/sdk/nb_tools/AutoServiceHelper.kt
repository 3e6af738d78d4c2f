package com.renvatec.sdk.nb_tools

import com.fort.andJni.JniLib1739339886

//通过AutoService注解查找指定服务类
object AutoServiceHelper {

    /**
     * The cast checks only the list type, not the element type S.
     */
    fun <S : Any?> loadAll(service: Class<S>): MutableList<S> = JniLib1739339886.cL(this,service,2114) as MutableList<S>

    fun <S : Any?> loadFirst(service: Class<S>): S? = JniLib1739339886.cL(this,service,2115) as S
}
