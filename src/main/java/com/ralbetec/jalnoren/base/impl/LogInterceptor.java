package com.ralbetec.jalnoren.base.impl;

import java.util.List;

/**
 * A hook on the SDK log: each enabled interceptor sees every line LogUtil writes.
 */
public interface LogInterceptor {
    String[] getTags();

    boolean isEnable();

    boolean log(boolean justLog, int level, String tag, List<String> subTags, Object... msg);

    boolean json(int level, String tag, List<String> subTags, Object json);

    boolean xml(int level, String tag, List<String> subTags, String xml);
}
