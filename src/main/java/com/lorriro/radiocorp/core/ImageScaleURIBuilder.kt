package com.lorriro.radiocorp.core

import android.net.Uri

/**
 * Class used to centralise the assembly of the scaled image Uri object
 */
class ImageScaleURIBuilder(
    val baseUrl: String,
    val site: String,
    val environment: String
) {

    fun createUri(
        fileName: String,
        width: Int = 500,
        height: Int = 500
    ): Uri {
        // Checked before the empty case: any value starting with "http", including "https", is
        // used as a full URL and width and height are ignored.
        return if (fileName.startsWith("http")) {
            // Not actually a filename, just a url
            Uri.parse(fileName)
        } else if (fileName.isEmpty()) {
            Uri.EMPTY
        } else {
            // Values are joined as given, without encoding, so the caller must pass them already
            // URL-safe.
            Uri.parse(
                baseUrl
                        + "?site=" + site
                        + "&group=" + environment
                        + "&file=" + fileName
                        + "&w=" + width
                        + "&h=" + height
                        + "&cropped=0"
            )
        }
    }
}
