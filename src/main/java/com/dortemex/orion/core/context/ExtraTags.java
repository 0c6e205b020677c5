/*
 * Wraps a concurrent map of string tags. ConcurrentHashMap rejects null keys and values, so put,
 * get, remove and contains throw on null.
 */
package com.dortemex.orion.core.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtraTags {

    private Map<String, String> tags = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        tags.put(key, value);
    }

    public void putAll(Map<String, String> m) {
        tags.putAll(m);
    }

    public String get(String key) {
        return tags.get(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    /**
     * Exposes the backing map itself, so callers can change the tags directly through it.
     */
    public Map<String, String> getContext() {
        return tags;
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void clear() {
        tags.clear();
    }
}
