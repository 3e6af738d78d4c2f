/*
 * Applies reader setting changes to a BookReaderActivity. Registering stores the activity and
 * collects the BookVM setting event flow in the activity's lifecycle scope, only while the
 * activity is resumed. Each event rereads its saved value from BookPreference and pushes it to the
 * player, the book data provider, the eye-protection mask or the page.
 */
package com.renvatec.sdk.bookreader.delegate

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.SettingFollowBeforePlay
import com.renvatec.sdk.bookreader.data.SettingPlaySpeed
import com.renvatec.sdk.bookreader.data.SettingProtectEyesight
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.bookreader.viewmodel.BookVM

import kotlinx.coroutines.launch

/**
 * 页面设置事件
 */
class ReaderSettingEventDelegate : IReaderSettingEvent {


    /**
     * First touched inside the collecting coroutine, after activity is set; reading it before
     * registration throws.
     */
    private val viewModel by lazy { ViewModelProvider(activity)[BookVM::class.java] }

    private lateinit var activity: BookReaderActivity

    override fun registerReaderSettingEvent(activity: BookReaderActivity) {
        this.activity = activity
        // Collection stops when the activity drops below RESUMED and restarts on each resume. The
        // coroutine ends with the lifecycle scope.
        activity.lifecycleScope.launch {
            viewModel.readerSettingEventFlow
                .flowWithLifecycle(activity.lifecycle, Lifecycle.State.RESUMED)
                .collect { readerSettingEvent(it) }
        }
    }

    /**
     * The null event, sent once each book is loaded, applies the saved speed and follow setting;
     * an unlisted event does nothing.
     */
    private fun readerSettingEvent(e: ReaderSettingEvent?) {
        when (e) {
            is SettingPlaySpeed -> updatePlayerSpeed()
            is SettingFollowBeforePlay -> updateFollowPlayTrack()
            is SettingProtectEyesight -> updateProtectEyesightSetting()
            is SettingTranslate -> updateShowTranslate()
            null -> { updatePlayerSpeed(); updateFollowPlayTrack() }
            else -> {}
        }
    }

    private fun updatePlayerSpeed() {
        activity.player.playbackSpeed = BookPreference.playSpeed
    }

    private fun updateFollowPlayTrack() {
        activity.bookDataProvider.isFollowBeforePlay = BookPreference.getSettingSwitchStatus(SettingFollowBeforePlay.KEY, SettingFollowBeforePlay.DEFAULT_VALUE)
    }

    private fun updateProtectEyesightSetting() {
        val isProtectEye = BookPreference.getSettingSwitchStatus(SettingProtectEyesight.KEY, SettingProtectEyesight.DEFAULT_VALUE)
        // Any view tagged "ProtectEyesight" is removed on both branches, so switching protection
        // on clears an existing tagged view before setMaskLayout is called with the mask color.
        if (isProtectEye) {
            removeProtectEyesightView()
            activity.setMaskLayout(ContextCompat.getColor(activity, R.color.res_color_translate_67ternoAlt))
        } else {
            removeProtectEyesightView()
        }
    }

    private fun updateShowTranslate() {
        // No preference is read here; applying the translation setting is left to
        // notifyItemChanged.
        activity.notifyItemChanged()
    }

    /**
     * Searches only the direct children of the content frame and matches a String tag exactly. It
     * removes the first match and stops, so the loop never continues over shifted indices.
     */
    private fun removeProtectEyesightView() {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        for (index in 0 until contentView.childCount) {
            val v = contentView[index]
            val test = v.tag as? String
            if (test == "ProtectEyesight") {
                contentView.removeView(v)
                break
            }
        }
    }

}
