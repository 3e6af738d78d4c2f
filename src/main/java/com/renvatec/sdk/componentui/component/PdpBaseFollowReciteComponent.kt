/*
 * Base class for follow-recite components that report speech-evaluation results to the SDK
 * callback. initView locks orientation and shows the root only after a post, and release undoes
 * that lock. initData links the host view model's evaluation manager and listens to two flows:
 * track mode, which sets isExitHide and hides on NORMAL, and evaluation state, which reports each
 * successful result. hideBottomButton reads isExitHide to decide whether the end of the hide
 * animation removes the component. exitCallbackPageEvaluationResult loads the page's stored
 * results from the database and reports them as one list.
 */
package com.renvatec.sdk.componentui.component

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.componentui.databinding.PdpIncludeInteractBottomBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.PdpPageInfo
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.toSimpleEvaluationResult
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import kotlinx.coroutines.launch

/**
 * 整页或逐句跟读组件基类
 */
open class PdpBaseFollowReciteComponent<VB : ViewBinding> : BaseBindingComponent<VB>() {

    /**
     * 跟读宿主 VM，优先取视图树上的 ViewModelStoreOwner，没有则取 activity
     */
    val hostViewModel: PdpFollowReciteViewModel?
        by lazy { binding.root.findViewTreeViewModelStoreOwner()?.let {
            // Evaluated lazily on first access, so the owner found at that moment is kept for the
            // component's lifetime; if the view tree has none, the activity's store is used.
            ViewModelProvider(it)[PdpFollowReciteViewModel::class.java]
        } ?:let { ViewModelProvider(activity)[PdpFollowReciteViewModel::class.java] } }

    /**
     * 是否离开隐藏
     */
    protected var isExitHide:Boolean = false

    override fun initView() {
        activity.disableOrientation()
        // The root is hidden first and show() is posted, so show runs after the current layout
        // pass rather than inside initView.
        binding.root.invisible()
        binding.root.post { show() }
    }

    /**
     * 初始化底部按钮区域
     */
    protected fun initBottom(binding: PdpIncludeInteractBottomBinding, text:String) {
        binding.ivExit.run {
            clickScaleEffect()
            limitFastClick {
                // Plays a bundled click sound before delegating to the component's back handling.
                activity.playBookSound("sounds/1_\u6309\u94ae\u70b9\u51fb\u3001\u5f00\u5173\u97f3\u6548.mp3")
                // 执行返回键场景
                this@PdpBaseFollowReciteComponent.onBackPressed()
            }
        }

        binding.ivHelp.run {
            clickScaleEffect()
        }

        binding.ivScore.run {
            clickScaleEffect()
            setText(text = text)
        }
    }

