/*
 * Describes one bottom-bar function button, built either locally from drawable resources or from a
 * server menu item with icon URLs and page mappings. The companion factories fix the icon, label,
 * button type and colours for the repeat, continuous, follow and recite buttons, picking one of
 * two styles from the isPep flag. The default list holds those four in that order. Each instance
 * resolves its text colour from isEnable when asked, so changing isEnable changes the colour
 * returned on the next call.
 */
package com.renvatec.sdk.componentui.data

import android.content.Context
import android.graphics.Color
import androidx.annotation.DrawableRes
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.PdpSdkUtils
import com.renvatec.sdk.sdk_rj.R
import org.json.JSONObject

data class PdpBottomFunData(
    @param:DrawableRes val iconSrc: Int? = null,
    @param:DrawableRes val iconDisableSrc: Int? = null,
    val iconUrl: String? = null,
    val iconDisableUrl: String? = null,
    val name: String,
    val type: PdpSDKButton,
    var isEnable: Boolean = true,
    private val textColor: String? = null,
    private val disableTextColor: String? = null,
    val pdpPageMap: Map<String, JSONObject>? = null
) {
    companion object {
        /**
         * Fallback used when a button has no text or disabled colour, and by every factory for
         * both states when isPep is false.
         */
        private const val DEFAULT_TEXT_COLOR = "#555B66"

        /**
         * Maps a server menu item to an extension button: it uses URLs instead of drawable ids,
         * turns a null name into an empty string, and expands the item's page ranges into the page
         * map once, here at construction.
         */
        fun getBottomFunData(item: PdpBottomMenuItem): PdpBottomFunData {
            return PdpBottomFunData(
                iconUrl = item.icon,
                iconDisableUrl = item.icon_disable,
                name = item.name ?: "",
                type = PdpSDKButton.EXTENSION_BUTTON,
                textColor = item.title_color,
                disableTextColor = item.disable_title_color,
                pdpPageMap = item.getPageNumberMap()
            )
        }

        fun getRepeatReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = if (isPep) R.drawable.pep_bottom_repeat_reading else R.drawable.pdp_bottom_repeat_reading,
                iconDisableSrc = if (isPep) R.drawable.pep_bottom_repeat_reading_disable else R.drawable.pdp_bottom_repeat_reading_disable,
                name = "复读",
                type = PdpSDKButton.REPEAT,
                textColor = if (isPep) "#71A532" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#D4F4AE" else DEFAULT_TEXT_COLOR
            )
        }

        fun getContinueReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = if (isPep) R.drawable.pep_bottom_continue_reading else R.drawable.pdp_bottom_continue_reading,
                iconDisableSrc = if (isPep) R.drawable.pep_bottom_continue_reading_disable else R.drawable.pdp_bottom_continue_reading_disable,
                name = "连读",
                type = PdpSDKButton.CONTINUE,
                textColor = if (isPep) "#FE7386" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#FDD6DC" else DEFAULT_TEXT_COLOR
            )
        }

        /**
         * Unlike the other factories, this one also changes the label with isPep.
         */
        fun getFollowReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = if (isPep) R.drawable.pep_bottom_follow_reading else R.drawable.pdp_bottom_follow_reading,
                iconDisableSrc = if (isPep) R.drawable.pep_bottom_follow_reading_disable else R.drawable.pdp_bottom_follow_reading_disable,
                name = if (isPep) "评测" else "跟读",
                type = PdpSDKButton.FOLLOW,
                textColor = if (isPep) "#E4930F" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#FFDCA2" else DEFAULT_TEXT_COLOR
            )
        }

        fun getReciteReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = if (isPep) R.drawable.pep_bottom_recite_reading else R.drawable.pdp_bottom_recite_reading,
                iconDisableSrc = if (isPep) R.drawable.pep_bottom_recite_reading_disable else R.drawable.pdp_bottom_recite_reading_disable,
                name = "背诵",
                type = PdpSDKButton.RECITE,
                textColor = if (isPep) "#57D8D1" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#C4F8F5" else DEFAULT_TEXT_COLOR
            )
        }

        /**
         * 本地默认的底部功能按钮：复读、连读、跟读、背诵（人教样式由 PdpSdkUtils.isPep() 决定）
         */
        fun getDefaultBottomFunDataList(context: Context): List<PdpBottomFunData> {
            // Read once so that all four buttons share the same style.
            val isPep = PdpSdkUtils.isPep()
            return listOf(
                getRepeatReadData(isPep),
                getContinueReadData(isPep),
                getFollowReadData(isPep),
                getReciteReadData(isPep)
            )
        }
    }

    /**
     * These compare type against PdpSDKButton, so at most one of them is true for a given button.
     */
    val isRepeatRead get() = type == PdpSDKButton.REPEAT
    val isFollowRead get() = type == PdpSDKButton.FOLLOW
    val isRecite get() = type == PdpSDKButton.RECITE
    val isContinueRead get() = type == PdpSDKButton.CONTINUE
    val isExtraButton get() = type == PdpSDKButton.EXTENSION_BUTTON

    /**
     * Parses the chosen hex string on every call, falling back to DEFAULT_TEXT_COLOR when it is
     * null. Color.parseColor throws IllegalArgumentException on a malformed string. Example: a
     * disabled button whose disableTextColor is null yields the parsed value of #555B66.
     */
    fun getTextColor(): Int {
        return if (isEnable) Color.parseColor(textColor ?: DEFAULT_TEXT_COLOR)
        else Color.parseColor(disableTextColor ?: DEFAULT_TEXT_COLOR)
    }
}
