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

/**
 * Starts the app on its host, Robolectric, as a tap on its launcher icon would, and prints what the
 * main screen then shows. Not one of the tests: `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Host.startServer()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val welcome = Robolectric.buildActivity(launcher, launch).setup().get()
        var next: Intent? = null
        Host.waitFor { next = shadowOf(welcome).nextStartedActivity; next != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Host.waitFor { !main.reFresh.isRefreshing && main.tvLocation.text.isNotEmpty() }
        println("${launcher.simpleName} -> ${main.javaClass.simpleName}, 城市: ${main.tvLocation.text}")
        for (i in 0 until main.recyMajors.childCount) {
            val cell = main.recyMajors.getChildAt(i)
            println(listOf(R.id.tvMajor, R.id.tvType, R.id.tvDegree, R.id.tvYears).joinToString("  ") { cell.findViewById<TextView>(it).text })
        }
    }
}
