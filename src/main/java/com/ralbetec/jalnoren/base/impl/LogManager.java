/*
 * Formats log text and writes it to the Android log with Log.println, using the type argument as
 * the priority. log, json and xml each build one string and pass it to print, which adds a sub-tag
 * prefix and can frame the text line by line. json and xml print the raw value when formatting
 * fails.
 */
package com.ralbetec.jalnoren.base.impl;

import android.util.Log;

import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 日志输出：[子标签]前缀，可带边框，JSON与XML缩进排版
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager get() {
        return INSTANCE;
    }

    public void log(boolean printBorder, int type, String tag, List<String> subTags, Object... args) {
        StringBuilder sb = new StringBuilder();
        // A null varargs array is logged as the single word null. Every argument after the first
        // gets one leading space, so ("a", 1) gives "a 1".
        for (Object arg : args == null ? new Object[]{null} : args) {
            sb.append(sb.length() == 0 ? "" : " ").append(arg);
        }
        print(printBorder, type, tag, subTags, sb.toString());
    }

    public void json(int type, String tag, List<String> subTags, Object json) {
        String text;
        try {
            // Non-string values go through Gson. A string that starts with [ after trimming is
            // parsed as an array, and any other string as an object.
            String s = json instanceof String ? ((String) json).trim() : null;
            if (s == null) {
                text = new GsonBuilder().setPrettyPrinting().create().toJson(json);
            } else if (s.startsWith("[")) {
                text = new JSONArray(s).toString(2);
            } else {
                text = new JSONObject(s).toString(2);
            }
        } catch (Exception e) {
            // Malformed JSON text is printed exactly as it was given, without the trim.
            text = String.valueOf(json);
        }
        print(true, type, tag, subTags, text);
    }

    public void xml(int type, String tag, List<String> subTags, String xml) {
        String text;
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets a two-space indent, matching the JSON output.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            text = out.toString();
        } catch (Exception e) {
            text = String.valueOf(xml);
        }
        print(true, type, tag, subTags, text);
    }

    private void print(boolean printBorder, int type, String tag, List<String> subTags, String msg) {
        // Sub-tags ["a","b"] give the prefix "[a][b] ", and a null or empty list gives none. A
        // null tag becomes empty.
        String head = subTags == null || subTags.isEmpty() ? "" : "[" + String.join("][", subTags) + "] ";
        tag = tag == null ? "" : tag;
        if (!printBorder) {
            Log.println(type, tag, head + msg);
            return;
        }
        Log.println(type, tag, "┌──────────────────────────────");
        // The prefix sits on the first line only. Each line is framed on its own, so multi-line
        // JSON and XML stay inside the border.
        for (String line : (head + msg).split("\n")) {
            Log.println(type, tag, "│ " + line);
        }
        Log.println(type, tag, "└──────────────────────────────");
    }
}
