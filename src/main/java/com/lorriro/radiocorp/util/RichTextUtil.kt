/*
 * Turns a theme color attribute into a six-digit hex string for HTML by resolving the attribute to
 * a color resource first.
 */
package com.lorriro.radiocorp.util

import android.content.Context

import androidx.core.content.ContextCompat

object RichTextUtil {

    fun toHtmlColor(context: Context, colorAttr: Int): String {
        // Masking with 0xFFFFFF drops alpha, so opaque red 0xFFFF0000 prints as FF0000.
        return String.format("%06X", ContextCompat.getColor(context, getColorRes(context, colorAttr))
                and 0xFFFFFF)
    }

    fun getColorRes(context: Context, attrRes: Int): Int {
        val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
        // Gives 0 when the attribute is not a resource reference.
        val colorRes = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        return colorRes
    }
}
