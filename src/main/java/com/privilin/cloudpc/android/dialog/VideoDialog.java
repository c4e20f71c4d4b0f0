/*
 * Shows a non-cancellable dialog whose content is a video fragment built from videoUrl, and
 * dismisses itself when that fragment's close button is pressed.
 */
package com.privilin.cloudpc.android.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.ui.fragment.VideoDialogFragment;

import kotlin.Unit;

public class VideoDialog extends DialogFragment {
    public static final int DEFAULT_MODE = 0;

    public String videoUrl;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // 对话框主题资源
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogTheme);
        // Back presses and taps outside are both ignored, so closing goes through the fragment's
        // close button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 将视频片段作为子片段添加到对话框内容区域
        FragmentManager childFragmentManager = getChildFragmentManager();
        // After recreation the child manager may already hold the fragment, so it is reused. In
        // that case videoUrl is not read, and the fragment keeps the arguments it was first built
        // with.
        VideoDialogFragment existing = (VideoDialogFragment) childFragmentManager.findFragmentById(android.R.id.content);
        VideoDialogFragment fragment = existing != null
                ? existing
                : VideoDialogFragment.newInstance(VideoDialogFragment.makeArgs(videoUrl));
        // The listener is set on both new and restored fragments, so the close button dismisses
        // this dialog either way.
        fragment.setOnCloseButtonClickListener(v -> {
            // 处理按钮点击事件
            dismiss();
        });

        if (existing == null) {
            androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragment, null);
            transaction.commit();
        }

        return dialog;
    }
}
