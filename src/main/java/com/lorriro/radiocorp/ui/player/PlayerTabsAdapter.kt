/*
 * Feeds a ViewPager2 from an array of fragment instances that the caller supplies. Assigning a new
 * array refreshes the pager, and fragmentNames is only stored.
 */
package com.lorriro.radiocorp.ui.player

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PlayerTabsAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
    var fragments: Array<Fragment> = emptyArray()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var fragmentNames: Array<String> = emptyArray()

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance instead of creating one, so position must be below
        // fragments.size.
        return fragments[position]
    }
}
