/*
 * px divides by the system screen density and dp multiplies by it, truncating the result.
 */
package com.lorriro.radiocorp.core.util

import android.content.res.Resources

val Int.px: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
