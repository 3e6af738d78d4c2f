package com.renvatec.sdk.bookreader.viewmodel

/**
 * Emitted as given, without comparing against the previous orientation value.
 */
internal suspend fun BookVM.updateOrientation(isLandscape:Boolean){
    _isLandscapeFlow.emit(isLandscape)
}
