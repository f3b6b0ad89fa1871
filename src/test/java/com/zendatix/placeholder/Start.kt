/*
 * Uses the data named by the stub.data property, or stubs/majors.json, and finds the launcher
 * activity through the manifest. Robolectric starts no activity by itself, so MainActivity is
 * built here from the intent that the launcher activity started. The output is the city, then one
 * line per visible cell.
 */
package com.zendatix.placeholder

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.zendatix.placeholder.ui.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start, not a test: opens the launcher activity, then prints what the main screen shows. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Host.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in next instead
        // of being read again.
        Host.waitFor { next = shadowOf(welcome).nextStartedActivity; next != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Host.waitFor { !main.reFresh.isRefreshing && main.tvLocation.text.isNotEmpty() }
        println("${main.tvLocation.text}:")
        for (i in 0 until main.recyMajors.childCount) {
            println(listOf(R.id.tvMajor, R.id.tvType, R.id.tvDegree, R.id.tvYears).joinToString("  ") { main.recyMajors.getChildAt(i).findViewById<TextView>(it).text })
        }
    }
}
