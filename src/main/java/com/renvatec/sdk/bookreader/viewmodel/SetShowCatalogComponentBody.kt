package com.renvatec.sdk.bookreader.viewmodel

private suspend fun BookVM.setShowCatalogComponentBody(show: Boolean) {
    // true shows the catalog and false hides it, for collectors to apply.
    _catalogVisibleFlow.emit(show)
}
