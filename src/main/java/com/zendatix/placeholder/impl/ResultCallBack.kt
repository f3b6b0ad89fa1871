/*
 * Turns OkGo string responses into typed results: parses the body as a BaseResult wrapper, checks
 * its status, and re-parses its data as the subclass's T; failures go to onServerError.
 */
package com.zendatix.placeholder.impl

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.zendatix.placeholder.model.BaseResult

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/*
    自定义网络请求返回类
 */
abstract class ResultCallBack<T> : StringCallback() {

    //成功时，返回泛型
    abstract fun onSuccess(t: T)

    //获取到T的真实类型
    override fun onSuccess(response: Response<String>?) {
        response?.let {
            val genericSuperclass = this.javaClass.genericSuperclass
            var type: Type? = null
            // T is read from the direct superclass, so object : ResultCallBack<Major>() gives
            // Major.
            if (genericSuperclass is ParameterizedType) {
                type = genericSuperclass.actualTypeArguments[0]
            }
            //解析默认的包装类
            val result = JSON.parseObject(it.body(), BaseResult::class.java)
            //由包装类的状态码判断数据请求是否正常
            result?.let {
                if (it.status != 200) {
                    onServerError(it.status, it.errorMessage)
                } else {
                    //由初始的参数类型，得到实际请求的数据类型，好return
                    val parseObject: T = JSON.parseObject(JSON.toJSONString(it.data), type)
                    onSuccess(parseObject)
                }
            }?:run {
                onServerError(-1, "解析数据有误")
            }
        }
    }

    override fun onError(response: Response<String>?) {
        super.onError(response)
        // Transport errors share onServerError; code and message are null when response is null.
        onServerError(response?.code(), response?.message())
    }

    open fun onServerError(code: Int?, message: String?) {}
}
