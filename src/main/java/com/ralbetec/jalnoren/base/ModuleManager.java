package com.ralbetec.jalnoren.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the SDK modules, by name.
 */
public class ModuleManager {
    private static final Map<String, Object> MODULES = new HashMap<>();

    public static void registerModule(String name, Object module) {
        MODULES.put(name, module);
    }

    /** The module registered under name, or null when there is none of that type. */
    public static <T> T getModule(String name, Class<T> type) {
        Object module = MODULES.get(name);
        return type.isInstance(module) ? type.cast(module) : null;
    }
}
