/*
 * Holds integer resource identifiers for two views in this package.
 */
package androidx.activity;

public final class R$id {

    private R$id() {
    }

    public static final int report_drawn = 2131362483;


    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362881;

}
