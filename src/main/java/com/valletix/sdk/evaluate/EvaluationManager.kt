package com.valletix.sdk.evaluate

import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.valletix.sdk.evaluate.data.EvaluationEngineConfig

/**
 * Only the exact engineType "engine_sdk_renjiao" selects PDP_RJ; anything else maps to OTHER.
 */
internal fun EvaluationEngineConfig.printerType() = if (engineType == "engine_sdk_renjiao") PrinterType.PDP_RJ else PrinterType.OTHER
