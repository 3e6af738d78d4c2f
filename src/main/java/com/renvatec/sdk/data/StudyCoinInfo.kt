/*
 * Holds one account's study-coin totals, limits and per-action counts as mutable properties,
 * decoded from JSON through a Moshi-generated adapter and passed between Android components as a
 * Parcelable. The derived columnInfoList pairs each column entry with the matching coin total from
 * this object, so it reflects whatever values the properties hold when it is read.
 */
package com.renvatec.sdk.data

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * Moshi's generated adapter falls back to the constructor defaults for keys the JSON omits, so a
 * payload without read_duration_coin_max yields 15 and one without coin yields 0.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class StudyCoinInfo(
    /**
     * 当前账号总册豆数量
     */
    var coin: Int = 0,

    /**
     * 阅读时长产生册豆数量
     */
    var read_duration_coin: Int = 0,

    /**
     * 阅读操作产生册豆数量
     */
    var read_action_coin: Int = 0,

    /**
     * 阅读时间奖励上限(分钟)
     */
    var read_duration_coin_max: Int = 15,

    /**
     * 阅读操作奖励上限(次数)
     */
    var read_action_coin_max: Int = 30,

    /**
     * 阅读时间+阅读操作产生册豆的最大值
     */
    var coin_max: Int = 60,

    /**
     * 服务器时间
     */
    var server_time: String? = null,

    /**
     * 当日阅读时长(分钟)
     */
    var read_duration: Int = 0,

    /**
     * 当日阅读时长(秒)
     */
    var read_duration_second: Int = 0,

    /**
     * 阅读时长累计达到上限
     */
    var read_duration_max: Int = 30,

    /**
     * 点击操作记录
     */
    var click_count: Int = 0,

    /**
     * 练习授予册豆操作记录
     */
    var read_action: Int = 0,

    /**
     * 练习授予册豆操作累计达到上限
     */
    var read_action_max: Int = 30,

    /**
     * 可授予册豆的点击操作记录
     */
    var click_success_count: Int = 0,

    /**
     * 可授予册豆的练习操作记录
     */
    var repeat_success_count: Int = 0,

    /**
     * 可授予册豆的背诵操作记录
     */
    var recite_success_count: Int = 0,

    /**
     * 可授予册豆的视频操作记录
     */
    var video_success_count: Int = 0,

    /**
     * 可授予册豆的习题操作记录
     */
    var exercise_success_count: Int = 0,

    /**
     * 点击操作获得的册豆
     */
    var click_coin: Int = 0,

    /**
     * 背诵操作获得的册豆
     */
    var recite_coin: Int = 0,

    /**
     * 练习操作获得的册豆
     */
    var repeat_coin: Int = 0,

    /**
     * 视频操作获得的册豆
     */
    var video_coin: Int = 0,

    /**
     * 习题操作获得的册豆
     */
    var exercise_coin: Int = 0,

    /**
     * 练习操作达到最大值(0=未达到 1=已达到)
     */
    var repeatPost: Int = 0,

    /**
     * 背诵操作达到最大值(0=未达到 1=已达到)
     */
    var recitePost: Int = 0,

    /**
     * 活动信息
     */
    var coin_info: CoinInfo? = null,

    /**
     * 所有栏目信息
     */
    var column_info: List<ColumnInfo>? = null
) : Parcelable {

    /**
     * Rebuilt on every read; a null column_info gives an empty list, and the list follows
     * column_info's order.
     */
    val columnInfoList: List<Pair<String, String>>
        get() = mutableListOf<Pair<String, String>>().apply {
            column_info?.forEach {
                // Only the first non-empty field, in the order below, is used per column, so a
                // column with both read_duration_coin and click_coin set adds just one pair,
                // paired with read_duration_coin; a column with every checked field null or empty
                // adds nothing.
                when {
                    !it.read_duration_coin.isNullOrEmpty() -> {
                        add(it.read_duration_coin.toString() to read_duration_coin.toString())
                    }
                    !it.click_coin.isNullOrEmpty() -> add(it.click_coin.toString() to click_coin.toString())
                    !it.repeat_coin.isNullOrEmpty() -> add(it.repeat_coin.toString() to repeat_coin.toString())
                    !it.recite_coin.isNullOrEmpty() -> add(it.recite_coin.toString() to recite_coin.toString())
                    !it.video_coin.isNullOrEmpty() -> add(it.video_coin.toString() to video_coin.toString())
                    !it.exercise_coin.isNullOrEmpty() -> add(it.exercise_coin.toString() to exercise_coin.toString())
                }
            }
        }

    /**
     * Returning 0 tells Android the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
