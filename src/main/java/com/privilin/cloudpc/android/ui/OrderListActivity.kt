/*
 * Shows the user's orders in a RecyclerView inside a SmartRefreshLayout that supports
 * pull-to-refresh and load-more. Both gestures change pageIndex and then call loadOrderList, which
 * requests that page in lifecycleScope. On page 1 the result replaces the adapter's list; on later
 * pages it is appended. If a later page comes back empty or fails, pageIndex is rolled back, so
 * the next load-more asks for the same page again. Both loading indicators are stopped after every
 * response.
 */
package com.privilin.cloudpc.android.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.adapter.OrderListAdapter
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.ActivityClickListener
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.OrderListRequest
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import databinding.OrderListBinding
import kotlinx.coroutines.launch

@Suppress("MissingSuperCall")
class OrderListActivity : BaseActivity<OrderListBinding>() {

    /**
     * Number of orders asked for in each request.
     */
    val pageSize = 20

    /**
     * Page numbers start at 1, and 1 means the list is being loaded from the start.
     */
    var pageIndex = 1

    /**
     * missingId follows the lookup in progress, so a missing view is named in the exception. The
     * header and footer must exist but are not stored in the binding.
     */
    override fun initBinding(): OrderListBinding {
        val view = layoutInflater.inflate(R.layout.activity_order_list, null, false)
        var missingId = R.id.footer
        if (ViewBindings.findChildViewById<BallPulseFooter>(view, missingId) != null) {
            missingId = R.id.header
            if (ViewBindings.findChildViewById<MaterialHeader>(view, missingId) != null) {
                missingId = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                if (recyclerView != null) {
                    missingId = R.id.refresh_layout
                    val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, missingId)
                    if (refreshLayout != null) {
                        missingId = R.id.tv_empty
                        val emptyView = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (emptyView != null) {
                            return OrderListBinding(view as RelativeLayout, recyclerView, refreshLayout, emptyView)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    lateinit var orderListAdapter: OrderListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventReporter.reportEvent("1041")
        pageIndex = 1
        orderListAdapter = OrderListAdapter(this)

        // A refresh goes back to page 1, so the next successful result replaces the whole list.
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            pageIndex = 1
            loadOrderList()
        }

        // pageIndex is raised before the request; loadOrderList lowers it again if the page turns
        // out empty or fails.
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            pageIndex += 1
            loadOrderList()
        }

        val titleView = findViewById<TextView>(R.id.tvTitle)!!
        titleView.setText(R.string.order_list_title)

        val backButton = findViewById<ImageView>(R.id.ivBack)!!
        backButton.setOnClickListener(ActivityClickListener(this, 12))
        // First load, made with pageIndex reset to 1 above.
        loadOrderList()
    }

    fun loadOrderList() {
        // Capture activity reference for coroutine access
        val activity = this
        // Because the coroutine runs in lifecycleScope, it is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            val orderListRequest = OrderListRequest(activity.pageIndex, activity.pageSize)

            when (val result = activity.networkClient.getOrderList(orderListRequest)) {
                is ApiResult.Success -> {
                    LogUtils.d("--api getOrderList() decryptResult == ${result.result}")
                    val orders = result.result?.data
                    if (orders != null && orders.isNotEmpty()) {
                        activity.binding.emptyView.visibility = View.GONE
                        // The layout manager and adapter are set again on every page that returns
                        // data.
                        activity.binding.recyclerView.layoutManager = LinearLayoutManager(activity).apply {
                            orientation = LinearLayoutManager.VERTICAL
                        }
                        activity.binding.recyclerView.adapter = activity.orderListAdapter

                        val existingList = activity.orderListAdapter.orderItems
                        // Example: a refresh on page 1 with 40 items already shown clears them and
                        // adds the new 20. On page 2, the 20 returned orders are added after the
                        // existing 20, giving 40.
                        if (activity.pageIndex == 1 && existingList.size > 0) {
                            existingList.clear()
                        }
                        existingList.addAll(orders)
                        activity.orderListAdapter.notifyDataSetChanged()
                    } else {
                        // An empty first page means the user has no orders, so the list is cleared
                        // and the empty view is shown. An empty later page just undoes the
                        // increment.
                        if (activity.pageIndex == 1) {
                            activity.orderListAdapter.orderItems.clear()
                            activity.orderListAdapter.notifyDataSetChanged()
                            activity.binding.emptyView.visibility = View.VISIBLE
                        } else {
                            activity.pageIndex -= 1
                        }
                    }
                }
                is ApiResult.Failure -> {
                    LogUtils.d("--api getOrderList() Failure == $result , ")
                    // Page 1 is never rolled back, so pageIndex stays at 1 or above.
                    if (activity.pageIndex > 1) {
                        activity.pageIndex -= 1
                    }
                }
                else -> {}
            }
            // Both finish calls run for every result type, so whichever indicator is active stops
            // spinning.
            activity.binding.refreshLayout.finishRefresh()
            activity.binding.refreshLayout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        // Closes any dialog still open before the activity is destroyed.
        DialogManager.dismissAll()
        super.onDestroy()
    }
}
