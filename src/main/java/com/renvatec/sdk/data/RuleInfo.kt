package com.renvatec.sdk.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 *
 * @property coin_rule CoinRule?   奖励规则
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class RuleInfo(
    var coin_rule: CoinRule? = null,
) : Parcelable
