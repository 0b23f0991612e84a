package com.jalnoren.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNoEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    /** Whether index is a valid position in the list. */
    public static boolean checkIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }
}
