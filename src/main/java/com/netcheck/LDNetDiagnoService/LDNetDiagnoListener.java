package com.netcheck.LDNetDiagnoService;

import java.util.List;

public interface LDNetDiagnoListener {
    void OnNetDiagnoUpdated(String log);
    void OnNetDiagnoFinished(String log, List source);
}
