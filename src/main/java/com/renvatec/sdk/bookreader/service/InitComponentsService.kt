package com.renvatec.sdk.bookreader.service

import android.content.Context

import com.renvatec.sdk.bookreader.delegate.IComponentManager

/**
 * 为sdk book_reader module提供的初始化组件的接口
 * 具体的实现由其它module实现时根据需要实现关于初始化组件的具体逻辑
 */
interface InitComponentsService {

    // 初始化阅读功能模块中的组件
    fun initComponents(context: Context, manager: IComponentManager)

    // 初始化底部功能扩展组件
    fun initBottomFunComponent(context: Context, manager: IComponentManager, extraUrl: String?)

}
