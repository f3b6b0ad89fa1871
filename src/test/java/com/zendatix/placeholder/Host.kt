package com.zendatix.placeholder

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.MajorServer
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * The host's part, for Start and the tests: the server stand-in, once, on BuildConfig.BaseUrl's
 * port, with the JVM's HTTP proxy pointed at it for the location service; and a wait for answers.
 */
object Host {
    private var started = false

    fun startServer(data: File = File(System.getProperty("stub.data", "stubs/majors.json"))) {
        if (started) return
        val port = URL(BuildConfig.BaseUrl).port
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "$port")
        MajorServer.start(port, data)
        started = true
    }

    /** Runs the main looper, and its clock, until done() holds while the network's answers arrive. */
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
