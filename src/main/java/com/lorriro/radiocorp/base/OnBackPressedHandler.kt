/*
 * Declares a single back-press callback that returns a Boolean.
 */
package com.lorriro.radiocorp.base

interface OnBackPressedHandler {
    fun onBackPressed(): Boolean
}
