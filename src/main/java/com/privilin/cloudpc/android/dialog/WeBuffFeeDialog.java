/*
 * Shows a non-cancellable dialog hosting a fee fragment built from feeMessage, and dismisses
 * itself when that fragment's close button is pressed.
 */
package com.privilin.cloudpc.android.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.ui.fragment.WeBuffFeeDialogFragment;

import kotlin.Unit;

public class WeBuffFeeDialog extends DialogFragment {
    public static final int DEFAULT_MODE = 0;

    public String feeMessage;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // 对话框主题资源
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 将费用片段作为子片段添加到对话框内容区域
        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.Fragment existing = childFragmentManager.findFragmentById(android.R.id.content);
        // Only a fragment of the fee type counts as restored; null or any other fragment leads to
        // a new fee fragment being built and added.
        boolean restored = existing instanceof WeBuffFeeDialogFragment;
        WeBuffFeeDialogFragment fragment;
        if (restored) {
            fragment = (WeBuffFeeDialogFragment) existing;
        } else {
            // feeMessage is read only on this path, so a restored fragment keeps the arguments it
            // was first created with.
            fragment = WeBuffFeeDialogFragment.newInstance(WeBuffFeeDialogFragment.makeArgs(feeMessage));
        }
        // Set on both paths, so a restored fragment also dismisses this dialog.
        fragment.setOnCloseButtonClickListener(v -> {
            // 处理按钮点击事件
            dismiss();
        });

        // Skipping the add for a restored fragment avoids stacking a duplicate on top of it.
        if (!restored) {
            androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragment, null);
            transaction.commit();
        }

        return dialog;
    }
}
