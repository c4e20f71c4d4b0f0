/*
 * Collects a feedback report made of a type chosen from a grid of options, two text fields and
 * picked images, then posts it with networkClient.addFeedback. onCreate sets up the text watcher,
 * the submit button, the type grid and the image grid. The type grid's listener keeps typeIndex in
 * step with the highlighted option. submitFeedBack later reads typeIndex, both EditTexts and the
 * download URLs already in uploadedImages. A loading dialog covers the request: on success a
 * non-cancelable result dialog appears whose button closes the activity, and on failure the server
 * message appears as a toast and the form stays open.
 */
package com.privilin.cloudpc.android.ui

import app.ui.adapter.GridSpacingDecoration
import app.ui.adapter.ImagePickerAdapter
import app.ui.adapter.TextOptionAdapter
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.DialogClickListener2
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.FeedbackResultDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.UploadImageInfo
import com.privilin.cloudpc.android.network.request.FeedBackRequest
import com.privilin.hmcp.HmcpManager
import com.luck.picture.lib.entity.LocalMedia
import app.veltefen.UserSession
import databinding.ActivityFeedBackBinding
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.StringUtils
import java.util.ArrayList

class FeedBackActivity : BaseActivity<ActivityFeedBackBinding>() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Option labels come from the session's saved strings when those are non-null, otherwise from
     * the array_feedback resource. The order here is the order shown in the grid and indexed by
     * typeIndex.
     */
    private val feedBackTypes: List<String> =
        UserSession.instance.savedStrings?.toList()
            ?: try {
                Utils.getApp().resources.getStringArray(R.array.array_feedback).toList()
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                listOf(R.array.array_feedback.toString())
            }

    /**
     * Index into feedBackTypes of the selected option. It starts at the first entry and is read at
     * submit time.
     */
    private var typeIndex = DEFAULT_TYPE
    /**
     * Cloud id from the launching intent's cid extra. If it is empty at submit time, the current
     * one from HmcpManager is used instead.
     */
    private var cloudId: String? = null
    var imageAdapter: ImagePickerAdapter? = null
    /**
     * Media chosen in the picker. The same list instance is handed to ImagePickerAdapter and also
     * set as its mediaList.
     */
    private val selectedMedia = ArrayList<LocalMedia>()
    /**
     * Upload results; only entries with a non-null downloadUrl are sent with the feedback.
     */
    val uploadedImages = ArrayList<UploadImageInfo>()

    override fun initBinding(): ActivityFeedBackBinding {
        val view = layoutInflater.inflate(R.layout.activity_feed_back, null, false)
        // Bind the layout's views, failing on the first required view that is missing
        var id = R.id.btn_submit
        // id tracks the view about to be looked up, so the exception names the first one missing.
        // tv_feedback_type_label is only checked for presence and is not passed to the binding.
        val btnSubmit = ViewBindings.findChildViewById(view, R.id.btn_submit) as Button?
        if (btnSubmit != null) {
            id = R.id.et_feedback_content
            val etFeedbackContent = ViewBindings.findChildViewById(view, R.id.et_feedback_content) as EditText?
            if (etFeedbackContent != null) {
                id = R.id.et_phone
                val etPhone = ViewBindings.findChildViewById(view, R.id.et_phone) as EditText?
                if (etPhone != null) {
                    id = R.id.rv_feedback_type
                    val rvFeedbackType = ViewBindings.findChildViewById(view, R.id.rv_feedback_type) as RecyclerView?
                    if (rvFeedbackType != null) {
                        id = R.id.rv_images
                        val rvImages = ViewBindings.findChildViewById(view, R.id.rv_images) as RecyclerView?
                        if (rvImages != null) {
                            id = R.id.tv_content_count
                            val tvContentCount = ViewBindings.findChildViewById(view, R.id.tv_content_count) as TextView?
                            if (tvContentCount != null) {
                                id = R.id.tv_feedback_type_label
                                if ((ViewBindings.findChildViewById(view, R.id.tv_feedback_type_label) as TextView?) != null) {
                                    id = R.id.tv_image_label
                                    val tvImageLabel = ViewBindings.findChildViewById(view, R.id.tv_image_label) as TextView?
                                    if (tvImageLabel != null) {
                                        id = R.id.tv_image_count
                                        val tvImageCount = ViewBindings.findChildViewById(view, R.id.tv_image_count) as TextView?
                                        if (tvImageCount != null) {
                                            id = R.id.tv_content_error
                                            val tvContentError = ViewBindings.findChildViewById(view, R.id.tv_content_error) as TextView?
                                            if (tvContentError != null) {
                                                id = R.id.tv_phone_error
                                                val tvPhoneError = ViewBindings.findChildViewById(view, R.id.tv_phone_error) as TextView?
                                                if (tvPhoneError != null) {
                                                    return ActivityFeedBackBinding(
                                                        view as LinearLayout, btnSubmit, etFeedbackContent, etPhone,
                                                        rvFeedbackType, rvImages, tvContentCount, tvImageLabel, tvImageCount,
                                                        tvContentError, tvPhoneError
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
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
        EventReporter.reportEvent("1077")

        findViewById<TextView>(R.id.title)!!.setText(R.string.feedback)
        findViewById<ImageView>(R.id.back_btn)!!.setOnClickListener { finish() }

        mBinding.etFeedbackContent.addTextChangedListener(FeedBackTextWatcher(this))

        mBinding.btnSubmit.setOnClickListener(DialogClickListener2(this, 8))

        cloudId = intent.getStringExtra("cid")

        val adapter = TextOptionAdapter(this, feedBackTypes)
        mBinding.rvFeedbackType.adapter = adapter

        val layoutManager = GridLayoutManager(this, 6)
        mBinding.rvFeedbackType.layoutManager = layoutManager
        // The spacing decoration is added only when none exists, so repeated setup does not stack
        // spacing in the six-column grid.
        if (mBinding.rvFeedbackType.itemDecorationCount < 1) {
            mBinding.rvFeedbackType.addItemDecoration(GridSpacingDecoration(6, 16))
        }

        // Highlights the first option, matching the DEFAULT_TYPE starting value of typeIndex.
        adapter.selectedIndex = 0
        adapter.notifyDataSetChanged()
        // A selection is accepted only for an empty label, which falls back to the first option,
        // or for a label found in feedBackTypes, which selects the position passed by the adapter.
        // Any other label leaves typeIndex and the highlight unchanged. For example, a known label
        // at position 2 sets typeIndex to 2.
        adapter.listener = { pos, text ->
            if (TextUtils.isEmpty(text) || feedBackTypes.contains(text)) {
                typeIndex = if (TextUtils.isEmpty(text)) DEFAULT_TYPE else pos
                adapter.selectedIndex = typeIndex
                adapter.notifyDataSetChanged()
            }
        }
        adapter.notifyDataSetChanged()

        // The image count label starts at 0, and its format string is rendered as HTML.
        mBinding.tvImageCount.text = Html.fromHtml(getString(R.string.feedback_count, 0))

        imageAdapter = ImagePickerAdapter(this, mBinding.rvImages, selectedMedia)
        // Any existing decoration is removed first so spacing does not stack when the new one is
        // added.
        if (mBinding.rvImages.itemDecorationCount > 0) {
            mBinding.rvImages.removeItemDecorationAt(0)
        }
        // The column count follows the number of selected items, with a minimum of one: an empty
        // selection gives a single column, and three items give three.
        val max = if (selectedMedia.size == 0) {
            1
        } else {
            selectedMedia.size
        }

        mBinding.rvImages.addItemDecoration(GridSpacingDecoration(max, 24))
        mBinding.rvImages.layoutManager = GridLayoutManager(this, max)
        imageAdapter?.let {
            it.mediaList = selectedMedia
            it.notifyDataSetChanged()
        }
        mBinding.rvImages.adapter = imageAdapter

        imageAdapter?.notifyDataSetChanged()
    }

    fun submitFeedBack() {
        // No field is checked here; the values are sent as typed.
        val type = feedBackTypes[typeIndex]
        val mobile = mBinding.etFeedbackContent.text.toString()
        val feedBackText = mBinding.etPhone.text.toString()
        // Images without a download URL are dropped; for example, three uploads with one null URL
        // send two.
        val imgs = uploadedImages.mapNotNull { imgInfo -> imgInfo.downloadUrl }.toTypedArray()

        cloudId = if (TextUtils.isEmpty(cloudId)) HmcpManager.getInstance().cloudId else cloudId
        val feedBackRequest = FeedBackRequest(type, mobile, cloudId, imgs, feedBackText)
        // The loading dialog is shown before the request and dismissed in both the success and
        // failure branches.
        loadingDialog.showText("")
        lifecycleScope.launch {
            val result = networkClient.addFeedback(feedBackRequest)
            if (result is ApiResult.Success) {
                dismissLoading()
                LogUtils.d("--api feedBack() Success")
                LogUtils.d("--api feedBack() result = ${result.result}")
                val finishAction = { finish() }
                val builder = FeedbackResultDialog.Builder(this@FeedBackActivity)
                // The result dialog cannot be cancelled, and its secondary click finishes this
                // activity.
                builder.cancelable = false
                getColor(R.color.colorPrimary)
                builder.listener = BaseDialog.SecondaryClickListener { finishAction() }
                FeedbackResultDialog(builder).show()
            } else if (result is ApiResult.Failure) {
                dismissLoading()
                LogUtils.d("--api feedBack() Failure == ${result.msg} , ${result.errorCode}")
                val msg = result.msg
                // The failure message from the result is shown in a long toast, and the form stays
                // open for another attempt.
                ToastUtils.showLong(StringUtils.format(msg))
            }
        }
    }

    override fun onDestroy() {
        // Closes any dialogs DialogManager is tracking before the activity goes away.
        DialogManager.dismissAll()
        super.onDestroy()
    }
}
