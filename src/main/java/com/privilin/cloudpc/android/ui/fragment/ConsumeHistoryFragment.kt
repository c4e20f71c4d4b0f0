/*
 * Shows a paged list of consumption records with pull-to-refresh and load-more. onCreateView
 * inflates the layout, checks that each required view exists and builds the binding. initView then
 * creates the view model and the adapter with its empty view, and starts observing consumeList.
 * initData wires the refresh and load-more listeners and requests the first page. The shared
 * pageNo counter links these steps: refreshData resets it to 1, each request sends it, and each
 * non-null result advances it, so page 1 replaces the list and later pages append to it.
 */
package com.privilin.cloudpc.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ConsumeDetailsAdapter
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.ui.vm.NavViewModel
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import util.DialogRegistry
import databinding.ConsumeHistoryBinding

class ConsumeHistoryFragment : BaseFragment() {
    /**
     * Holds the next page to request, and tells the observer whether a result replaces the list
     * (1) or appends to it (anything higher).
     */
    private var pageNo = 1
    private val pageSize = 20

    private lateinit var consumeHistoryAdapter: ConsumeDetailsAdapter

    private lateinit var viewModel: NavViewModel

    /**
     * Assigned in onCreateView, so onCreateView must run before initView or initData reads it.
     */
    private lateinit var mBinding: ConsumeHistoryBinding

    override
    fun onDestroy() {
        DialogRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DialogRegistry.register(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override
    fun initView() {
        // Scoped to this fragment, and used later by the listeners set in initData and by
        // refreshData, so initView must run before them.
        viewModel = ViewModelProvider(this).get(NavViewModel::class.java)

        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context) // 设置布局管理器
            consumeHistoryAdapter = ConsumeDetailsAdapter(context)
            adapter = consumeHistoryAdapter
            val emptyViewHome: View =
                LayoutInflater.from(activity).inflate(R.layout.rv_empty_view, null)
            val emptyViewText = emptyViewHome.findViewById<TextView>(R.id.tv_empty_desc)!!
            emptyViewText.text = getString(R.string.consume_list)
            consumeHistoryAdapter.setEmptyView(emptyViewHome)
        }
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.consumeList.observe(viewLifecycleOwner) {
            if (it != null) {
                // Example: a refresh sets pageNo to 1, so the result replaces the list and pageNo
                // becomes 2; the next load-more then requests page 2 and its rows are appended.
                if (pageNo == 1) {
                    consumeHistoryAdapter.setList(it.data)
                } else {
                    consumeHistoryAdapter.addData(it.data)
                }
                // Advances even when the page is empty, because it runs for any non-null result.
                pageNo++
                val dataNotEmpty = !it.data.isNullOrEmpty()
                // An empty or null page disables load-more, but a short page that is not empty
                // leaves it enabled.
                mBinding.refreshLayout.setEnableLoadMore(dataNotEmpty)
            }
        }
    }

    override fun initData() {
        EventReporter.reportEvent("1042")

        mBinding.refreshLayout.apply {
            setOnLoadMoreListener {
                // Ends the load-more indicator at once, without waiting for the request to return.
                it.finishLoadMore()
                viewModel.loadConsumeList(pageNo, pageSize)
            }
            setOnRefreshListener {
                it.finishRefresh()
                refreshData()
            }
        }
        // Requests the first page when the fragment starts.
        refreshData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.consume_history, container, false)
        // Each missing view throws through getMissingViewImpl; its Nothing return type means the
        // return branch never completes.
        val footer =
            view.findViewById<BallPulseFooter>(R.id.refreshfooterview)
                ?: return view.getMissingViewImpl(R.id.refreshfooterview)
        val header =
            view.findViewById<MaterialHeader>(R.id.refreshHeader)
                ?: return view.getMissingViewImpl(R.id.refreshHeader)
        val recyclerView =
            view.findViewById<RecyclerView>(R.id.recycler_view)
                ?: return view.getMissingViewImpl(R.id.recycler_view)
        val refreshLayout =
            view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                ?: return view.getMissingViewImpl(R.id.refreshLayout)
        // Fails with ClassCastException if the layout root is not a LinearLayout.
        val rootView = view as LinearLayout
        mBinding =
            ConsumeHistoryBinding(rootView, recyclerView, refreshLayout)
        return view
    }

    private fun View.getMissingViewImpl(resId: Int): Nothing =
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(resId)}")

    private fun refreshData() {
        // Resetting to 1 makes the observer replace the list rather than append to it.
        pageNo = 1
        viewModel.loadConsumeList(pageNo, pageSize)
    }
}
