/*
 * On app start, turns off fastjson autoType deserialization globally, then initializes the OkGo
 * HTTP client with this application context.
 */
package com.zendatix.placeholder

import android.app.Application

import com.alibaba.fastjson.parser.ParserConfig
import com.lzy.okgo.OkGo

class App: Application() {
    override fun onCreate() {
        super.onCreate()

        //关闭fastjson的autoType反序列化支持
        ParserConfig.getGlobalInstance().isAutoTypeSupport = false

        //初始化okgo
        OkGo.getInstance().init(this)
    }
}
