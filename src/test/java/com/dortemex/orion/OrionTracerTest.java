/*
 * Checks that the factory hands out one shared tracer whose string tags belong to the calling
 * thread, are read back, removed and listed as a map, and refuse null keys and values. Tags reach
 * a new child thread or a TtlCallable-wrapped pool task as a copy that the task can change without
 * touching the caller, while a pool thread started earlier sees none. Because every test shares
 * the one tracer, clearTags runs shutdown after each test so no tags carry over.
 */
package com.dortemex.orion;

import com.alibaba.ttl.TtlCallable;
import com.dortemex.orion.api.context.OrionTracer;
import org.junit.After;
import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.*;

public class OrionTracerTest {

    /**
     * Same instance in every test, which is why clearTags must empty it afterwards.
     */
    private final OrionTracer tracer = OrionTracerFactory.getTracer();

    @After
    public void clearTags() {
        tracer.shutdown();
    }

    @Test
    public void getTracerHandsOutTheOneTracer() {
        assertSame(tracer, OrionTracerFactory.getTracer());
    }

    @Test
    public void putsAndReadsBackTags() {
        tracer.put("traceId", "1");
        tracer.putAll(Collections.singletonMap("span", "2"));
        assertEquals("2", tracer.get("span"));
        tracer.remove("span");
        assertFalse(tracer.contains("span"));
        assertTrue(tracer.contains("traceId"));
        assertEquals(Collections.singletonMap("traceId", "1"), tracer.getContext());
    }

    @Test
    public void nullKeyOrValueIsRefused() {
        assertThrows(NullPointerException.class, () -> tracer.put(null, "1"));
        assertThrows(NullPointerException.class, () -> tracer.put("traceId", null));
    }

    @Test
    public void anotherThreadDoesNotSeeTheTags() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // The pool thread tags itself first, so the final check shows its tags never reach the
        // test thread.
        pool.submit(() -> tracer.put("other", "y")).get();
        tracer.put("traceId", "1");
        // This worker already existed before traceId was put, so it has nothing to read.
        assertNull(pool.submit(() -> tracer.get("traceId")).get());
        pool.shutdown();
        assertFalse(tracer.contains("other"));
    }

    @Test
    public void childThreadAndTtlTaskGetTheirOwnCopyOfTheTags() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // the worker starts before the tags are put, so only TTL can hand them on
        pool.submit(() -> { }).get();
        tracer.put("traceId", "1");
        Callable<String> task = () -> {
            String seen = tracer.get("traceId");
            tracer.put("child", "x");
            tracer.remove("traceId");
            return seen;
        };
        FutureTask<String> child = new FutureTask<>(task);
        new Thread(child).start();
        assertEquals("1", child.get());
        // The task removed traceId and added child in both runs, yet the check below still finds
        // only traceId, proving each run changed its own copy.
        assertEquals("1", pool.submit(TtlCallable.get(task)).get());
        pool.shutdown();
        assertEquals(Collections.singletonMap("traceId", "1"), tracer.getContext());
    }

    @Test
    public void shutdownClearsTheTags() {
        tracer.put("traceId", "1");
        tracer.shutdown();
        assertTrue(tracer.getContext().isEmpty());
    }
}
