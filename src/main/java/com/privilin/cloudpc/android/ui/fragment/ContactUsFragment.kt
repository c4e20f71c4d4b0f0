/*
 * Shows a static contact page. onCreateView inflates the contact_us layout, checks that the
 * contact text view exists and wraps the root view in a binding. onViewCreated registers with
 * DialogRegistry, then calls initView, which reports an event, and initData, which does nothing;
 * onDestroy unregisters.
 */
package com.privilin.cloudpc.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.network.EventReporter
import util.DialogRegistry
import databinding.ContactUsBinding

class ContactUsFragment : BaseFragment() {
    private lateinit var mBinding: ContactUsBinding

    override fun initData() {
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.contact_us, container, false)
        val contactUsTextView =
            view.findViewById<TextView>(R.id.contactUsTextView)
                ?: return view.getMissingViewImpl(R.id.contactUsTextView)
        // Throws ClassCastException if the layout root is not a LinearLayout.
        val rootView = view as LinearLayout
        mBinding = ContactUsBinding(rootView)
        return view
    }

    private fun View.getMissingViewImpl(resId: Int): Nothing =
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(resId)}")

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
        // Called here after super, so the event is reported once for each view creation.
        initView()
        initData()
    }

    override
    fun initView() {
        EventReporter.reportEvent("1043")
    }
}
