/*
 * Builds a tagged logger: tags given to the constructor or to addTags accumulate in subTagList,
 * and each json, xml or log call forwards them to the shared LogManager instance together with a
 * log level, a resolved primary tag and the payload. Overloads without a level use Log.DEBUG. When
 * no tag is supplied, the class name of the calling code is read from the stack, so the primary
 * tag defaults to the caller.
 */
package com.ralbetec.jalnoren.base.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.IMultiTagLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多标签日志实现
 */
public final class MultiTagLog implements IMultiTagLog {

    // 是否打印边框
    boolean printBorder = true;
    // 默认Tag
    String defaultTag = "";
    // 自定义Tag
    List<String> subTagList = new ArrayList<>();

    public MultiTagLog(String... tags) {
        // A null or empty varargs array leaves the tag list empty rather than failing.
        if (tags != null && tags.length > 0) {
            subTagList.addAll(Arrays.asList(tags));
        }
    }

    @Override
    public IMultiTagLog addTags(String... tags) {
        if (subTagList == null) {
            subTagList = new ArrayList<>();
        }
        subTagList.addAll(Arrays.asList(tags));
        return this;
    }

    @Override
    public IMultiTagLog printBorder() {
        this.printBorder = true;
        return this;
    }

    @Override
    public void json(Object json) {
        LogManager.get().json(Log.DEBUG, getTag(null), subTagList, json);
    }

    @Override
    public void json(String defaultTag, Object json) {
        LogManager.get().json(Log.DEBUG, getTag(defaultTag), subTagList, json);
    }

    @Override
    public void xml(String xml) {
        LogManager.get().xml(Log.DEBUG, getTag(null), subTagList, xml);
    }

    @Override
    public void xml(String defaultTag, String xml) {
        LogManager.get().xml(Log.DEBUG, getTag(defaultTag), subTagList, xml);
    }

    @Override
    public void log(Object object) {
        // The null message makes getLogTag fall back to the caller's class name.
        log(printBorder,Log.DEBUG, null, subTagList, object);
    }

    @Override
    public void log(String log, Object... args) {
        // The format string is passed on as the msg argument, which getLogTag resolves as the tag;
        // only args reach LogManager as the payload.
        log(printBorder,Log.DEBUG, log, subTagList, args);
    }

    @Override
    public void log(int type, Object object) {
        log(printBorder,type, null, subTagList, object);
    }

    @Override
    public void log(int type, String log, Object... args) {
        log(printBorder,type, log, subTagList, args);
    }

    @Override
    public void json(int type, Object json) {
        LogManager.get().json(type, getTag(null), subTagList, json);
    }

    @Override
    public void json(int type, String defaultTag, Object json) {
        LogManager.get().json(type, getTag(defaultTag), subTagList, json);
    }

    @Override
    public void xml(int type, String xml) {
        LogManager.get().xml(type, getTag(null), subTagList, xml);
    }

    @Override
    public void xml(int type, String defaultTag, String xml) {
        LogManager.get().xml(type, getTag(defaultTag), subTagList, xml);
    }

    private void log(boolean printBorder,int type, String msg, List<String> subTags, Object... args) {
        LogManager.get().log(printBorder,type, getLogTag(msg), subTagList, args);
    }

    private String getTag(@Nullable String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                // Depth 2 is counted from this lookup; any exception from it is swallowed, so the
                // null or empty tag is returned unchanged.
                tag = BBHelper.getStackClassName(2);
            } catch (Exception ignore) {
            }
        }
        return tag;
    }

    private String getLogTag(@Nullable String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                // One frame deeper than getTag, because log calls reach this lookup through the
                // private log overload as well as the public one.
                tag = BBHelper.getStackClassName(3);
            } catch (Exception ignore) {
            }
        }
        return tag;
    }
}
