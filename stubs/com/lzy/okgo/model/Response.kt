/*
 * Stand-in for OkGo's Response: the body, with the HTTP status code and message.
 */
package com.lzy.okgo.model

class Response<T>(private val body: T?, private val code: Int, private val message: String?) {
    fun body() = body

    fun code() = code

    fun message() = message
}
