/*
 * Robolectric tests of the detail screen for one major, opened with majorId, majorName and
 * province extras against last-year data; @Before waits for the progress view to go, then the
 * tests check the tabs, the pager and the paging of the school list.
 */
package com.zendatix.placeholder

import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zendatix.placeholder.ui.MajorDetailActivity
import com.zendatix.placeholder.ui.fragment.SchoolForMajorFragment
import kotlinx.android.synthetic.main.activity_major_detail.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class MajorDetailActivityTest {
    private val activity by lazy { open(1) }

    private fun open(majorId: Int) = Robolectric.buildActivity(MajorDetailActivity::class.java, Intent().putExtra("majorId", majorId)
            .putExtra("majorName", "计算机科学与技术").putExtra("province", "湖北省")).setup().get()

    @Before
    fun start() {
        Host.start(Host.lastYearData)
        Host.waitFor { activity.progress.visibility == View.GONE }
    }

    /**
     * The tests read views and list state from what getItem returns, so it must be the fragment
     * the pager shows, not a new one.
     */
    private fun page(position: Int) = (activity.viewPager.adapter as FragmentPagerAdapter).getItem(position)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsMajorInThreeTabsThatDriveAndFollowThePager() {
        assertEquals("计算机科学与技术", activity.tvTitle.text.toString())
        val tabs = (0..2).map { activity.tabLayout.getTabAt(it)!!.customView as TextView }
        assertEquals(listOf("专业介绍", "招生院校", "就业方向"), tabs.map { it.text.toString() })
        // compoundDrawables[1] is the top drawable, so each tab needs an icon above its label.
        tabs.forEach { assertNotNull(it.compoundDrawables[1]) }
        assertEquals("研究计算机与算法。", page(0).view!!.text(R.id.tvContent))
        assertEquals("软件开发、科研。", page(2).view!!.text(R.id.tvContent))
        // Selecting a tab must move the pager, and moving the pager must select the matching tab.
        activity.tabLayout.getTabAt(2)!!.select()
        assertEquals(2, activity.viewPager.currentItem)
        activity.viewPager.currentItem = 1
        assertTrue(tabs[1].isSelected)
        activity.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun majorWithoutTextsStillShowsItsPages() {
        val other = open(21)
        Host.waitFor { other.progress.visibility == View.GONE }
        assertEquals(3, other.tabLayout.tabCount)
    }

    @Test
    fun schoolsOfLastYearLoadTwentyAPageUntilAShortPage() {
        val fragment = page(1) as SchoolForMajorFragment
        // Page 1 brings 20 schools; showing row 19 asks for page 2, which brings one, and a page
        // shorter than 20 must end paging, so showing row 20 leaves page at 2.
        Host.waitFor { fragment.list.size == 20 && fragment.isFinished }
        assertEquals("湖北省 去年录取院校", fragment.view!!.text(R.id.tvProvince))
        val schools = fragment.view!!.findViewById<RecyclerView>(R.id.recySchools)
        assertEquals(listOf("北京大学", "计算机科学与技术", "690"), listOf(R.id.tvSchoolName, R.id.tvType, R.id.tvScore).map { schools.getChildAt(0).text(it) })
        schools.scrollToPosition(19)
        Host.waitFor { fragment.list.size == 21 && fragment.isFinished }
        schools.scrollToPosition(20)
        Host.waitFor { fragment.isFinished }
        assertEquals(2, fragment.page)
    }

    @Test
    fun failedSchoolPageIsAskedForAgain() {
        val fragment = page(1) as SchoolForMajorFragment
        Host.waitFor { fragment.list.size == 20 && fragment.isFinished }
        // Requests fail only after the first page has loaded, so page must stay 1.
        Host.intercept { throw IOException() }
        fragment.view!!.findViewById<RecyclerView>(R.id.recySchools).scrollToPosition(19)
        Host.waitFor { fragment.isFinished }
        assertEquals(1, fragment.page)
    }
}
