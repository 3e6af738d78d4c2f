/*
 * Runs one-shot show, hide, fade and shake animations on Android views using two mechanisms.
 * Legacy view animations (TranslateAnimation, AlphaAnimation) only change how the view is drawn.
 * Property animations (ViewCompat.animate, ObjectAnimator) change the view's real alpha,
 * translation or rotation. Visibility is managed per method: some make the view VISIBLE around the
 * start, and the exit slides and showRepeatAlpha call gone() in their end listener. Each optional
 * callback runs from that end listener.
 */
package com.renvatec.sdk.nb_tools.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.view.ViewCompat
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.visible

/**
 * 动画工具类，提供常用动画效果
 */
object AnimationHelper {

    /**
     * Default length in milliseconds for every method here except shake, which takes its duration
     * explicitly.
     */
    private const val ANIMATION_DURATION = 300L

    /**
     * 从顶部滑入
     */
    fun slideInFromTop(view: View, duration: Long = ANIMATION_DURATION) {
        // RELATIVE_TO_SELF fractions are multiplied by the view's own size, so a 200px tall view
        // starts drawn 200px above its layout position and ends at offset 0; X offset stays 0
        // throughout.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        animation.duration = duration
        view.startAnimation(animation)
        // A GONE or INVISIBLE view draws nothing, so it is made VISIBLE here or the slide would
        // not be seen.
        view.visibility = View.VISIBLE
    }

