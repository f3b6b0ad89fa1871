/*
 * Checks the welcome screen: the application must leave fastjson's autotype off and OkGo's client
 * built, and both the launch delay and a tap on skip must start MainActivity exactly once within
 * 1.5 s of main-looper time.
 */
package com.zendatix.placeholder

import com.alibaba.fastjson.parser.ParserConfig
import com.lzy.okgo.OkGo
import com.zendatix.placeholder.ui.MainActivity
import com.zendatix.placeholder.ui.WelComeActivity
import kotlinx.android.synthetic.main.activity_welcome.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class WelComeActivityTest {

    @Test
    fun launcherOpensMainOnceAfterDelay() {
        assertFalse(ParserConfig.getGlobalInstance().isAutoTypeSupport)
        assertNotNull(OkGo.getInstance().okHttpClient)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelComeActivity::class.java, launch).setup().get()
        // Nothing may start before the delay has run.
        assertNull(shadowOf(welcome).nextStartedActivity)
        opensMainOnce(welcome)
    }

    @Test
    fun tapOnSkipOpensMainOnce() {
        val welcome = Robolectric.buildActivity(WelComeActivity::class.java).setup().get()
        welcome.tvJump.performClick()
        opensMainOnce(welcome)
    }

    private fun opensMainOnce(welcome: WelComeActivity) {
        // Advances the main looper 1.5 s; the first read takes the intent off the queue, so a
        // second one must find nothing, and a tap followed by the delay still starts only one
        // activity.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertNull(shadowOf(welcome).nextStartedActivity)
    }
}
