/*
 * Supplies a ViewPager2 with pages from a list that the caller fills once, through the receiver
 * lambda run at construction.
 */
package com.ralrofen.user.infoStuff.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralrofen.user.infoStuff.fragment.BaseStuffFragment

class InfoPagerAdapter(fragment: Fragment, fragArray: ArrayList<BaseStuffFragment>.() -> Unit) :
    FragmentStateAdapter(fragment) {

    private val fragments = ArrayList<BaseStuffFragment>()

    init {
        fragArray(fragments)
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance at that index rather than creating a new one.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
