/*
 * Holds the observable state of a session screen: whether controls are shown (starting visible), a
 * progress value starting at 0, and the session duration plus upload and download byte counts,
 * each paired with a text form. Numbers start at zero and texts start empty.
 */
package com.privilin.cloudpc.android.ui.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SessionViewModel extends ViewModel {
   public final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>(Boolean.TRUE);
   public final MutableLiveData<Integer> progress = new MutableLiveData<>(Integer.valueOf(0));
   public final MutableLiveData<Long> durationMillis;
   public final MutableLiveData<String> durationText;
   public final MutableLiveData<Long> uploadBytes;
   public final MutableLiveData<String> uploadText;
   public final MutableLiveData<Long> downloadBytes;
   public final MutableLiveData<String> downloadText;

   public SessionViewModel() {
      // Long values are immutable, so the three numeric fields can start from one shared boxed
      // zero.
      Long zero = Long.valueOf(0L);
      this.durationMillis = new MutableLiveData<>(zero);
      this.durationText = new MutableLiveData<>("");
      this.uploadBytes = new MutableLiveData<>(zero);
      this.uploadText = new MutableLiveData<>("");
      this.downloadBytes = new MutableLiveData<>(zero);
      this.downloadText = new MutableLiveData<>("");
   }
}
