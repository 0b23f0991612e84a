/*
 * Keeps one account record as JSON in a public file under the external storage root.
 * getThirdProcessInfo reads the file, parses it with Gson and reports each outcome to the optional
 * callback. saveProcessInfo serializes a bean or takes a string, then overwrites the file. file()
 * builds the same path on every call.
 */
package com.ralbetec.android.information_sharing;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.ralbetec.android.information_sharing.bean.InformationShareBean;
import com.ralbetec.android.information_sharing.interfaces.IProcessCallBack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 多SDK同步用户数据工具：帐号信息存于外部存储的公有目录（com.ralbetec.share/account），
 * 同一设备上本公司的应用都读写这一份
 */
public class DSUtil {
    private static final DSUtil INSTANCE = new DSUtil();

    public static DSUtil getDefault() {
        return INSTANCE;
    }

    private File file() {
        return new File(Environment.getExternalStorageDirectory(), "com.ralbetec.share/account");
    }

    /** Reads the shared account; null when there is none or it does not parse. */
    public InformationShareBean getThirdProcessInfo(Context context, IProcessCallBack callBack) {
        String src = null;
        try {
            if (file().exists()) {
                src = new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // A read error reports the file path as both info and srcInfo, along with the
            // exception text.
            if (callBack != null) callBack.fetchInfo(false, true, null, file().getPath(), file().getPath(), e.toString());
            return null;
        }
        if (src == null || src.isEmpty()) {
            // A missing file and an empty file give the same result.
            if (callBack != null) callBack.fetchInfo(false, true, null, null, null, "没有互通数据");
            return null;
        }
        try {
            InformationShareBean bean = new Gson().fromJson(src, InformationShareBean.class);
            // On success, packageName is the calling context's package, and info and srcInfo both
            // hold the raw JSON.
            if (callBack != null) callBack.fetchInfo(true, true, context == null ? null : context.getPackageName(), src, src, null);
            return bean;
        } catch (Exception e) {
            if (callBack != null) callBack.fetchInfo(false, true, null, src, null, e.toString());
            return null;
        }
    }

    public void saveProcessInfo(Context context, InformationShareBean bean, IProcessCallBack callBack) {
        saveProcessInfo(context, new Gson().toJson(bean), callBack);
    }

    /** Writes the shared account; an empty string clears it. */
    public void saveProcessInfo(Context context, String info, IProcessCallBack callBack) {
        try {
            File f = file();
            // The parent directory is created first, then Files.write replaces any earlier
            // content.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), info.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, including a null info, is rethrown unchecked, and saveInfo is not
            // called.
            throw new IllegalStateException(e);
        }
        if (callBack != null) callBack.saveInfo(info);
    }
}
