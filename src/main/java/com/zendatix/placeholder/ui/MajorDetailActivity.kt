/*
 * Shows one major's detail screen. It reads majorId, province and majorName from the launching
 * Intent, sets a white status bar with light-mode icons, and loads three tab icons. It then
 * requests the major's info. Only in the success callback does loadBaseData build the three pages,
 * add a custom tab for each, link tabs and pages in both directions, and hide the progress view.
 * The drawables, titles and fragment list are all read by the same index 0..2, so their order must
 * match.
 */
package com.zendatix.placeholder.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.jaeger.library.StatusBarUtil
import com.zendatix.placeholder.R
import com.zendatix.placeholder.impl.ResultCallBack
import com.zendatix.placeholder.model.MajorInfo
import com.zendatix.placeholder.ui.fragment.MajorExplainFragment
import com.zendatix.placeholder.ui.fragment.SchoolForMajorFragment
import com.zendatix.placeholder.utils.Api
import kotlinx.android.synthetic.main.activity_major_detail.*

/**
 * 专业详情页面
 */
class MajorDetailActivity : AppCompatActivity() {
    var majorId = 0

    // Sized to match titles and the three pages; the tab loop unwraps drawables[i] with !!, so a
    // fourth page with no fourth icon would throw.
    var drawables = arrayOfNulls<Drawable>(3)
    val titles = arrayOf("专业介绍", "招生院校", "就业方向")
    var province = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_major_detail)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white),0)
        majorId = intent.getIntExtra("majorId", 0)
        province = intent.getStringExtra("province")
        tvTitle.text = intent.getStringExtra("majorName")
        ivBack.setOnClickListener { finish() }
        drawables[0] = ContextCompat.getDrawable(this, R.mipmap.icon_zyjs)!!
        drawables[1] = ContextCompat.getDrawable(this, R.mipmap.icon_zsyx)!!
        drawables[2] = ContextCompat.getDrawable(this, R.mipmap.icon_jxfx)!!

        loadBaseData()
    }

    private fun loadBaseData() {
        Api.majorInfo(majorId, this, object : ResultCallBack<MajorInfo>() {
            override fun onSuccess(t: MajorInfo) {
                val list = ArrayList<Fragment>()
                // One fragment class shows both the introduction and the job text. A null content
                // or jobContent shows an empty page.
                list.add(MajorExplainFragment.instance(t.content ?: ""))
                // The province from the Intent goes to the school list, along with the same
                // majorId used for the request.
                list.add(SchoolForMajorFragment.instance(majorId, province))
                list.add(MajorExplainFragment.instance(t.jobContent ?: ""))

                // A limit of 3 covers all three pages, so switching tabs keeps every fragment
                // built instead of recreating it.
                viewPager.offscreenPageLimit = 3
                viewPager.adapter = ViewPagerAdapter(supportFragmentManager, list)

                for (i in list.indices) {
                    val tab = tabLayout.newTab()
                    val view = View.inflate(this@MajorDetailActivity, R.layout.tab_view, null)
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // must be set first or the icon would have zero size.
                    drawables[i]!!.setBounds(0, 0, drawables[i]!!.minimumWidth, drawables[i]!!.minimumHeight)

                    view.findViewById<TextView>(R.id.tvTab).setCompoundDrawables(null, drawables[i], null, null)
                    view.findViewById<TextView>(R.id.tvTab).text = titles[i]
                    tab.customView = view

                    tabLayout.addTab(tab)
                }
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Selecting a tab moves the pager to that page.
                        viewPager.currentItem = tab!!.position
                    }
                })
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Swiping moves the tab indicator with setScrollPosition instead of
                        // selecting the tab. This does not fire onTabSelected, so the two
                        // listeners do not call each other.
                        tabLayout.setScrollPosition(position, 0f, true)
                    }
                })
                progress.visibility = View.GONE

            }
        })
    }

    // Hands out the fragments built in onSuccess by position.
    inner class ViewPagerAdapter(fm: FragmentManager?, val list: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}
