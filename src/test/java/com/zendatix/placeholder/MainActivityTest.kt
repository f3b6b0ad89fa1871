/*
 * Robolectric tests of the main screen against MajorServer's last-year data: @Before waits for the
 * first 20 majors and a city, then each test scrolls, searches, refreshes or answers a permission
 * prompt and checks dataList, page, canLoadMore or city.
 */
package com.zendatix.placeholder

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Looper.getMainLooper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.zendatix.placeholder.divider.GridDivider
import com.zendatix.placeholder.ui.MainActivity
import com.zendatix.placeholder.ui.MainActivity.Companion.LOCATION
import com.zendatix.placeholder.ui.MainActivity.Companion.LOCATION_CODE
import com.zendatix.placeholder.ui.MajorDetailActivity
import com.zendatix.placeholder.utils.Api
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import pub.devrel.easypermissions.AppSettingsDialog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @Before
    fun start() {
        Host.start(Host.lastYearData)
        Host.waitFor { activity.dataList.size == 20 && activity.city.isNotEmpty() }
    }

    /**
     * Brings the last row into view, which the tests expect to ask for the next page, then waits
     * until isFinished turns true.
     */
    private fun scrollToEnd() {
        activity.recyMajors.scrollToPosition(activity.dataList.size - 1)
        Host.waitFor { activity.isFinished }
    }

    @Test
    fun showsFirstPageInTwoColumnGrid() {
        assertEquals(2, (activity.recyMajors.layoutManager as GridLayoutManager).spanCount)
        assertTrue(activity.recyMajors.getItemDecorationAt(0) is GridDivider)
        val cell = activity.recyMajors.getChildAt(0)
        assertEquals(listOf("计算机科学与技术", "工学", "工学学士", "4年"),
                listOf(R.id.tvMajor, R.id.tvType, R.id.tvDegree, R.id.tvYears).map { cell.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun endOfGridAppendsNextPageUntilTotalIsLoaded() {
        scrollToEnd()
        // Item 20 is the first of page 2; after a second scroll page must still be 2, so nothing
        // is asked past the total.
        assertEquals("新闻学", activity.dataList[20].name)
        scrollToEnd()
        assertEquals(2, activity.page)
    }

    @Test
    fun failedPageIsAskedForAgain() {
        // Every later request fails with an IOException, so page must not advance.
        Host.intercept { throw IOException() }
        scrollToEnd()
        assertEquals(1, activity.page)
    }

    @Test
    fun emptyPageStopsPaging() {
        // That page starts at (page - 1) × rows, beyond the data, and MajorServer clamps the start
        // to the list's size, so rows come back empty and paging must end with the list unchanged.
        activity.page = 9
        scrollToEnd()
        assertEquals(20, activity.dataList.size)
        assertFalse(activity.canLoadMore)
    }

    @Test
    fun pullToRefreshClearsSearchAndReloadsFirstPage() {
        scrollToEnd()
        activity.etSearch.setText("工程")
        activity.recyMajors.scrollToPosition(0)
        // setRefreshing(true) would not call the listener, so the private mListener is read by
        // reflection and onRefresh is fired as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(activity.reFresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Host.waitFor { activity.isFinished }
        assertEquals("", activity.etSearch.text.toString())
        assertEquals(20, activity.dataList.size)
    }

    @Test
    fun searchFiltersLoadedMajorsByNameWithPagingOff() {
        // Filtering covers only majors already loaded; while a search is set, scrolling to the end
        // must not load a page, and clearing the text brings back all 20.
        activity.etSearch.setText("工程")
        assertEquals(listOf("软件工程", "电子信息工程", "机械工程", "土木工程"), activity.dataList.map { it.name })
        scrollToEnd()
        assertEquals(1, activity.page)
        activity.etSearch.setText("")
        assertEquals(20, activity.dataList.size)
    }

    @Test
    fun showsCityAndOpensTappedMajorWithProvince() {
        assertEquals("武汉市", activity.tvLocation.text.toString())
        // Taps the second cell; its major id and name and the located province must reach
        // MajorDetailActivity as extras.
        activity.recyMajors.getChildAt(1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(MajorDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(listOf(2, "软件工程", "湖北省"),
                listOf(detail.getIntExtra("majorId", 0), detail.getStringExtra("majorName"), detail.getStringExtra("province")))
    }

    @Test
    fun locationReplyWithoutContentLeavesCityEmpty() {
        // Sends every request to the info endpoint, whose reply holds status with data or
        // errorMessage but never content, so the location lookup finds no city.
        Host.intercept { it.proceed(it.request().newBuilder().url(BuildConfig.BaseUrl + Api.URL + "/info").build()) }
        val other = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // First let OkHttp's calls drain, then run what they posted to the main looper.
        Host.waitFor { OkGo.okHttpClient.dispatcher().runningCallsCount() == 0 }
        shadowOf(getMainLooper()).idle()
        assertEquals("", other.city)
    }

    @Test
    fun asksForLocationAtStartWithRationaleWhenDue() {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(LOCATION_CODE, request.requestCode)
        assertArrayEquals(arrayOf(LOCATION), request.requestedPermissions)
        // With a rationale due, asking again must show a dialog whose message is the location
        // string.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(LOCATION, true)
        activity.requestLocation()
        assertEquals(activity.getString(R.string.location), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun permanentlyDeniedOpensAppSettingsAndLogsTheReturn() {
        // Robolectric reports no rationale due by default, so this denial counts as permanent; the
        // latest dialog's OK must open settings for a result, and after a canceled return some log
        // message must end in false.
        activity.onRequestPermissionsResult(LOCATION_CODE, arrayOf(LOCATION), intArrayOf(PERMISSION_DENIED))
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, settings.requestCode)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertTrue(ShadowLog.getLogs().any { it.msg.endsWith("false") })
    }
}
