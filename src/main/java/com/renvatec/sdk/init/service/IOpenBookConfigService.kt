/*
 * Hook for changing a book's auth configuration; the BookInitialize may be null.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.BookInitialize

interface IOpenBookConfigService {
    fun modifyBookAuthConfig(bookInitialize: BookInitialize?)
}
