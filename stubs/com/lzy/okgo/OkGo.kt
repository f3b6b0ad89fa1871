/*
 * Stand-in for OkGo (com.lzy.net:okgo), which is not served: the members this app calls. The HTTP
 * itself goes to OkHttp.
 */
package com.lzy.okgo

import android.app.Application
import com.lzy.okgo.request.PostRequest
import okhttp3.OkHttpClient

object OkGo {
    lateinit var okHttpClient: OkHttpClient

    fun getInstance() = this

    fun init(app: Application) = apply { okHttpClient = OkHttpClient() }

    fun <T> post(url: String) = PostRequest<T>(url)

    fun cancelTag(tag: Any) {
        val dispatcher = okHttpClient.dispatcher()
        (dispatcher.queuedCalls() + dispatcher.runningCalls()).filter { it.request().tag() == tag }.forEach { it.cancel() }
    }
}
