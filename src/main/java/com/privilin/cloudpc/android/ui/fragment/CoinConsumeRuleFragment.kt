/*
 * Lists coin consumption rules for each computer group in a RecyclerView, using data from
 * NavViewModel. Each resume asks the view model to refresh. Each non-null value that
 * cloudComputerData emits rebuilds the layout manager and a new GroupAdapter with an empty-state
 * view. The observer is attached in initView. onViewCreated only registers with DialogRegistry,
 * and onDestroy unregisters.
 */
package com.privilin.cloudpc.android.ui.fragment

import app.ui.adapter.GroupAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.ui.vm.NavViewModel
import util.DialogRegistry
import databinding.CoinConsumeRuleBinding

class CoinConsumeRuleFragment : BaseFragment() {
    private lateinit var mBinding: CoinConsumeRuleBinding
    private lateinit var coinRuleAdapter: GroupAdapter
    private lateinit var viewModel: NavViewModel

    private fun refreshData() {
        // The result arrives through the cloudComputerData observer in initView.
        viewModel.refreshCloudComputerData()
    }

    override fun initView() {
        // Scoped to this fragment, so the data is not shared with the activity.
        viewModel = ViewModelProvider(this).get(NavViewModel::class.java)
        // Uses the fragment as the lifecycle owner, so updates stop once the fragment is
        // destroyed.
        viewModel.cloudComputerData.observe(this) {
            it?.let {
                val context = mBinding.rvRule.context
                // A new layout manager and adapter are made on every emission, not just the first.
                mBinding.rvRule.layoutManager = LinearLayoutManager(context)
                val mutableList = it.computerGroupList
                // The width is read when the data arrives; a 720 px list gives 120, but an
                // unmeasured list gives 0.
                val width = mBinding.rvRule.width / 6
                coinRuleAdapter = GroupAdapter(width, mutableList)
                val inflater = LayoutInflater.from(activity)
                // Inflated without a parent, so layout params from the root of
                // cloud_computer_empty are not applied.
                val emptyView = inflater.inflate(R.layout.cloud_computer_empty, null)
                // Throws if the empty layout lacks tv_empty.
                val emptyMsg = emptyView.findViewById<TextView>(R.id.tv_empty)!!
                emptyMsg.text = getString(R.string.list_no_data2)
                coinRuleAdapter.setEmptyView(emptyView)
                mBinding.rvRule.adapter = coinRuleAdapter
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.coin_consume_rule, container, false)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.rv_rule)
            ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.rv_rule)}")
        mBinding = CoinConsumeRuleBinding(inflate as LinearLayout, recyclerView)
        return mBinding.root
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DialogRegistry.register(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads each time the fragment returns to the
        // foreground.
        refreshData()
    }

    override fun onDestroy() {
        DialogRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
