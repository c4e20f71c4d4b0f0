/*
 * Shows one notice from a NoticeBean in a non-cancelable dialog whose layout holds three
 * alternative containers, one per notice type. onCreate inflates and checks the required views and
 * records in a preferences store that the notice was shown. It then wires the close icon, fills
 * and reveals the container matching notice.type, and hides the other two. Finally it reports the
 * notice's type and id. The preference write happens when the dialog is created, not when it is
 * closed.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.NoticeBean
import databinding.GeneralNoticeBinding
import app.veltefen.PrefsStore
import com.bumptech.glide.Glide
import java.util.HashMap

class GeneralNoticeDialog(context: Activity, val notice: NoticeBean) : BaseDialog(context, R.style.CommonDialogTheme) {
    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var binding: GeneralNoticeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = layoutInflater

        // 查找布局中的控件，缺少任一控件时抛出异常
        val view = inflater.inflate(R.layout.general_notice, null, false)
        val ivClose = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_close)))
        val ivImgTextImage = ViewBindings.findChildViewById(view, R.id.iv_img_text_image) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_img_text_image)))
        val llImgText = ViewBindings.findChildViewById(view, R.id.ll_img_text) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_img_text)))
        // The scroll view is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById(view, R.id.nsv_img_text) as NestedScrollView? == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.nsv_img_text)))
        }
        val tvImgTextContent = ViewBindings.findChildViewById(view, R.id.tv_img_text_content) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_img_text_content)))
        val tvImgTextTitle = ViewBindings.findChildViewById(view, R.id.tv_img_text_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_img_text_title)))
        val ivImage = ViewBindings.findChildViewById(view, R.id.iv_image) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.iv_image)))
        val llText = ViewBindings.findChildViewById(view, R.id.ll_text) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ll_text)))
        val tvTextContent = ViewBindings.findChildViewById(view, R.id.tv_text_content) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_text_content)))
        val tvTextTitle = ViewBindings.findChildViewById(view, R.id.tv_text_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_text_title)))
        // The layout's root must be a LinearLayout, or this cast throws.
        val rootLayout = view as LinearLayout
        binding = GeneralNoticeBinding(
            rootLayout, ivClose, ivImgTextImage, llImgText, tvImgTextContent,
            tvImgTextTitle, ivImage, llText, tvTextContent, tvTextTitle
        )
        setContentView(rootLayout)
        setCancelable(false)
        // Dims whatever lies behind the dialog by 70 percent.
        window!!.setDimAmount(0.7f)

        // Records the display in the clearPadSpInfo store, keyed by notice id. For once-day, the
        // current time in milliseconds is stored under onceday plus the id, for example onceday42
        // for id 42. For once, false is stored under once plus the id. Any other showType writes
        // nothing.
        notice.showType.let {
            if (it == "once-day") {
                PrefsStore.getInstance("clearPadSpInfo").putLong(System.currentTimeMillis(), "onceday${notice.id}")
            } else if (it == "once") {
                PrefsStore.getInstance("clearPadSpInfo").putBoolean("once${notice.id}", false, false)
            }
        }

        // Only the close icon dismisses the dialog, because it is not cancelable and back presses
        // and outside taps are ignored. It reports the close and then tells the secondary listener.
        val listener = DialogClickListener2(this, 2)
        binding.ivClose.setOnClickListener(listener)

        // Each known type shows exactly one of the three containers and hides the other two. A
        // type outside these three fills and reveals nothing and leaves the layout's own
        // visibility, but the report below is still sent.
        when (notice.type) {
            "img-text" -> {
                binding.ivImgTextImage.let {
                    // Glide loads notice.image into the view asynchronously, so the rest of
                    // onCreate does not wait for the image.
                    Glide.with(context).load(notice.image).into(it)
                }

                binding.tvImgTextTitle.text = notice.title
                // Each literal backslash-and-n pair of characters in the stored content becomes a
                // real line break, so escaped text still shows on separate lines.
                val content = notice.content.replace("\\n", "\n")
                binding.tvImgTextContent.text = content

                binding.apply {
                    llImgText.visibility = View.VISIBLE
                    ivImage.visibility = View.GONE
                    llText.visibility = View.GONE
                }

            }
            "image" -> {
                binding.ivImage.let {
                    // The image-only type sets no title or body text.
                    Glide.with(context).load(notice.image).into(it)
                }

                binding.apply {
                    llImgText.visibility = View.GONE
                    ivImage.visibility = View.VISIBLE
                    llText.visibility = View.GONE
                }
            }
            "text" -> {
                // The text-only type loads no image.
                binding.tvTextTitle.text = notice.title
                val con = notice.content.replace("\\n", "\n")
                binding.tvTextContent.text = con

                binding.apply {
                    llImgText.visibility = View.GONE
                    ivImage.visibility = View.GONE
                    llText.visibility =
                        View.VISIBLE
                }
            }
        }
        // The report is sent on every onCreate after the views are filled, with the type and the
        // id as strings.
        HashMap<String, String>().let {
            it["type"] = notice.type
            it["id"] = notice.id.toString()
            EventReporter.reportEventWithMap("1091", it)
        }
    }
}
