package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.AutoServiceHelper

internal object BookVMPepBigDataServiceFactory : Function0<IPepBigDataService?> {

    override fun invoke(): IPepBigDataService? {
        // The implementation registered for AutoService (META-INF/services); null when none is.
        return AutoServiceHelper.loadFirst(IPepBigDataService::class.java)
    }

}
