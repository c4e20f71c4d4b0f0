package app.ui.listener;

import app.ui.adapter.ResolutionOptionAdapter;

/**
 * Option-select callback of a resolution chip list: keeps the adapter that owns the row and the
 * row's holder. kind 5 is a ComputerGroupAdapter row, 6 a ComputerCardAdapter row (see ClickHandler).
 */
public final class IndexedCallback implements ResolutionOptionAdapter.OptionSelectListener {
    public final Object owner;
    public final Object holder;
    public final int kind;

    public IndexedCallback(Object owner, Object holder, int kind) {
        this.owner = owner;
        this.holder = holder;
        this.kind = kind;
    }
}
