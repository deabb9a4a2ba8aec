/*
 * Opens the URI in a Custom Tab built with default color scheme parameters.
 */
package com.lorriro.radiocorp.util

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

fun Uri.openAsCustomTab(context: Context) {
    val builder = CustomTabsIntent.Builder()
    // Nothing is set on this builder, so no toolbar colors are chosen.
    val colorSchemeParams = CustomTabColorSchemeParams.Builder().build()
    builder.setDefaultColorSchemeParams(colorSchemeParams)
    val customTabsIntent = builder.build()

    customTabsIntent.launchUrl(context, this)
}
