/*
 * A no-argument callback tied to a QueueDialog that does no work when invoked; the dialog it
 * stores is not read here.
 */
package com.privilin.cloudpc.android.dialog;

import callback.NoArgCallback;

/**
 * 排队弹窗的无参回调（NoArgCallback实现类）
 * 执行时不做任何处理
 */
public final class QueueDialogCallback implements NoArgCallback {
    public final QueueDialog dialog;

    /**
     * 构造方法
     * 保存外部弹窗实例引用
     */
    public QueueDialogCallback(QueueDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 执行回调逻辑
     * @return 固定返回null
     */
    @Override
    public final Object invoke() {
        return null;
    }
}
