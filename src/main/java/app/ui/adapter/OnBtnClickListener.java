/*
 * Callback for a button tap on a cloud game item, giving its position, the item and a type code.
 */
package app.ui.adapter;

import com.privilin.cloudpc.android.network.entity.CloudGameItem;

public interface OnBtnClickListener {
    void onBtnClick(int position, CloudGameItem entity, int type);
}
