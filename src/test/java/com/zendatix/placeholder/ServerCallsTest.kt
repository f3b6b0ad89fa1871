/*
 * Checks ResultCallBack's routing without UI: a body with another status, a body that cannot be
 * parsed and an HTTP failure must each reach onServerError, and Api.majorSchoolList must pick a
 * different school list for each type.
 */
package com.zendatix.placeholder

import android.support.v4.app.FragmentActivity
import com.lzy.okgo.model.Response
import com.zendatix.placeholder.impl.ResultCallBack
import com.zendatix.placeholder.model.ListMajorData
import com.zendatix.placeholder.model.ListMajorSchoolData
import com.zendatix.placeholder.utils.Api
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerCallsTest {
    private val errors = mutableListOf<Pair<Int?, String?>>()
    private var data: ListMajorData? = null
    private val callback = object : ResultCallBack<ListMajorData>() {
        override fun onSuccess(t: ListMajorData) {
            data = t
        }

        override fun onServerError(code: Int?, message: String?) {
            errors += code to message
        }
    }

    @Test
    fun otherStatusUnreadableBodyAndHttpFailureGoToOnServerError() {
        // Expected pairs: (500, busy) from the body, (-1, the parse error text) from the empty
        // body and (502, Bad Gateway) from the HTTP status.
        callback.onSuccess(Response("""{"status":500,"errorMessage":"busy"}""", 200, "OK"))
        callback.onSuccess(Response("", 200, "OK"))
        callback.onError(Response(null, 502, "Bad Gateway"))
        assertEquals(listOf(500 to "busy", -1 to "解析数据有误", 502 to "Bad Gateway"), errors)
        assertNull(data)
    }

    @Test
    fun schoolListTypeChoosesTheNewOrTheOldList() {
        Host.start(Host.lastYearData)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val schools = mutableMapOf<Int, List<String?>>()
        // MajorServer answers the new and old school lists from separate admission entries, so
        // type 1 is expected to give 20 names and type 2 one.
        for (type in 1..2) {
            Api.majorSchoolList(1, Host.lastYear, 1, activity, object : ResultCallBack<ListMajorSchoolData>() {
                override fun onSuccess(t: ListMajorSchoolData) {
                    schools[type] = t.rows.map { it.schoolName }
                }
            }, type)
        }
        Host.waitFor { schools.size == 2 }
        assertEquals(20, schools[1]!!.size)
        assertEquals(listOf("武汉理工大学"), schools[2])
    }
}
