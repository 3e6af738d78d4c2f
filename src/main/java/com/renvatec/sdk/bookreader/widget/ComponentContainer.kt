/*
 * A ConstraintLayout that hosts reader components and hands their registration, lookup, removal
 * and back-press dispatch to a ComponentManagerDelegate, which it binds to itself while being
 * built. Only the container whose id is R.id.componentContainer goes further. It registers a back
 * callback with the activity, stores itself as the view model's componentManager, and collects the
 * view model's bookReaderResult flow in the activity's lifecycleScope. On each emitted result, the
 * first InitComponentsService found by ServiceLoader adds the components and the bottom function
 * component. The context must be a BookReaderActivity, and detaching from the window clears the
 * delegate.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.delegate.ComponentManagerDelegate
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.service.InitComponentsService
import com.renvatec.sdk.bookreader.service.IComponentThemeService
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.sdk_rj.R

import java.util.ServiceLoader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ComponentContainer(
    context: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(context, attributeSet), IComponentManager {

    private val componentManagerDelegate: ComponentManagerDelegate = ComponentManagerDelegate()
    val componentThemeService: IComponentThemeService? by lazy {
        ServiceLoader.load(IComponentThemeService::class.java).firstOrNull()
    }
    private val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    private val viewModel: BookVM by lazy { (context as BookReaderActivity).viewModel }

    init {
        initComponentManager(this)
    }

    /**
     * Starts enabled. Components get the press first through the delegate. If none consumes it,
     * the callback turns itself off, re-sends the press so the activity's other handlers or the
     * default action run, and then turns itself back on.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val isConsumed = dispatchBackPressed()
            if (isConsumed) return
            // 暂时关闭自身，交给后续的返回处理，避免再次回调到这里
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    /**
     * This block must stay below backPressedCallback, because Kotlin runs initializers and init
     * blocks in source order and initialize() registers that callback. The id check works here
     * because the View constructor has already applied android:id from the attribute set.
     */
    init {
        if (isMainContainer()) {  //子容器无需执行初始化注册逻辑
            initialize()
        }
    }

    //区分主容器 子容器  主容器id 是 R.id.componentContainer
    private fun isMainContainer(): Boolean {
        return id == R.id.componentContainer
    }

    private fun initialize() {
        // 使用OnBackPressedCallback来处理返回键事件
        activity.onBackPressedDispatcher.addCallback(backPressedCallback)

        val initService = ServiceLoader.load(InitComponentsService::class.java).firstOrNull()
        val requestMagicBookResultFire = viewModel.bookReaderResult
        // Lets code that holds the view model reach this container to add or find components.
        viewModel.componentManager = this

        activity.lifecycleScope.launch {

            collectInitComponents(
                requestMagicBookResultFire,
                initService
            )

        }

    }

    private suspend fun collectInitComponents(
        requestMagicBookResultFire: Flow<RequestMagicBookResult>,
        service: InitComponentsService?
    ) {
        // Suspends for as long as the flow emits and the activity's lifecycle scope is alive.
        // Every emission calls both init methods again. With no service found, nothing is added.
        requestMagicBookResultFire.collect(object : FlowCollector<RequestMagicBookResult> {

            override suspend fun emit(value: RequestMagicBookResult) {
                service?.apply {
                    initComponents(context, this@ComponentContainer)
                }

                // Null when bookInitializeBean is null, in which case null is passed on as the
                // extra URL.
                val extraUrl = viewModel.initRepo.bookInitializeBean?.extra_url


                service?.initBottomFunComponent(context, this@ComponentContainer,extraUrl)

            }
        })
    }

    override fun bringToFront(component: IComponent) {
        componentManagerDelegate.bringToFront(component)
    }

    /**
     * 添加返回的拦截
     */
    fun addBackPressedIntercept(){

        // While enabled, back presses go to dispatchBackPressed first. When disabled, the
        // activity's other callbacks handle them directly.
        backPressedCallback.isEnabled = true
    }

    fun removeBackPressedIntercept(){
        backPressedCallback.isEnabled = false
    }

    /**
     * For a null component, release and view removal are skipped. A component that is not a View
     * is only released and dropped from the delegate.
     */
    override fun removeComponent(component: IComponent?) {
        component?.release()
        (component as? View)?.let { removeView(it) }
        componentManagerDelegate.removeComponent(component)


    }

    override fun removeAllComponent() {
        componentManagerDelegate.removeAllComponent()
    }

    override fun dispatchBackPressed(): Boolean {
        return componentManagerDelegate.dispatchBackPressed()
    }

    override val allComponent: List<IComponent>
        get() = componentManagerDelegate.allComponent

    override fun initComponentManager(container: ComponentContainer) {
        componentManagerDelegate.initComponentManager(container)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        componentManagerDelegate.removeAllComponent()
    }

    /**
     * A fresh id lets ConstraintLayout constraints refer to the view. The same index goes to both
     * addView and the delegate, so their orders match. Components that are not Views are only
     * registered.
     */
    override fun addComponent(component: IComponent, index: Int) {
        (component as? View)?.id = View.generateViewId()
        (component as? View)?.let { addView(component, index) }
        componentManagerDelegate.addComponent(component, index)
        // use after add into ConstraintLayout
        component.initData()
    }

    override fun findComponent(clazz: Class<*>): IComponent? {
        return componentManagerDelegate.findComponent(clazz)
    }


    /** 把组件的根视图移到最上层 */
    fun bringViewToFront(view: View) {
        // Only reorders this layout's children so the view draws above its siblings;
        // bringToFront(component) goes through the delegate instead.
        bringChildToFront(view)
    }
}
