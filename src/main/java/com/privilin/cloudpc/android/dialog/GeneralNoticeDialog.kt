package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.imageview.ShapeableImageView
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.NoticeBean
import databinding.GeneralNoticeBinding
import app.veltefen.PrefsStore
import java.util.HashMap

/**
 * Shows one notice in one of three layouts, chosen by notice.type.
 */
class GeneralNoticeDialog(context: Activity, val notice: NoticeBean) : BaseDialog(context, 2132017386) {
    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var binding: GeneralNoticeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = layoutInflater

        // 查找布局中的控件，缺少任一控件时抛出异常
        val view = inflater.inflate(2131558471, null, false)
        val ivClose = androidx.activity.o_2.B(2131362195, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362195)))
        val ivImgTextImage = androidx.activity.o_2.B(2131362607, view) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362607)))
        val llImgText = androidx.activity.o_2.B(2131362608, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362608)))
        if (androidx.activity.o_2.B(2131362609, view) as NestedScrollView? == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362609)))
        }
        val tvImgTextContent = androidx.activity.o_2.B(2131362610, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362610)))
        val tvImgTextTitle = androidx.activity.o_2.B(2131362611, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362611)))
        val ivImage = androidx.activity.o_2.B(2131362612, view) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362612)))
        val llText = androidx.activity.o_2.B(2131362613, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362613)))
        val tvTextContent = androidx.activity.o_2.B(2131362614, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362614)))
        val tvTextTitle = androidx.activity.o_2.B(2131362615, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131362615)))
        val rootLayout = view as LinearLayout
        binding = GeneralNoticeBinding(
            rootLayout, ivClose, ivImgTextImage, llImgText, tvImgTextContent,
            tvImgTextTitle, ivImage, llText, tvTextContent, tvTextTitle
        )
        setContentView(rootLayout)
        setCancelable(false)
        window!!.setDimAmount(0.7f)

        // Records the display as soon as the dialog is created, before any user action. Keys
        // include the notice id so each notice is tracked separately. Show types other than these
        // two record nothing.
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

        // Each known type makes exactly one container visible. An unknown type sets no content and
        // leaves the layout's default visibility.
        when (notice.type) {
            "img-text" -> {
                binding.ivImgTextImage.let {
                    androidx.activity.o_2.y(context, notice.image, it)
                }

                binding.tvImgTextTitle.text = notice.title
                // Turns the two-character sequence backslash-n into a real line break, so "a\nb"
                // displays on two lines.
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
                    androidx.activity.o_2.y(context, notice.image, it)
                }

                binding.apply {
                    llImgText.visibility = View.GONE
                    ivImage.visibility = View.VISIBLE
                    llText.visibility = View.GONE
                }
            }
            "text" -> {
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
        // Reported for every type, including unrecognised ones, with the id as a string.
        HashMap<String, String>().let {
            it["type"] = notice.type
            it["id"] = notice.id.toString()
            EventReporter.reportEventWithMap("1091", it)
        }
    }
}
