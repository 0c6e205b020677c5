/*
 * Returns the one shared tracer instance held by the default implementation.
 */
package com.dortemex.orion;

import com.dortemex.orion.api.context.OrionTracer;
import com.dortemex.orion.core.context.DefaultOrionTracer;

public class OrionTracerFactory {

    public static OrionTracer getTracer() {
        return DefaultOrionTracer.getInstance();
    }
}
