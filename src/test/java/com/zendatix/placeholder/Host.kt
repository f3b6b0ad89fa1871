/*
 * Tests call start before building any activity, then waitFor, which keeps running the main looper
 * so that replies handled on OkHttp's threads and posted back take effect.
 */
package com.zendatix.placeholder

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.lzy.okgo.OkGo
import okhttp3.Interceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.MajorServer
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Calendar

/** The host's part: the manifest's providers, and the server stand-in, also the location's proxy. */
object Host {
    private var started = false
    val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1

    /**
     * Done once per JVM; the logos go beside the written JSON because MajorServer reads /logo/
     * paths from the data file's folder, and "year":2025 becomes lastYear.
     */
    val lastYearData: File by lazy {
        File("stubs/logo").copyRecursively(File("target/test-data/logo"), true)
        File("target/test-data/majors.json").apply { writeText(File("stubs/majors.json").readText().replace("\"year\":2025", "\"year\":$lastYear")) }
    }

    fun start(data: File = File(System.getProperty("stub.data", "stubs/majors.json"))) {
        val app = RuntimeEnvironment.getApplication()
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java), provider.authority)
        }
        // Providers go into each test's fresh application on every call, but the server and proxy
        // start only once per JVM, so later data arguments are ignored.
        if (started) return
        val port = URL(BuildConfig.BaseUrl).port
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "$port")
        MajorServer.start(port, data)
        started = true
    }

    fun intercept(interceptor: Interceptor) {
        OkGo.okHttpClient = OkGo.okHttpClient.newBuilder().addInterceptor(interceptor).build()
    }

    /**
     * Up to 500 rounds of 10 ms looper time plus 10 ms of sleep for OkHttp's threads, about 5 s of
     * sleep before it fails.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