    /**
     * 向顶部滑出
     */
    fun slideOutToTop(view: View, duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f
        )
        animation.duration = duration
        // A legacy translation does not move the view's real position, so once the animation ends
        // the view would snap back into place; hiding it with gone() at the end prevents that
        // before the callback runs.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                view.gone()
                onAnimationEnd?.invoke()
            }
        })
        view.startAnimation(animation)
    }

    /**
     * 从底部滑入
     */
    fun slideInFromBottom(view: View, duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Starts one full own height below the layout position (fromY 1.0) and ends at it.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        animation.duration = duration
        // Only the end event is overridden; the callback fires after the slide completes.
        animation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimationEnd?.invoke()
            }
        })
        view.startAnimation(animation)
        view.visibility = View.VISIBLE
    }

    /**
     * 向底部滑出
     */
    fun slideOutToBottom(view: View, duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Moves from the layout position to one own height below, then the listener removes it
        // with gone().
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f
        )
        animation.duration = duration
        animation.setAnimationListener(object : SimpleAnimationListener(){
            override fun onAnimationEnd(animation: Animation?) {
                view.gone()
                onAnimationEnd?.invoke()
            }
        })
        view.startAnimation(animation)
    }

    /**
     * 淡入效果
     */
    fun alphaIn(view: View, duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Made visible before starting so the fade from 0 to 1 is drawn.
        view.visible()
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = duration
        animation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                // Visibility is set again at the end in case it was changed while the fade ran.
                view.visible()
                onAnimationEnd?.invoke()
            }
        })
        view.startAnimation(animation)
    }

    /**
     * 淡出效果
     */
    fun alphaOut(view: View, duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // AlphaAnimation does not change view.alpha or visibility, so after it ends the view draws
        // fully opaque again unless the callback hides it.
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = duration
        animation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimationEnd?.invoke()
            }
        })
        view.startAnimation(animation)
    }

    /**
     * 隐藏View，通过透明度
     */
    fun View.hideAlphaAnimate(duration: Long = ANIMATION_DURATION, block: () -> Unit) {
        // Animates the real alpha property to 0 and runs block at the end; visibility is left
        // unchanged, so the view still takes up layout space.
        ViewCompat.animate(this)
            .alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    block()
                }
            }).start()
    }

    /**
     * 显示View
     */
    fun View.showAlphaAnimate(duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Alpha is forced to 0 first so the fade always starts from transparent, even if the view
        // was partly visible; visibility is not touched, so the caller must make the view visible.
        alpha = 0f
        ViewCompat.animate(this)
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    onAnimationEnd?.invoke()
                }
            }).start()
    }

    /**
     * 持续显示后自动消失，采用透明度增加减少实现
     * @param duration 持续时间
     * @param repeatCount  重复次数，0：不重复   1：重复一次
     * @param repeatMode  重复类型，[ValueAnimator.RESTART]，[ValueAnimator.REVERSE]
     */
    fun View.showRepeatAlpha(duration: Long = ANIMATION_DURATION, repeatCount: Int = 0, repeatMode: Int = ValueAnimator.REVERSE) {
        visible()
        //该view需要执行的动画，内部可以写从不同类型的属性，一个或多个View属性出发，动画集合一起执行
        alpha = 0f
        // With a single target value the animator starts from the current alpha, which was just
        // set to 0.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            //从透明度0，渐变到透明度1
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
        )
        //动画相关参数，重复次数
        animator.repeatCount = repeatCount
        // With repeatCount 1 and REVERSE the view fades 0 to 1 and then 1 to 0, taking 2 ×
        // duration before the end listener runs; with repeatCount 0 it fades in and is removed
        // immediately.
        animator.repeatMode = repeatMode
        //线性插值
        animator.interpolator = LinearInterpolator()
        //特效持续时间
        animator.duration = duration
        //移除所有监听
        animator.removeAllListeners()
        //监听器
        animator.addListener(object : AnimatorListenerAdapter() {
            // Hiding with gone() happens whatever the final alpha is, so the view always
            // disappears when the animation finishes.
            override fun onAnimationEnd(animation: Animator) {
                //动画结束后隐藏view
                gone()
            }
        })
        //开始执行
        animator.start()
    }

    /**
     * 显示View，透明度变化，位移从底部移动到原位置
     */
    fun View.showAlphaTranslateFromBottomAnimate(duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // measuredHeight is 0 before the first measure pass, in which case there is no offset and
        // only the fade runs; for a 120px view it starts at translationY 120 and rises to 0.
        val height = measuredHeight.toFloat()
        //初始位置在原位置下方
        translationY = height
        //透明度
        alpha = 0f
        ViewCompat.animate(this)
            //动画结束点是原始位置
            .translationY(0f).alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    onAnimationEnd?.invoke()
                }
            }).start()
    }

    /**
     * 隐藏View，通过向下移动+透明度
     */
    fun View.hideAlphaTranslateToBottomAnimate(duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Leaves translationY at +height and alpha at 0 with visibility unchanged; a later show
        // call resets both before animating.
        val height = measuredHeight.toFloat()
        ViewCompat.animate(this)
            //原始位置从下面消失
            .translationY(height).alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    onAnimationEnd?.invoke()
                }
            }).start()
    }

    /**
     * 显示View，透明度变化，位移从顶部移动到原位置
     */
    fun View.showAlphaTranslateFromTopAnimate(duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Mirror of the bottom variant: a 120px view starts at translationY -120 and moves down to
        // 0.
        val height = measuredHeight.toFloat()
        //初始位置在原位置上方
        translationY = -height
        //透明度
        alpha = 0f
        ViewCompat.animate(this)
            //动画结束点是原始位置
            .translationY(0f).alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    onAnimationEnd?.invoke()
                }
            }).start()
    }

    /**
     * 隐藏View，通过向上移动+透明度
     */
    fun View.hideAlphaTranslateToTopAnimate(duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Ends one own height above the layout position at alpha 0; visibility is not changed.
        val height = measuredHeight.toFloat()
        ViewCompat.animate(this)
            //原始位置从上面消失
            .translationY(-height).alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    onAnimationEnd?.invoke()
                }
            }).start()
    }

    /**
     * 显示View，透明度变化，位移从左边移动到原位置
     */
    fun View.showAlphaTranslateFromLeftAnimate(duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // For a 300px wide view it starts at translationX -300 and slides right to 0 while fading
        // in; width is 0 if the view has not been measured.
        val width = measuredWidth.toFloat()
        //初始位置在原位置左侧
        translationX = -width
        //透明度
        alpha = 0f
        ViewCompat.animate(this)
            //动画结束点是原始位置
            .translationX(0f).alpha(1f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    onAnimationEnd?.invoke()
                }
            }).start()
    }

    /**
     * 隐藏View，通过向左边移动+透明度
     */
    fun View.hideAlphaTranslateToLeftAnimate(duration: Long = ANIMATION_DURATION, onAnimationEnd: (() -> Unit)? = null) {
        // Ends at translationX -width with alpha 0, and the view stays in the layout.
        val width = measuredWidth.toFloat()
        ViewCompat.animate(this)
            //原始位置从左侧消失
            .translationX(-width).alpha(0f)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    onAnimationEnd?.invoke()
                }
            }).start()
    }

    /**
     * 左右抖动动画
     * @param dur 持续时间
     * @param shakeRange 抖动范围
     */
    fun View.shake(dur: Long, shakeRange: Float, onAnimationEnd: (() -> Unit)? = null) {
        // The six rotation values, in degrees, are spread evenly over five segments, so with dur
        // 500 each step takes 100ms: 0, +r, -r, +r/2, -r/2, 0.
        val animator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, +shakeRange, -shakeRange, +shakeRange / 2, -shakeRange / 2, 0.0f)
        animator.duration = dur
        // The 100ms delay comes before the animation, so the whole shake takes dur + 100ms.
        animator.startDelay = 100
        animator.addListener(object  : AnimatorListenerAdapter() {
            // Resets rotation if the shake is interrupted; Animator then also reports end, so the
            // reset repeats and the callback still runs.
            override fun onAnimationCancel(animation: Animator) {
                this@shake.rotation = 0f
            }

            // Resets rotation to exactly 0 in case the last frame left a small leftover angle,
            // then runs the callback.
            override fun onAnimationEnd(animation: Animator) {
                this@shake.rotation = 0f
                onAnimationEnd?.invoke()
            }

        })
        animator.start()
    }
}
