/*
 * Pairs an image url with its book's resource directory.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import com.bumptech.glide.load.model.GlideUrl

class EncryptedUrl(val bookId: String, val url: String) : GlideUrl(url)
