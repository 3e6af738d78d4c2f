/*
 * Extension helpers that choose which lifecycle and context to use for an Activity, a Fragment or
 * another lifecycle owner. For a Fragment they prefer the view's lifecycle owner, and return null
 * or report destroyed when that view is not available.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

val LifecycleOwner?.reasonableLifecycle: Lifecycle?
    get() {
        // A null owner, or one already destroyed, gives null. Otherwise a Fragment yields its view
        // lifecycle, which is also null when its view is absent.
        return if (this == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            null
        } else {
            correctOwner?.lifecycle
        }
    }

// Fragment 的视图未创建时获取 viewLifecycleOwner 会抛异常，此时返回 null
val LifecycleOwner.correctOwner: LifecycleOwner?
    get() {
        return runCatching {
            if (this is Fragment) this.viewLifecycleOwner else this
        }.getOrNull()
    }


/**
 * 在fragment中： 使用[Fragment.viewLifecycleOwner]获取视图的生命周期
 */
fun Fragment.isDestroyed(): Boolean {
    try {
        return viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e("LifecycleExtension", "Fragment.isDestroyed() error", e)
        // Any exception, such as reading the view owner before the view exists, counts as
        // destroyed.
        return true

    }
}

val LifecycleOwner.context: Context
    get() {
        return when (this) {
            is Activity -> {
                this
            }

            is Fragment -> {
                // requireContext throws when the fragment is not attached.
                requireContext()
            }

            else -> {
                throw IllegalArgumentException("无法获取Context")
            }
        }
    }
