/*
 * Shows the user's orders as a paged vertical list and the user's cards as a horizontal strip,
 * both fed by LiveData from NavViewModel. onCreateView binds the views by ID into mBinding,
 * initView wires adapters, observers and the refresh and load-more listeners, and initData starts
 * the first load. pageNo is shared state: refreshData resets it to 1, the order observer advances
 * it after each delivered page, and onLoadMoreRequested asks for whatever page it points to. The
 * card observer shows or hides the banner depending on whether any cards arrived.
 */
package com.privilin.cloudpc.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.MyCardAdapter
import app.ui.adapter.OrderDetailsAdapter
import databinding.OrderFragmentBinding
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.MyCardInfo
import com.privilin.cloudpc.android.network.entity.OrderList
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.ui.vm.NavViewModel
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.launch
import util.DialogRegistry

class OrderFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so initView and the observers must not run before that or the
     * lateinit access throws.
     */
    private lateinit var mBinding: OrderFragmentBinding

    /**
     * Next page to request; refreshData resets it to 1 and each non-null order result moves it on
     * by one.
     */
    private var pageNo: Int = 1
    private val pageSize: Int = 20
    private lateinit var viewModel: NavViewModel
    private lateinit var orderNewAdapter: OrderDetailsAdapter
    private lateinit var orderCardAdapter: MyCardAdapter

    @SuppressLint("InflateParams")
    override fun initView() {
        viewModel = ViewModelProvider(this)[NavViewModel::class.java]

        val rvHotCard = mBinding.idRvHotCard
        rvHotCard.layoutManager = LinearLayoutManager(rvHotCard.getContext(), LinearLayoutManager.HORIZONTAL, false)
        orderCardAdapter = MyCardAdapter()
        rvHotCard.adapter = orderCardAdapter
        val emptyCardView: View = LayoutInflater.from(getActivity()).inflate(R.layout.no_users_data_layout, null)
        val tipTextCard: TextView = emptyCardView.findViewById(R.id.tv_explain)!!
        tipTextCard.setText(getString(R.string.no_data))
        orderCardAdapter.setEmptyView(emptyCardView)

        val rvOrder = mBinding.idRv
        rvOrder.layoutManager = LinearLayoutManager(rvOrder.getContext())
        orderNewAdapter = OrderDetailsAdapter(rvOrder.getContext())
        rvOrder.adapter = orderNewAdapter
        val emptyRechargeView: View = LayoutInflater.from(getActivity()).inflate(R.layout.no_users_data_layout, null)
        val tipTextRecharge: TextView = emptyRechargeView.findViewById(R.id.tv_explain)!!
        tipTextRecharge.setText(getString(R.string.no_data))
        orderNewAdapter.setEmptyView(emptyRechargeView)

        // Observe order list
        viewModel.orderList.observe(viewLifecycleOwner) { selectList: OrderList? ->
            if (selectList != null) {
                // Page 1 replaces the list and later pages append. Example: after a refresh pageNo
                // is 1, the first result calls setList and pageNo becomes 2, then a load-more asks
                // for page 2, which is appended, and pageNo becomes 3.
                if (pageNo == 1) {
                    orderNewAdapter.setList(selectList.data)
                } else {
                    orderNewAdapter.addData(selectList.data)
                }
                // pageNo advances even for an empty page, but load-more is then disabled, so no
                // further page is requested until a pull-to-refresh resets it.
                pageNo++
                mBinding.idRefreshLayout.setEnableLoadMore(!selectList.data.isNullOrEmpty())
            }
        }

        // Observe user card list
        viewModel.myCards.observe(this) { cards: List<MyCardInfo>? ->
            if (cards != null) {
                // A non-empty list shows the banner and strip with the card count in the title,
                // and returning here skips the hiding of the strip below.
                if (cards.isNotEmpty()) {
                    mBinding.mClBannerRoot.visibility = View.VISIBLE
                    mBinding.idRvHotCard.visibility = View.VISIBLE
                    mBinding.idTvTLeft.text = getString(R.string.hot_title_car_cahnge, cards.size)
                    orderCardAdapter.setList(cards)
                    return@observe
                }
                mBinding.mClBannerRoot.visibility = View.GONE
            } else {
                mBinding.mClBannerRoot.visibility = View.GONE
            }

            mBinding.idRvHotCard.visibility = View.GONE
        }

        mBinding.idRefreshLayout.setOnRefreshListener {
            // The refresh indicator is closed straight away, not when the new data arrives.
            it.finishRefresh()
            this.refreshData()
        }
        // The fragment is handed to the listener object so the load can act on this fragment's
        // paging state.
        mBinding.idRefreshLayout.setOnLoadMoreListener(FragmentDialogCallback(this))
    }

    private fun refreshData() {
        // Resetting before the request makes the next order result replace the list instead of
        // appending to it.
        pageNo = 1
        viewModel.loadOrderList(1, pageSize)
        var request = CommonRequest()
        // The card fetch runs in a coroutine of viewModelScope, so it is tied to the ViewModel's
        // lifetime rather than the fragment's view.
        viewModel.viewModelScope.launch {
            viewModel.fetchMyCards(request)
        }
    }

    override fun initData() {
        // The event is reported each time initData runs, before the first load.
        EventReporter.reportEvent("1041")
        refreshData()
    }

    override fun onDestroy() {
        // Undoes the DialogRegistry.register done in onViewCreated.
        DialogRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.order_fragment, container, false)
        // i always holds the ID being checked, so if a lookup returns null the exception below
        // names the first missing view. The footer and header must exist even though the binding
        // does not keep them.
        var i = R.id.id_refresh_footer
        val idRefreshFooter = view.findViewById<BallPulseFooter>(i)
        if (idRefreshFooter != null) {
            i = R.id.id_refresh_header
            val idRefreshHeader = view.findViewById<MaterialHeader>(i)
            if (idRefreshHeader != null) {
                i = R.id.cl_banner_root
                val clBannerRoot = view.findViewById<LinearLayout>(i)
                if (clBannerRoot != null) {
                    i = R.id.id_rv_hot_card
                    val idRvHotCard = view.findViewById<RecyclerView>(i)
                    if (idRvHotCard != null) {
                        i = R.id.id_rv
                        val idRv = view.findViewById<RecyclerView>(i)
                        if (idRv != null) {
                            i = R.id.id_refresh_layout
                            val idRefreshLayout = view.findViewById<SmartRefreshLayout>(i)
                            if (idRefreshLayout != null) {
                                i = R.id.id_tv_t_left
                                val idTvTLeft = view.findViewById<TextView>(i)
                                if (idTvTLeft != null) {
                                    mBinding = OrderFragmentBinding(view, clBannerRoot, idRvHotCard, idRv, idRefreshLayout, idTvTLeft)
                                    return view
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DialogRegistry.register(this)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun onLoadMoreRequested(fragment: OrderFragment, refreshLayout: RefreshLayout) = with(fragment) {
            // Closes the load-more indicator at once and asks for page pageNo, which the order
            // observer has already moved past the last loaded page.
            refreshLayout.finishLoadMore()
            viewModel.loadOrderList(pageNo, pageSize)
        }
    }
}
