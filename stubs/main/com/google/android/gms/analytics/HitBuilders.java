/* Stand-in for Google Analytics' HitBuilders: written from how this app calls it. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders for hit parameters. */
public class HitBuilders {

    private HitBuilders() {
    }

    /** Builds the parameters of an event hit. */
    public static class EventBuilder {

        private final Map<String, String> params = new HashMap<>();

        /** Sets the event category. */
        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        /** Sets the event action. */
        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        /** Returns a copy of the parameters set so far. */
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
