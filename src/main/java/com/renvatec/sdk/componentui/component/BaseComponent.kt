/*
 * Base for reader UI components. Each component inflates its view once, adds it to a
 * ComponentContainer and runs coroutines on the main thread under a job created on each attach.
 * attachToController must run first, because it sets componentManger, rootView and job, which
 * activity, viewModel, context, isShown, show, hide and removeSelf all depend on. Values from the
 * decor view's orientationChange() flow are forwarded to orientationChange until release cancels
 * the job.
 */
package com.renvatec.sdk.componentui.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseComponent(@LayoutRes private val layoutRes: Int) : IComponent, CoroutineScope {
    protected lateinit var componentManger: ComponentContainer
    protected lateinit var rootView: View

    /**
     * Replaced with a new Job on every attach, so release cancels only the job from the latest
     * attach.
     */
    private lateinit var job: CompletableJob

    /**
     * The getter builds a fresh config on each read, so the subclass hook initComponentStyleConfig
     * is applied every time layout params are needed.
     */
    private val componentStyleConfig: ComponentStyleConfig
        get() = ComponentStyleConfig().apply {
            initComponentStyleConfig(this)
        }
    val TAG = javaClass.simpleName

    companion object {
        val animationDuration: Long
            get() = 300
    }

    /**
     * Lazy, so the first access needs componentManger to be set and its context to be a
     * BookReaderActivity, otherwise the cast throws. The result is kept afterwards.
     */
    val activity: BookReaderActivity by lazy {
        componentManger.context as BookReaderActivity
    }
    val viewModel: BookVM by lazy {
        // Scoped to the activity, so every component in the same activity gets the same BookVM.
        ViewModelProvider(activity).get(BookVM::class.java)
    }
    open fun initComponentStyleConfig(config: ComponentStyleConfig) {

    }

    val bookDataProvider: BookDataProvider by lazy {
        viewModel.bookDataProvider
    }

    /**
     * 组件视图：第一次挂到容器上时用 layoutRes 创建
     */
    protected open fun createRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    override fun attachToController(controller: ComponentContainer, index: Int) {
        // The view is inflated only once, so a later attach adds the same view again.
        if (!this::rootView.isInitialized) rootView = createRootView(controller)
        controller.addView(rootView, index, componentStyleConfig.layoutParams)
        this.componentManger = controller
        job = Job()
        // Main.immediate starts collecting at once when already on the main thread instead of
        // posting the work.
        launch(Dispatchers.Main.immediate) {
            activity.window.decorView.orientationChange().collect { orientationChange(it) }
        }
    }

    val context: Context
        get() {
            return rootView.context
        }

    /** Visible in its container: a component that removed itself is not shown. */
    override val isShown: Boolean
        get() {
            return this.rootView.parent != null && this.rootView.visibility == View.VISIBLE
        }

    override fun show() {
        this.rootView.visibility = View.VISIBLE
    }

    override fun hide() {
        this.rootView.visibility = View.GONE
    }

    override fun release() {
        // Stops the orientation collection and any other coroutine of this attach. The view stays
        // in its container.
        job.cancel()
    }

    override fun onBackPressed(): Boolean {
        return false
    }
    override val componentType: ComponentType?
        get() = ComponentType.VIEW_COMPONENT

    open fun orientationChange(isLandscape : Boolean) {

    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun removeSelf() {
        // A hide() that animates ends in removeSelf(): only a view still in the container is removed and hidden, or
        // the two call each other for ever.
        if (rootView.parent == null) return
        // Removes the view from the container, then the component from the view model, then sets
        // the view to GONE.
        componentManger.removeView(rootView)
        viewModel.removeComponent(this)
        hide()

    }

    @SuppressLint("RestrictedApi")
    fun bringToFront() {

        componentManger.bringViewToFront(rootView)

    }

    fun <V: View> findViewById(@IdRes id: Int): V? {
        // Searches only inside rootView and returns null when the id is not found there. The cast
        // to V is unchecked.
        return rootView.findViewById(id)
    }
}
