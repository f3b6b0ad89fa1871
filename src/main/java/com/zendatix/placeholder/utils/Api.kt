/*
 * Builds POST requests by joining BuildConfig.BaseUrl, the URL prefix and an endpoint suffix, then
 * adds form parameters. Each request is tagged with the calling activity and run with the given
 * callback. The list endpoints send rows 20, which callers compare against to detect the last
 * page.
 */
package com.zendatix.placeholder.utils

import android.support.v4.app.FragmentActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.PostRequest
import com.zendatix.placeholder.BuildConfig

/*
*所有接口
* */
object Api {
    var URL = "v2/rest/goodMajor"
        private set

    /**
     * The three parts are joined with no separator, so slashes must come from BaseUrl or the
     * suffix.
     */
    fun doPost(url: String): PostRequest<String> = OkGo.post<String>(BuildConfig.BaseUrl + URL + url)

    //专业列表
    fun majorList(page: Int, tag: FragmentActivity, callback: StringCallback) {
        doPost("/list").params("page", page).params("rows", 20).tag(tag).execute(callback)
    }

    //获取专业信息.
    fun majorInfo(majorId: Int, tag: FragmentActivity, callback: StringCallback) {
        doPost("/info").params("majorId", majorId).tag(tag).execute(callback)
    }

    /**
     * A type of 1, the default, selects the new-school endpoint; any other value selects the old
     * one.
     */
    fun majorSchoolList(majorId: Int, year: Int, page: Int, tag: FragmentActivity, callback: StringCallback, type: Int = 1) {
        doPost(if (type == 1) "/info/new/school" else "/info/old/school")
            .params("majorId", majorId)
            .params("year", year)
            .params("page", page)
            .params("rows", 20)
            .tag(tag).execute(callback)
    }

    /**
     * Posts to a fixed absolute address rather than one built by doPost.
     */
    fun getLocationInfo(tag: FragmentActivity, callback: StringCallback) {
        OkGo.post<String>("http://api.map.baidu.com/location/ip?ip=&ak=YOUR_BAIDU_AK&coor=bd09ll").tag(tag).execute(callback)
    }
}
