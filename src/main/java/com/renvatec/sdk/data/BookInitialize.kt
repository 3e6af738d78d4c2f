/*
 * Holds the optional sections of a book initialization payload. Every property defaults to null,
 * and the annotation asks Moshi for a generated JSON adapter.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookInitialize (
    var engine_info: EngineInfo? = null,
    var pro_init_info: InitInfo? = null,
    var current_init_info: InitInfo? = null,
    var public_init_info: PublishInitInfo? = null,
    var extraInfo: ExtraInfo? = null,
    var task_info: CampTaskInfo? = null,
    var sync_study_info: SyncStudyInfo? = null, //同步学
    val extra_url: String? = null,
    val config: PdpInitConfig? = null
)
