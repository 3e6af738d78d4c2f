/*
 * Registers component setup for the PDP reader: on init it starts watching the track mode, then
 * adds the title bar, left menu and catalog components. The bottom function bar is built
 * separately, later, in a lifecycle-bound coroutine. Its items are the local defaults followed by
 * any buttons returned by a remote menu config request. The request failing, being skipped or
 * returning nothing leaves only the defaults.
 */
package com.renvatec.sdk.componentui.impl

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.google.auto.service.AutoService
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.service.InitComponentsService
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.componentui.api.PdpConfigApiService
import com.renvatec.sdk.componentui.component.LandscapeLeftMenuComponent
import com.renvatec.sdk.componentui.component.PdpCatalogComponent
import com.renvatec.sdk.componentui.component.PdpTitleComponent
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.componentui.util.PepAuthUtils
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * AutoService generates the ServiceLoader registration that lets this class be found as an
 * InitComponentsService provider.
 */
@AutoService(InitComponentsService::class)
class PdpInitComponentsServiceImpl : InitComponentsService {

    /**
     * 懒加载网络请求工具，只在首次使用时初始化
     */
    private val serviceDelegate = lazy {
        ApiServiceHelper.getService<PdpConfigApiService>(
            isHttps = true,
            isLogin = true
        )
    }

    override fun initComponents(context: Context, manager: IComponentManager) {
        // This only launches a coroutine, so the track-mode components are added after the three
        // components below whenever the flow emits.
        onTrackModeChange(context, manager)
        // 顶部信息条
        manager.addComponent(PdpTitleComponent.getInstance())
        // 左侧工具栏
        manager.addComponent(LandscapeLeftMenuComponent.getInstance())
        // 目录
        manager.addComponent(PdpCatalogComponent.getInstance())
    }

    /**
     * Nothing happens when the context is not a LifecycleOwner; otherwise the work is cancelled
     * with that owner's lifecycle scope.
     */
    override fun initBottomFunComponent(
        context: Context,
        manager: IComponentManager,
        extraUrl: String?
    ) {
        // 异步请求配置后创建底部功能按钮
        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            BottomFunComponentInitAction(
                manager = manager,
                impl = this@PdpInitComponentsServiceImpl,
                context = context,
                url = extraUrl,
            ).invokeSuspend()
        }
    }

    /**
     * Returns the default list unchanged when url is null or empty or the encrypted body is null;
     * otherwise remote buttons are appended in response order after the defaults.
     */
    internal suspend fun requestMenuConfigList(
        context: Context,
        url: String?
    ): List<PdpBottomFunData> {
        // 获取本地配置列表
        val bottomFunDataList: MutableList<PdpBottomFunData> = getBottomFunList(context)
        if (url.isNullOrEmpty()) return bottomFunDataList

        try {
            val bookId = context.getBookDataProvider()?.bookId
            // A missing book id is encrypted as an empty string rather than skipping the request.
            val body = PepAuthUtils.bodyEncrypt(bookId ?: "") ?: return bottomFunDataList
            val pdpConfigApiService = getService()
            val apiBaseResult = pdpConfigApiService.getMenuConfig(
                url, body, CacheWithRequestFailure()
            )
            // Null data or null buttons leave the list as the defaults alone.
            return apiBaseResult?.data.run {
                this?.buttons?.let { buttons ->
                    for (item in buttons) {
                        val bottomFunData = PdpBottomFunData.getBottomFunData(item)
                        bottomFunDataList.add(bottomFunData)
                    }
                }
                bottomFunDataList
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled lifecycle scope stops the coroutine instead
            // of being swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            // Other failures are only logged; any items appended before the failure stay in the
            // returned list.
            e.printStackTrace()
        }

        return bottomFunDataList
    }

    private fun getBottomFunList(context: Context): MutableList<PdpBottomFunData> {
        return PdpBottomFunData.getDefaultBottomFunDataList(context).toMutableList()
    }

    private fun getService(): PdpConfigApiService {
        return serviceDelegate.value
    }


    // 根据当前阅读模式添加对应的组件
    private fun onTrackModeChange(context: Context, manager: IComponentManager) {
        // ViewModelProvider on the same owner returns the BookVM instance already scoped to it; a
        // context that is not a ViewModelStoreOwner gives null, and the action then returns
        // without collecting.
        val viewModel = (context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[BookVM::class.java]
        }
        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            OnTrackModeChangeAction(
                viewModel = viewModel,
                manager = manager,
            ).invokeSuspend()
        }
    }

}
