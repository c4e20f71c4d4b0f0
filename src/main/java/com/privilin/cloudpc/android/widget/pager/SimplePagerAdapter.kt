/*
 * Supplies one fragment per tab title resource, built by the subclass through getChildItem, and
 * keeps its own array of the fragments the pager currently holds. instantiateItem records each
 * fragment in its position's slot and destroyItem clears that slot, so getFragmentAtIndex returns
 * null for pages not currently instantiated.
 */
package com.privilin.cloudpc.android.widget.pager

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class SimplePagerAdapter(
        private val context: Context,
        private val tabTitleStringIDs: IntArray,
        fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: Array<Fragment?>

    val TAB_COUNT: Int
        get() = tabTitleStringIDs.size

    init {
        fragments = arrayOfNulls(tabTitleStringIDs.size)
    }

    fun getFragmentAtIndex(index: Int): Fragment? {
        // With three titles, index 3 throws here, while index 2 returns null until that page is
        // instantiated.
        if (index >= TAB_COUNT) {
            throw IllegalArgumentException("There is no fragment at position: $index")
        }

        return fragments[index]
    }

    /**
     * A null result makes getItem throw IllegalStateException.
     */
    abstract fun getChildItem(position: Int): Fragment?

    override fun getItem(position: Int) = getChildItem(position) ?: throw IllegalStateException("Position $position is not valid!")

    override fun getCount() = TAB_COUNT

    override fun getPageTitle(position: Int): CharSequence =
            context.resources.getString(tabTitleStringIDs[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return (super.instantiateItem(container, position) as Fragment).also {
            fragments[position] = it
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)

        fragments[position] = null
    }
}
