/*
 * A chainable logger: addTags and printBorder return the logger for further calls. Each json, xml
 * and log output has overloads that can also take a priority type and a default tag.
 */
package com.ralbetec.jalnoren.base.interfaces;

/**
 * 多标签日志
 */
public interface IMultiTagLog {
    IMultiTagLog addTags(String... tags);

    IMultiTagLog printBorder();

    void json(Object json);

    void json(String defaultTag, Object json);

    void json(int type, Object json);

    void json(int type, String defaultTag, Object json);

    void xml(String xml);

    void xml(String defaultTag, String xml);

    void xml(int type, String xml);

    void xml(int type, String defaultTag, String xml);

    void log(Object object);

    void log(String log, Object... args);

    void log(int type, Object object);

    void log(int type, String log, Object... args);
}
