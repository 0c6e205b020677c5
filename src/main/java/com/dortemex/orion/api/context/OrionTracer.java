/*
 * Contract for reading and writing string key-value tags in the current thread's context, with
 * shutdown discarding that context.
 */
package com.dortemex.orion.api.context;

import java.util.Map;

/**
 * Orion 用来操作tag的工具类
 */
public interface OrionTracer {

    void put(String key, String val);

    void putAll(Map<String, String> tags);

    String get(String key);

    void remove(String key);

    Map<String, String> getContext();

    boolean contains(String key);

    /**
     * 清理当前线程的ThreadLocal
     */
    void shutdown();
}
