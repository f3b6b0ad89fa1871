/*
 * Stand-in for StatusBarUtil (com.jaeger.statusbarutil:library), which is not served: colours the
 * window's status bar.
 */
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtil {

    fun setLightMode(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun setColor(activity: Activity, color: Int, alpha: Int) {
        val keep = 1 - alpha / 255f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Truncates channels where the library rounds them, so one may come out lower.
        activity.window.statusBarColor = Color.rgb((Color.red(color) * keep).toInt(), (Color.green(color) * keep).toInt(), (Color.blue(color) * keep).toInt())
    }
}
