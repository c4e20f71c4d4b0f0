/*
 * Serves as one shared View.OnClickListener whose kind picks the action. Kind 0 copies a
 * consumption record's cid and shows a toast, and kind 1 forwards a computer's checkout to its
 * adapter listener. Kinds 2 and 3 hand off to MenuPopUtils, and any other value forwards a row's
 * child-view click to a BaseQuickAdapter's item listener. source and payload are stored untyped
 * and only cast inside the branch that kind selects.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.veltefen.ClipboardUtils2
import util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.network.entity.ConsumeDetails
import com.privilin.cloudpc.android.network.entity.UserCloudComputer
import com.privilin.cloudpc.android.widget.MenuClickListener
import com.privilin.cloudpc.android.widget.MenuPopUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 统一分发多处点击事件。
 *
 * [source] 是声明点所在的对象，[payload] 是附带的数据，[kind] 选择处理分支。
 */
class DispatchClickListener2(
    val source: Any,
    val payload: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each branch casts source and payload, so a mismatch with the kind throws
        // ClassCastException. In the fallback branch, a holder with no adapter position ends the
        // click with no callback; otherwise header rows are subtracted, so position 3 with one
        // header reports 2.
        when (kind) {
            0 -> {
                // 复制 cid 并提示
                val adapter = source as ConsumeDetailsAdapter
                val item = payload as ConsumeDetails
                ClipboardUtils2.copyToClipboard(adapter.context, item.cid.toString())
                ToastUtils.showShort(ResourceUtils.getString(R.string.copied, *arrayOfNulls(0)), *arrayOfNulls(0))
            }

            1 -> {
                val adapter = source as UserComputerAdapter
                val item = payload as UserCloudComputer

                val adapterListener = adapter.listener
                // The call is skipped when the adapter has no listener. The resolution entry is
                // looked up by selectResolutionIndex, which must be a valid index into list
                // whenever list is non-null.
                adapterListener?.onCheckoutClick(
                    adapter.getItemPosition(item),
                    item.computerInfo,
                    item.computerInfo?.list?.get(item.selectResolutionIndex)
                )
            }

            2 -> {
                MenuPopUtils.onInteractionReturnClick(source as View, payload as View, view)
            }

            3 -> {
                MenuPopUtils.onNetworkSwitchClick(source as ImageView, payload as MenuClickListener, view)
            }

            else -> {
                // 列表项子 View 的点击，按去掉头部后的位置转发给 adapter
                (payload as BaseQuickAdapter<*, *>).getOnItemClickListener()?.onItemClick(
                    payload, view,
                    (source as BaseViewHolder).bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                        ?.minus((payload as BaseQuickAdapter<*, *>).headerLayoutCount)
                        ?: return
                )
            }
        }
    }
}
