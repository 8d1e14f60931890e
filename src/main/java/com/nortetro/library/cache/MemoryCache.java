package com.nortetro.library.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe in-memory key/value cache shared by the whole process.
 */
public class MemoryCache {
    private static final MemoryCache INSTANCE = new MemoryCache();

    private final Map<String, Object> map = new ConcurrentHashMap<>();

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public Object get(String key) {
        return map.get(key);
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }
}
