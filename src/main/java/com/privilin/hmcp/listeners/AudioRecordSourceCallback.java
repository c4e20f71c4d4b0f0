/*
 * Audio recording callbacks: start with its RecordParameter, and stop.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.RecordParameter;

public interface AudioRecordSourceCallback {
    void onAudioRecordStart(RecordParameter parameter);
    void onAudioRecordStop();
}
