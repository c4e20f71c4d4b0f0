package androidx.activity;

import androidx.activity.result.e_2;

import contract.ResultContract;

public final class f_2 implements Runnable {

    public final ComponentActivity$b c;

    public final int a;

    public final ResultContract.ImmediateResult b;

    public f_2(ComponentActivity$b registry, int requestCode, ResultContract.ImmediateResult result) {
        this.c = registry;
        this.a = requestCode;
        this.b = result;
    }

    @Override
    public void run() {
        Object obj = this.b.value;
        e_2 e2 = this.c;
        int i = this.a;
        // A request code with no key does nothing.
        String str = (String) e2.b.get(i);
        if (str != null) {
            e_2.a_2 a2 = (e_2.a_2) e2.f.get(str);
            if (a2 != null) {
                androidx.activity.result.a_2 a4 = a2.a;
                if (a4 != null) {
                    // The callback gets the result only if the key could be removed from e;
                    // otherwise the result is dropped.
                    if (e2.e.remove(str)) {
                        a4.onActivityResult(obj);
                        return;
                    }
                    return;
                }
            }
            // Without a callback, the result is kept in g under the key.
            e2.h.remove(str);
            e2.g.put(str, obj);
        }
    }
}
