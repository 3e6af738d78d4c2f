/*
 * Pairs each server mode with an Int code and a CoreProvideTypeEnum. Both are nullable vars on a
 * shared enum constant, so a change is seen everywhere.
 */
package com.valletix.sdk.evaluate.data

import com.constraint.CoreProvideTypeEnum

enum class EvaluationServerType(code: Int, value: CoreProvideTypeEnum) {
    CLOUD(0, CoreProvideTypeEnum.CLOUD), NATIVE(1, CoreProvideTypeEnum.NATIVE), AUTO(
        2, CoreProvideTypeEnum.AUTO
    );

    var value: CoreProvideTypeEnum? = value
    var code: Int? = code

}
