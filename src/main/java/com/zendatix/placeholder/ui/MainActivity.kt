/*
 * Shows a two-column grid of majors fetched page by page, with pull-to-refresh, load-more paging
 * and a local text filter over the rows already loaded, and opens a detail screen for a tapped
 * item. loadNetData is the one fetch path: it reads page, clears isFinished while a request runs
 * so the refresh and load-more listeners skip overlapping calls, and on success rebuilds dataList
 * and copies it into currentList. The search watcher filters currentList into dataList, which the
 * adapter holds by reference, so every change to it is followed by notifyDataSetChanged. A
 * separate location request fills province and city, and province is passed on to the detail
 * screen. Pending OkGo requests tagged with this activity are cancelled in onDestroy.
 */
package com.zendatix.placeholder.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.zendatix.placeholder.R
import com.zendatix.placeholder.divider.GridDivider
import com.zendatix.placeholder.impl.ResultCallBack
import com.zendatix.placeholder.model.ListMajorData
import com.zendatix.placeholder.model.Major
import com.zendatix.placeholder.utils.Api

import kotlinx.android.synthetic.main.activity_main.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    companion object {
        const val LOCATION = "android.permission.ACCESS_FINE_LOCATION"
        const val LOCATION_CODE = 110
    }


    /**
     * Built in onCreate before any listener is attached, so it is null only before that point.
     */
    var mainAdapter: BaseQuickAdapter<Major, BaseViewHolder>? = null


    /**
     * The adapter is given this same instance, so the list is cleared and refilled in place and
     * never reassigned.
     */
    var dataList: MutableList<Major> = arrayListOf()

    /**
     * The page is 1-based. Load-more raises it before fetching, and a server error lowers it
     * again.
     */
    var page = 1
    /**
     * False while a list request is in flight. Refresh and load-more do nothing until onFinish
     * sets it back.
     */
    var isFinished = true
    var province = ""
    var city = ""
    /**
     * Every row loaded so far. The filter reads from it, and clearing the search copies it back
     * into dataList.
     */
    var currentList :MutableList<Major> = arrayListOf()
    var filterList :MutableList<Major> = arrayListOf()
    /**
     * Records whether the last fetch reported more rows, so that clearing the search turns
     * load-more back on only in that case.
     */
    var canLoadMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        recyMajors.layoutManager = GridLayoutManager(this, 2)
        // Each cell shows name, type, degree and year followed by a suffix. A tap passes the id,
        // the name and the current province to MajorDetailActivity.
        mainAdapter = object : BaseQuickAdapter<Major, BaseViewHolder>(R.layout.recy_main_item, dataList) {
            override fun convert(helper: BaseViewHolder?, item: Major?) {
                helper?.setText(R.id.tvMajor, item?.name)
                helper?.setText(R.id.tvType, item?.typeName)
                helper?.setText(R.id.tvDegree, item?.degreeName)
                helper?.setText(R.id.tvYears, "${item?.year}年")
                helper?.itemView?.setOnClickListener {
                    val intent = Intent(this@MainActivity, MajorDetailActivity::class.java)
                    intent.putExtra("majorId", item?.majorId)
                    intent.putExtra("majorName", item?.name)
                    intent.putExtra("province", province)
                    startActivity(intent)
                }
            }

        }
        recyMajors.addItemDecoration(GridDivider())
        recyMajors.adapter = mainAdapter

        reFresh.isRefreshing = true

        initLoadListener()
        //开始第一次网络加载
        reFresh.isRefreshing = true
        // First fetch, with page still 1.
        loadNetData()

        getLocationInfo()
        requestLocation()

        etSearch.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
               // Load-more is switched off whenever the text changes, so paging cannot append
               // unfiltered server rows to a filtered list.
               mainAdapter?.setEnableLoadMore(false)
                if( TextUtils.isEmpty(s)){
                    dataList.clear()
                    dataList.addAll(currentList)
                    mainAdapter?.notifyDataSetChanged()
                    if(canLoadMore)
                        mainAdapter?.setEnableLoadMore(true)
                }else{
                    filterList.clear()
                    for(major in currentList){
                        // The match is a case-sensitive substring test. Typing "Eng" keeps
                        // "Engineering" but not "engineering".
                        if(major.name.contains(s.toString()))
                            filterList.add(major)
                    }
                    dataList.clear()
                    dataList.addAll(filterList)
                    mainAdapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns methods annotated with a matching @AfterPermissionGranted
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**从系统设置界面返回重新检查权限 **/
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Logs whether the location permission is held after returning from system settings.
            Log.e("\u8bbe\u7f6e\u754c\u9762", "\u6743\u9650\u8fd4\u56de${EasyPermissions.hasPermissions(this@MainActivity, LOCATION)}")
        }

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //若被永久拒绝，引导到系统设置界面
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
    }

    override fun onRationaleDenied(requestCode: Int) {

    }

    /**
     * EasyPermissions calls this again once LOCATION_CODE is granted. The permission is then
     * present, so nothing is requested a second time.
     */
    @AfterPermissionGranted(LOCATION_CODE)
    fun requestLocation() {
        if (!EasyPermissions.hasPermissions(this, LOCATION)) {
            EasyPermissions.requestPermissions(this, getString(R.string.location), LOCATION_CODE, LOCATION)
        }
    }


    private fun initLoadListener() {
        reFresh.setOnRefreshListener {
            // Clearing the search text first makes the watcher restore the full list before page 1
            // is fetched again.
            if (isFinished) {
                etSearch.setText("")
                page = 1
                loadNetData()
            }
        }
        mainAdapter?.setOnLoadMoreListener({
            if (isFinished) {
                // Moves to the next page before fetching it. If the server fails, onServerError
                // takes the page back.
                page++
                loadNetData()
            }
        }, recyMajors)
    }


    private fun loadNetData() {
        Api.majorList(page, this, object : ResultCallBack<ListMajorData>() {
            override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                isFinished = false
            }

            override fun onServerError(code: Int?, message: String?) {
                // Undoes the load-more increment, so the next attempt asks for the same page
                // again.
                page--
            }

            override fun onSuccess(t: ListMajorData) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) dataList.clear()
                dataList.addAll(t.rows)
                mainAdapter?.notifyDataSetChanged()
                // Suppose total is 45 and pages hold 20 rows. After two pages the list has 40
                // rows, and 40 < 45 keeps load-more on. A third page of 5 brings it to 45 and
                // turns load-more off. An empty page also turns it off, even when the count is
                // still below total.
                if (dataList.size < t.total && !t.rows.isEmpty()) {
                    mainAdapter?.setEnableLoadMore(true)
                    canLoadMore = true
                } else {
                    mainAdapter?.setEnableLoadMore(false)
                    canLoadMore = false
                }
                // Takes a fresh snapshot for the search filter after each successful load.
                currentList.clear()
                currentList.addAll(dataList)

            }

            // Runs after both success and failure. It releases the in-flight guard and stops the
            // refresh spinner and the load-more footer.
            override fun onFinish() {
                super.onFinish()
                isFinished = true
                reFresh.isRefreshing = false
                mainAdapter?.loadMoreComplete()
            }
        })
    }


    private fun getLocationInfo() {
        Api.getLocationInfo(this, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // The body must hold a "content" JSON string whose "address_detail" holds province
                // and city; without them, nothing changes.
                val info = JSON.parseObject(JSON.parseObject(JSON.parseObject(response?.body())?.getString("content"))?.getString("address_detail"))
                if (info != null) {
                    province = info.getString("province")
                    city = info.getString("city")
                    tvLocation.text = city
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending requests, so their callbacks do not touch views after the activity is
        // gone.
        OkGo.getInstance().cancelTag(this)
    }
}
