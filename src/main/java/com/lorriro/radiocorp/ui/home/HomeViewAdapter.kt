/*
 * Serves ViewPager2 pages straight from a caller-supplied fragment array, one page per element in
 * array order.
 */
package com.lorriro.radiocorp.ui.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeViewAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
    var fragmentNames: Array<String> = arrayOf()

    var fragments: Array<Fragment> = arrayOf()
        set(value) {
            field = value
            // Only reassigning the array notifies the pager; changing elements in place does not.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = fragments.count()

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
