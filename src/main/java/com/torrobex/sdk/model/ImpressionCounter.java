/*
 * Keeps nested counters: a string key maps to a SparseCounter, which maps integer indexes to
 * integer counts in a SparseIntArray. parse reads JSON of the shape {"key": {"3": 2, "7": 5}} and
 * keeps only indexes at or above includeIf. toJson writes the same shape back and leaves out empty
 * children. increment creates a child the first time a key is used, so callers need not prepare
 * keys.
 */
package com.torrobex.sdk.model;

import android.util.SparseIntArray;

import com.torrobex.sdk.config.Config;
import com.torrobex.sdk.utility.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ImpressionCounter {

    private Map<String, SparseCounter> countsByKey = null;

    public static class SparseCounter {
        private SparseIntArray counts = null;

        public SparseCounter() {
            this.counts = new SparseIntArray();
        }

        /**
         * Every key must be a decimal integer; one non-numeric key makes parseInt throw and the
         * whole child comes back null. Example: {"3":2,"7":5} with includeIf 5 keeps only 7→5.
         */
        public static SparseCounter parse(JSONObject source, int includeIf) {
            try {
                SparseCounter counter = new SparseCounter();
                Iterator<String> it = source.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    int keyInt = Integer.parseInt(key);
                    if (keyInt >= includeIf) {
                        int count = source.getInt(key);
                        counter.counts.put(keyInt, count);
                    }
                }
                return counter;
            } catch (Exception e) {
                if (Config.DEBUG) {
                    LogUtil.printStackTrace(e);
                }
                return null;
            }
        }

        /**
         * Returns null for a missing or empty counter so that the outer toJson leaves the key out.
         * SparseIntArray keeps its keys ascending, so output keys come in numeric order.
         */
        public static JSONObject toJson(SparseCounter counter) {
            if (counter == null || counter.counts == null || counter.counts.size() == 0) {
                return null;
            }
            try {
                JSONObject countsJson = new JSONObject();
                for (int index = 0; index < counter.counts.size(); index++) {
                    int key = counter.counts.keyAt(index);
                    int value = counter.counts.valueAt(index);
                    countsJson.put(String.valueOf(key), value);
                }
                return countsJson;
            } catch (Exception e) {
                if (Config.DEBUG) {
                    LogUtil.printStackTrace(e);
                }
                return null;
            }
        }

        public void increment(int key, int value) {
            // SparseIntArray.get yields 0 for an absent key, so the first increment stores value
            // itself; calling increment(4, 2) twice leaves 4→4.
            int existingValue = counts.get(key);
            counts.put(key, existingValue + value);
        }

        /**
         * Sums with plain int addition, which wraps on overflow.
         */
        public int total() {
            int total = 0;
            if (counts != null) {
                for (int index = 0; index < counts.size(); index++) {
                    int count = counts.valueAt(index);
                    total += count;
                }
            }
            return total;
        }

        @Override
        public String toString() {
            if (counts == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int index = 0; index < counts.size(); index++) {
                int key = counts.keyAt(index);
                int count = counts.valueAt(index);
                builder.append(String.format("{%d : %d}", key, count));
            }
            builder.append("]");
            return builder.toString();
        }
    }

    public ImpressionCounter() {
        countsByKey = new HashMap<String, SparseCounter>();
    }

    /**
     * A child that is not a JSON object makes getJSONObject throw, and then the whole parse
     * returns null. A child rejected by SparseCounter.parse is only skipped.
     */
    public static ImpressionCounter parse(JSONObject source, int includeIf) {
        try {
            ImpressionCounter counter = new ImpressionCounter();
            Iterator<String> it = source.keys();
            while (it.hasNext()) {
                String key = it.next();
                SparseCounter child = SparseCounter.parse(source.getJSONObject(key), includeIf);
                if (child != null) {
                    counter.countsByKey.put(key, child);
                }
            }
            return counter;
        } catch (Exception e) {
            if (Config.DEBUG) {
                LogUtil.printStackTrace(e);
            }
            return null;
        }
    }

    /**
     * Gives an empty object, not null, when every child is empty; null comes only from a null
     * counter or a JSON error.
     */
    public static JSONObject toJson(ImpressionCounter counter) {
        if (counter == null) {
            return null;
        }

        try {
            JSONObject countsJson = new JSONObject();
            if (counter.countsByKey != null) {
                for (String key : counter.countsByKey.keySet()) {
                    SparseCounter sparseCounter = counter.countsByKey.get(key);
                    if (sparseCounter != null) {
                        JSONObject obj = SparseCounter.toJson(sparseCounter);
                        if (obj != null) {
                            countsJson.put(key, obj);
                        }
                    }
                }
            }
            return countsJson;
        } catch (Exception e) {
            if (Config.DEBUG) {
                LogUtil.printStackTrace(e);
            }
            return null;
        }
    }

    public Set<String> getKeys() {
        // Returns the map's live key view, so keys added later by increment show up in it.
        return countsByKey == null ? null : countsByKey.keySet();
    }

    public SparseCounter getCounts(String key) {
        return countsByKey == null ? null : countsByKey.get(key);
    }

    /**
     * Example: increment("a", 2, 1) on an empty counter creates child "a" holding 2→1.
     */
    public void increment(String key, int index, int value) {
        if (countsByKey != null) {
            if (countsByKey.containsKey(key) == false) {
                countsByKey.put(key, new SparseCounter());
            }

            SparseCounter sparseCounter = countsByKey.get(key);
            sparseCounter.increment(index, value);
        }
    }
}
