/*
 * Contract for hiding and showing the app's bottom navigation bar.
 */
package com.lorriro.radiocorp.util

interface BottomNavigationBarManager {
    fun hideBottomNavigationBar()
    fun showBottomNavigationBar()
}
