package com.lorriro.radiocorp

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.radiocorp.base.OnBackPressedHandler
import com.lorriro.radiocorp.util.BottomNavigationBarManager

/**
 * Hosts the navigation graph with the bottom bar over its top-level destinations, Home and Chat.
 */
class MainActivity : AppCompatActivity(), BottomNavigationBarManager {

    /**
     * Set by HomeFragment once the "articleUrl" extra of the intent has opened its section.
     */
    var deepLinkHandled = false

    private lateinit var navView: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        navView = findViewById(R.id.nav_view)
        navView.setupWithNavController(findNavController(R.id.nav_host_fragment))
    }

    override fun hideBottomNavigationBar() {
        navView.visibility = View.GONE
    }

    override fun showBottomNavigationBar() {
        navView.visibility = View.VISIBLE
    }

    /**
     * The shown fragment gets Back first when it handles it; only when it does not is the usual
     * back done.
     */
    override fun onBackPressed() {
        val shownFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment
        if ((shownFragment as? OnBackPressedHandler)?.onBackPressed() == true) return
        super.onBackPressed()
    }
}
