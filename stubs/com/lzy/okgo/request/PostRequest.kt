/*
 * Stand-in for OkGo's PostRequest: a form-encoded POST sent by OkHttp, with callbacks on the main
 * thread.
 */
package com.lzy.okgo.request

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import java.io.IOException

class PostRequest<T>(private val url: String) : Request<T, PostRequest<T>>() {
    private val form = FormBody.Builder()
    private var tag: Any? = null

    fun params(key: String, value: Int) = apply { form.add(key, value.toString()) }

    fun tag(tag: Any) = apply { this.tag = tag }

    @Suppress("UNCHECKED_CAST")
    fun execute(callback: StringCallback) {
        callback.onStart(this as Request<String, *>)
        val request = okhttp3.Request.Builder().url(url).post(form.build()).tag(tag).build()
        OkGo.okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(call, callback, false, Response(null, -1, e.message))

            // Any status outside 200 to 299 goes to onError here; OkGo sends only 404 and 500 or
            // above there.
            override fun onResponse(call: Call, response: okhttp3.Response) =
                deliver(call, callback, response.isSuccessful, Response(response.body()!!.string(), response.code(), response.message()))
        })
    }

    private fun deliver(call: Call, callback: StringCallback, success: Boolean, response: Response<String>) {
        Handler(Looper.getMainLooper()).post {
            if (call.isCanceled) return@post
            if (success) callback.onSuccess(response) else callback.onError(response)
            callback.onFinish()
        }
    }
}
