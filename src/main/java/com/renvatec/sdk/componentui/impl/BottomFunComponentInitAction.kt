/*
 * Fetches the bottom function menu config through
 * PdpInitComponentsServiceImpl.requestMenuConfigList and, when the list is not empty, adds one
 * PdpBottomFunctionComponent built from it to the manager.
 */
package com.renvatec.sdk.componentui.impl

import android.content.Context

import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.componentui.component.LandscapeLeftMenuComponent
import com.renvatec.sdk.componentui.component.PdpBottomFunctionComponent

internal class BottomFunComponentInitAction(

    private val manager: IComponentManager,

    private val impl: PdpInitComponentsServiceImpl,

    private val context: Context,

    private val url: String?,

) {

    suspend fun invokeSuspend() {
        val bottomFunDataList = impl.requestMenuConfigList(context, url)
        if (bottomFunDataList.isNotEmpty()) {
            val index =
                manager.allComponent.indexOfFirst { it is LandscapeLeftMenuComponent }
            val pdpBottomFunctionComponent =
                PdpBottomFunctionComponent.getInstance(bottomFunDataList)
            // Inserting at index + 1 places the component right after the landscape left menu,
            // e.g. a menu at position 2 gives position 3; if no menu exists, indexOfFirst yields
            // -1, so the component goes to position 0.
            manager.addComponent(pdpBottomFunctionComponent, index + 1)
        }
    }

}
