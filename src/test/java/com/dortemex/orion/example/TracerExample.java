/*
 * Tags the main thread, prints what a new child thread and a TtlRunnable-wrapped pool task read,
 * then clears the tags with shutdown and prints the empty result.
 */
package com.dortemex.orion.example;

import com.alibaba.ttl.TtlRunnable;
import com.dortemex.orion.OrionTracerFactory;
import com.dortemex.orion.api.context.OrionTracer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tags the main thread, prints what a child thread and a TTL-wrapped pool task read, then clears the tags.
 */
public class TracerExample {

    public static void main(String[] args) throws Exception {
        OrionTracer tracer = OrionTracerFactory.getTracer();
        tracer.put("traceId", "1");
        tracer.put("user", "alice");
        System.out.println("main thread:   " + tracer.getContext());

        // Created after both puts, so the child starts with its own copy of the tags.
        Thread child = new Thread(() -> System.out.println("child thread:  " + tracer.getContext()));
        child.start();
        child.join();

        ExecutorService pool = Executors.newSingleThreadExecutor();
        // TtlRunnable.get captures the main thread's tags at wrap time and hands them to whichever
        // pool thread runs the task.
        pool.submit(TtlRunnable.get(() -> System.out.println("TTL pool task: " + tracer.getContext()))).get();
        pool.shutdown();

        tracer.shutdown();
        System.out.println("after shutdown: " + tracer.getContext());
    }
}
