package com.netcheck.LDNetDiagnoService;

import java.util.List;

/**
 * Progress and result of a network diagnosis ({@link LDNetDiagnoService}).
 */
public interface LDNetDiagnoListener {
    /** A line of the diagnosis log as it is written. */
    void OnNetDiagnoUpdated(String log);

    /** The whole log, and one entry per hop of the trace. */
    void OnNetDiagnoFinished(String log, List source);
}
