package org.zallenor;

import java.util.Locale;

/**
 * Stand-in for org.zallenor.SessionDescription of the renamed WebRTC, which cannot be had here.
 */
public class SessionDescription {
    /** Kind of description. */
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
