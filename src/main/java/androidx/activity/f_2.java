package androidx.activity;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class f_2 implements Runnable {

    public final ActivityResultRegistry c;

    public final int a;

    public final ActivityResultContract.SynchronousResult b;

    public f_2(ActivityResultRegistry registry, int requestCode, ActivityResultContract.SynchronousResult result) {
        this.c = registry;
        this.a = requestCode;
        this.b = result;
    }

    @Override
    public void run() {
        Object obj = this.b.getValue();
        // A request code with no key does nothing. The callback gets the result only while its
        // launch is pending; without a callback, the result is kept until one is registered.
        this.c.dispatchResult(this.a, obj);
    }
}
