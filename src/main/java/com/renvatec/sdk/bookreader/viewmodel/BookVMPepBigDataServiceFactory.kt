package com.renvatec.sdk.bookreader.viewmodel

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.init.service.IPepBigDataService

internal object BookVMPepBigDataServiceFactory : Function0<IPepBigDataService?> {

    override fun invoke(): IPepBigDataService? {
        // The service comes from a native call and may be null.
        return JniLib1739339886.cL(this, 593) as IPepBigDataService?
    }

}