    override fun initData() {
        // 初始化评测管理器
        hostViewModel?.initEvaluationManager(
            activity.evaluationManager,
            viewModel.initRepo.engineType
        )
        // 监听点读模式，切回普通模式时退出隐藏
        launch {
            // isExitHide is set before hide() so that a later hideBottomButton animation callback
            // sees it and removes the component.
            viewModel.currentTrackModeFlow.collect {
                if (it == TrackMode.NORMAL) {
                    isExitHide = true
                    hide()
                }
            }
        }
        // 监听host的评测状态
        hostViewModel?.evaluationStateFlow?.let { evaluationStateFlow ->
            launch {
                evaluationStateFlow.collect {
                    when (it) {
                        is EvaluationState.EvaluationSuccess -> {
                            // Successes whose evaluationResult is null are dropped. The track
                            // lookup uses a plain let, so an unmatched trackId still reports a
                            // result, with null page number, page id and book page passed on.
                            it.data.evaluationResult?.let { evaluationResult ->
                                viewModel.currentBookPage?.getAllTrackInfoList()?.find { trackInfo ->
                                    trackInfo.track_id == it.data.trackId
                                }.let { sdkTrackInfo ->
                                    val pageInfo = PdpPageInfo(
                                        sdkTrackInfo?.bookPage?.getPageNo(),
                                        sdkTrackInfo?.bookPage?.page_id,
                                        viewModel.getAudioIdWithBookPage(sdkTrackInfo?.bookPage)
                                    )

                                    val res = evaluationResult.toSimpleEvaluationResult(
                                        viewModel.currentTrackMode,
                                        pageInfo,
                                        viewModel.beginEvaluateTime
                                    )
                                    // If SDKCallback is null, the result is silently discarded.
                                    viewModel.SDKCallback?.onEvalResult(viewModel.PDPSDKBookInfo, res)

                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 隐藏底部按钮
     */
    open fun hideBottomButton(bottomBtn: View,bottomContainer:View) = with(AnimationHelper) {
        // In landscape without an exit, only the container slides out and no removal callback
        // runs. In portrait, bottomBtn always animates with the callback.
        if (viewModel.isLandscape) {
            if (isExitHide) {
                bottomBtn.hideAlphaTranslateToLeftAnimate(
                    animationDuration) {
                    // Re-checked inside the end callback because the flag may change while the
                    // animation runs; it is then reset, so each exit removes the component at most
                    // once.
                    if(isExitHide){
                        removeSelf()
                    }
                    isExitHide = false
                }
            } else {
                bottomContainer.hideAlphaTranslateToLeftAnimate(animationDuration)
            }
        } else {
            bottomBtn.hideAlphaTranslateToBottomAnimate(
                animationDuration) {
                if(isExitHide){
                    removeSelf()
                }
                isExitHide = false
            }
        }
    }

    override fun release() {
        // Parent cleanup runs first, then the follow-recite track is disabled and the orientation
        // lock taken in initView is released.
        super.release()
        viewModel.disableFollowReciteTrack()
        activity.enableOrientation()
    }

    /**
     * 添加子组件
     */
    fun addChildComponent(container: ComponentContainer, component: IComponent) {
        container.addComponent(component)
    }

    /**
     * 逐句评测或整页评测退出的时候回调整页评测结果
     */
    fun exitCallbackPageEvaluationResult(){
        // Track mode is captured before launching, so results are tagged with the mode at call
        // time even if it changes while the database read runs.
        val currentTrackMode = viewModel.currentTrackMode
        // Runs on the activity's scope, so it can finish after this component is released.
        activity.lifecycleScope.launch{
            val res = viewModel.getPageTrackEvaluationFromDB(viewModel.currentBookPage,currentTrackMode)
            val evaluationResultList = mutableListOf<SimpleEvaluationResult>()
            res?.forEach {
                // Each record's trackId is matched against the current page's tracks. With no
                // match, page number, page id and audio id are built from null.
                val pageInfo = PdpPageInfo(
                    viewModel.currentBookPage?.getAllTrackInfoList()?.find { trackInfo ->
                        trackInfo.track_id == it.trackId
                    }?.bookPage?.getPageNo(),
                    viewModel.currentBookPage?.getAllTrackInfoList()?.find { trackInfo ->
                        trackInfo.track_id == it.trackId
                    }?.bookPage?.page_id,
                    viewModel.getAudioIdWithBookPage(
                        viewModel.currentBookPage?.getAllTrackInfoList()?.find { trackInfo ->
                            trackInfo.track_id == it.trackId
                        }?.bookPage
                    )
                )

                // Records without an evaluationResult are skipped rather than added as empty
                // entries.
                it.evaluationResult?.toSimpleEvaluationResult(
                    currentTrackMode,
                    pageInfo,
                    viewModel.beginEvaluateTime
                )?.let { data ->
                    evaluationResultList.add(data)
                }
            }
            // Invoked even when the query returned null or nothing, in which case an empty list is
            // reported.
            viewModel.SDKCallback?.onWholePageEvalResult(
                viewModel.PDPSDKBookInfo, evaluationResultList
            )
        }
    }

}
