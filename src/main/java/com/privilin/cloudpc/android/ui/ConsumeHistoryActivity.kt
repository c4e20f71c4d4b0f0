/*
 * Shows a paged list of consumption records fetched with networkClient.getConsumeHistory, with
 * pull-to-refresh and load-more handled by a SmartRefreshLayout. onCreate connects both gestures
 * to getConsumeList and loads the first page. A refresh resets pageIndex to 1, and a load-more
 * increments it before asking for data. getConsumeList captures the page number when it starts, so
 * the response uses that value, not the shared pageIndex, to choose between replacing, appending
 * or rolling back; pageIndex may have moved while the request was in flight. Results land in the
 * adapter's records list, and the empty-state text is made visible only when page one has nothing.
 */
package com.privilin.cloudpc.android.ui

import app.ui.adapter.ConsumeRecordAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.ConsumeListRequest
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import databinding.ActivityConsumeHistoryBinding
import kotlinx.coroutines.launch

class ConsumeHistoryActivity : BaseActivity<ActivityConsumeHistoryBinding>() {
    companion object {
        const val EMPTY_STATE = 0
    }

    /**
     * Next page to request, counted from 1. The refresh and load-more listeners share it, and
     * getConsumeList reads it when it starts a request.
     */
    var pageIndex = 1
    /**
     * Number of records requested per page.
     */
    private val pageSize = 20
    private lateinit var orderListAdapter: ConsumeRecordAdapter

    override fun initBinding(): ActivityConsumeHistoryBinding {
        val view = layoutInflater.inflate(R.layout.activity_consume_history, null, false)
        // Bind the layout's views, failing on the first required view that is missing
        var id = R.id.footer
        // id is set to each view just before it is looked up, so a failed lookup names that view;
        // for example, a missing rv_consume leaves id at R.id.rv_consume. The footer and header
        // are only checked for presence and are not passed to the binding.
        if ((ViewBindings.findChildViewById(view, R.id.footer) as BallPulseFooter?) != null) {
            id = R.id.header
            if ((ViewBindings.findChildViewById(view, R.id.header) as MaterialHeader?) != null) {
                id = R.id.rv_consume
                val recyclerView = ViewBindings.findChildViewById(view, R.id.rv_consume) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.refresh_layout
                    val refreshLayout = ViewBindings.findChildViewById(view, R.id.refresh_layout) as SmartRefreshLayout?
                    if (refreshLayout != null) {
                        id = R.id.tv_empty
                        val tvEmpty = ViewBindings.findChildViewById(view, R.id.tv_empty) as TextView?
                        if (tvEmpty != null) {
                            return ActivityConsumeHistoryBinding(view as RelativeLayout, recyclerView, refreshLayout, tvEmpty)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventReporter.reportEvent("1042")
        pageIndex = 1

        orderListAdapter = ConsumeRecordAdapter(this)
        mBinding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            pageIndex = 1
            getConsumeList()
            // finishRefresh runs as soon as the request is launched, not when it returns, so the
            // indicator stops before the new page arrives.
            it.finishRefresh()
        })

        mBinding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // The index advances before the request and is rolled back if that page fails or
            // comes back empty, so the next load-more asks for it again.
            pageIndex++
            getConsumeList()
            // The load-more indicator is likewise stopped right after launching, and any rollback
            // of pageIndex happens later, inside getConsumeList.
            it.finishLoadMore()
        })

        findViewById<TextView>(R.id.title)!!.setText(R.string.tab_consume)
        findViewById<ImageView>(R.id.back_btn)!!.setOnClickListener { finish() }

        getConsumeList()
    }

    /**
     * Requests one page and applies it to the list inside lifecycleScope, so the UI updates run on
     * the main thread and the work is cancelled with the activity.
     */
    fun getConsumeList() {
        // Captured before launching because pageIndex can change before the response comes back,
        // for example when a refresh resets it to 1.
        val requestedPage = pageIndex
        lifecycleScope.launch {
            val result =
                networkClient.getConsumeHistory(ConsumeListRequest(requestedPage, pageSize))
            if (result is ApiResult.Success) {
                val decryptResult = result.result
                LogUtils.d("--api getOrderList() decryptResult == $decryptResult")
                // A null result, null data or an empty list all fall through to the empty-page
                // handling below.
                decryptResult?.data?.let { dataList ->
                    if (dataList.isNotEmpty()) {
                        // Hide empty state and show list
                        mBinding.tvEmpty.visibility = View.GONE

                        // The layout manager and adapter are set again on every non-empty page,
                        // but the adapter is the same instance each time, so its records list
                        // persists across pages.
                        mBinding.recyclerView.layoutManager = LinearLayoutManager(this@ConsumeHistoryActivity).apply {
                            orientation = RecyclerView.VERTICAL
                        }
                        mBinding.recyclerView.adapter = orderListAdapter
                        // The first page replaces the list, later pages are appended
                        val items = orderListAdapter.records
                        // The page captured when the request was sent decides whether this page
                        // replaces or extends the list.
                        if (requestedPage == 1 && items.size > 0) {
                            items.clear()
                        }
                        items.addAll(dataList)
                        orderListAdapter.notifyDataSetChanged()
                        // Returning here skips the empty-page handling below.
                        return@launch
                    }
                }

                if (requestedPage == 1) {
                    // Show empty state when no data available
                    orderListAdapter.records.clear()
                    orderListAdapter.notifyDataSetChanged()
                    mBinding.tvEmpty.visibility = View.VISIBLE
                } else if (pageIndex == requestedPage) {
                    // The rollback happens only if no other request has moved pageIndex in the
                    // meantime. If a load-more to page 3 comes back empty, pageIndex goes from 3
                    // back to 2, but if a refresh has already set it to 1, it is left alone.
                    pageIndex--
                }
            } else if (result is ApiResult.Failure) {
                LogUtils.d("--api getOrderList() Failure == ${result.msg} , ${result.errorCode}")
                // A failed first page leaves the current list and empty state as they were. A
                // failed later page is rolled back under the same guard as an empty one.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--
                }
            }
        }
    }

    override fun onDestroy() {
        // Dismisses dialogs tracked by DialogManager before the activity is torn down.
        DialogManager.dismissAll()
        super.onDestroy()
    }
}
