/*
 * Shows a paged list of schools for one major, fetched from the server by year and page and
 * appended to a RecyclerView adapter. onViewCreated builds the adapter over the shared list.
 * onActivityCreated then sets the year, fills the province header, wires load more and requests
 * the first page. The load-more listener raises page and fetches again only while isFinished shows
 * that no request is in flight. The callback clears isFinished on start and restores it on finish,
 * rolls page back on a server error, and leaves further loading on only when a full page arrives.
 */
package com.zendatix.placeholder.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.request.base.Request
import com.squareup.picasso.Picasso
import com.zendatix.placeholder.R
import com.zendatix.placeholder.impl.ResultCallBack
import com.zendatix.placeholder.model.ListMajorSchoolData
import com.zendatix.placeholder.model.MajorSchool
import com.zendatix.placeholder.utils.Api
import java.util.Calendar

class SchoolForMajorFragment : Fragment() {

    /**
     * Created in onViewCreated, so it is null before then; every use goes through a safe call.
     */
    var adapter: BaseQuickAdapter<MajorSchool, BaseViewHolder>? = null
    /**
     * Set in onActivityCreated to the current calendar year minus one, and sent with every page
     * request.
     */
    var year = 0
    /**
     * The adapter holds this list, so addData appends fetched rows to it.
     */
    val list: MutableList<MajorSchool> = ArrayList()
    var page = 1
    /**
     * True while no request is running; it keeps the load-more listener from starting overlapping
     * fetches.
     */
    var isFinished = true

    // support-fragment 28.0.0 has no Fragment.requireView().
    private fun requireView() = view!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_school_for_major, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recySchools).layoutManager = LinearLayoutManager(activity)
        adapter = object : BaseQuickAdapter<MajorSchool, BaseViewHolder>(R.layout.recy_school_major_item, list) {
            override fun convert(helper: BaseViewHolder?, item: MajorSchool?) {
                // Tagging each image load with the fragment lets its Picasso requests be handled
                // as one group.
                Picasso.get().load(item?.logo).fit().tag(this@SchoolForMajorFragment).into(helper?.getView<ImageView>(R.id.ivLogo))
                helper?.setText(R.id.tvSchoolName, item?.schoolName)
                helper?.setText(R.id.tvType, item?.majorName)
                // If item is null, the score text is the string "null", since toString on a null
                // Kotlin value gives that.
                helper?.setText(R.id.tvScore, item?.score.toString())
            }

        }
        requireView().findViewById<RecyclerView>(R.id.recySchools).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        year = Calendar.getInstance().get(Calendar.YEAR) - 1
        requireView().findViewById<TextView>(R.id.tvProvince).text =
                String.format(getString(R.string.provinceInfo), arguments?.getString("province"))
        // The second argument is the RecyclerView whose scrolling triggers onLoadMoreRequested.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (isFinished) {
                    // page is raised before the request; onServerError lowers it again so the same
                    // page is fetched next time.
                    page += 1
                    loadNetData()
                }
            }
        }, requireView().findViewById(R.id.recySchools))
        loadNetData()
    }

    private fun loadNetData() {
        // Requires the fragment to be built through instance(); without arguments, the !! below
        // throws.
        val majorId = arguments?.getInt("majorId")
        Api.majorSchoolList(majorId!!, year, page, activity!!,
                object : ResultCallBack<ListMajorSchoolData>() {
                    override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
                        super.onStart(request)
                        isFinished = false
                    }

                    override fun onServerError(code: Int?, message: String?) {
                        page -= 1
                    }

                    override fun onSuccess(t: ListMajorSchoolData) {
                        adapter?.addData(t.rows)
                        // Fewer than 20 rows, the page size sent by Api, marks the last page. For
                        // example, 20 rows keep load more on, while 7 rows or 0 rows turn it off.
                        if (0 < t.rows.size && t.rows.size >= 20) {
                            adapter?.setEnableLoadMore(true)
                        } else {
                            adapter?.setEnableLoadMore(false)
                        }
                    }

                    // Runs after success or error, reopening the isFinished gate and ending the
                    // adapter's current load-more state.
                    override fun onFinish() {
                        super.onFinish()
                        isFinished = true
                        adapter?.loadMoreComplete()
                    }
                })

    }

    companion object {
        /**
         * The bundle keys must match the ones read in onActivityCreated and loadNetData.
         */
        fun instance(majorID: Int, province: String): SchoolForMajorFragment {
            val fragment = SchoolForMajorFragment()
            val bundle = Bundle()
            bundle.putInt("majorId", majorID)
            bundle.putString("province", province)
            fragment.arguments = bundle
            return fragment
        }
    }
}
