/*
 * Keeps one tag map per thread in a transmittable thread-local and sends every tracer call to that
 * map. The map is created on first access. A single instance is built when the class loads and is
 * shared by all callers. Shutdown drops the current thread's map, so the next call starts with an
 * empty one.
 */
package com.dortemex.orion.core.context;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.dortemex.orion.api.context.OrionTracer;

import java.util.Map;

/**
 * 使用 {@link com.alibaba.ttl.TransmittableThreadLocal} 存储上下文扩展信息
 * one thread one {@link com.dortemex.orion.core.context.ExtraTags}
 */
public class DefaultOrionTracer implements OrionTracer {

    /**
     * TTL hands child threads and TTL-wrapped tasks their own ExtraTags, a copy of the
     * parent's tags, so their changes stay in their own thread.
     */
    private final TransmittableThreadLocal<ExtraTags> context = new TransmittableThreadLocal<ExtraTags>() {
        @Override
        public ExtraTags copy(ExtraTags parent) {
            ExtraTags tags = new ExtraTags();
            tags.putAll(parent.getContext());
            return tags;
        }

        // Threads created directly, not through TTL wrapping, also get a copy rather than the
        // parent's own object.
        @Override
        protected ExtraTags childValue(ExtraTags parent) {
            return copy(parent);
        }
    };

    public static OrionTracer getInstance() {
        return INSTANCE;
    }

    private static final OrionTracer INSTANCE = new DefaultOrionTracer();

    private DefaultOrionTracer() {
    }

    @Override
    public void put(String tag, String value) {
        getCurrentContext().put(tag, value);
    }

    @Override
    public void putAll(Map<String, String> tags) {
        getCurrentContext().putAll(tags);
    }

    @Override
    public String get(String tag) {
        return getCurrentContext().get(tag);
    }

    @Override
    public void remove(String tag) {
        getCurrentContext().remove(tag);
    }

    @Override
    public Map<String, String> getContext() {
        // This returns the live backing map, not a snapshot, so edits made through it change this
        // thread's tags.
        return getCurrentContext().getContext();
    }

    @Override
    public boolean contains(String key) {
        return getCurrentContext().contains(key);
    }

    @Override
    public void shutdown() {
        context.remove();
    }

    /**
     * Creating the map here means callers never see null, including right after shutdown. Only
     * this thread sets its own value, so both reads return the same object.
     */
    private ExtraTags getCurrentContext() {
        if (context.get() == null) {
            context.set(new ExtraTags());
        }
        return context.get();
    }
}
