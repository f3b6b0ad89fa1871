package com.zendatix.placeholder

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.MajorServer
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Calendar

/**
 * The host's part: the manifest's content providers, which Android installs as the app starts, and
 * the server stand-in on BuildConfig.BaseUrl's port, also the HTTP proxy for the location service.
 */
object Host {
    private var started = false
    val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1

    /** For the tests: stubs' data, of 2025, moved to last year, whose schools the app asks for. */
    val lastYearData: File by lazy {
        File("stubs/logo").copyRecursively(File("target/test-data/logo"), true)
        File("target/test-data/majors.json").apply { writeText(File("stubs/majors.json").readText().replace("\"year\":2025", "\"year\":$lastYear")) }
    }

    fun start(data: File = File(System.getProperty("stub.data", "stubs/majors.json"))) {
        val app = RuntimeEnvironment.getApplication()
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java), provider.authority)
        }
        if (started) return
        val port = URL(BuildConfig.BaseUrl).port
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "$port")
        MajorServer.start(port, data)
        started = true
    }

    /** Runs the main looper and its clock until done() holds. */
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
