/*
 * Puts the given text on the system clipboard as a plain-text primary clip labelled "text",
 * replacing whatever clip was there.
 */
package app.veltefen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils2 {
    public static void copyToClipboard(Context context, CharSequence charSequence) {
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", charSequence));
    }
}
