/*
 * Reads and writes whole UTF-8 text files, finding each file by joining abPath and relativePath
 * with no separator added. So "/data/cfg/" plus "ad.json" gives "/data/cfg/ad.json", but
 * "/data/cfg" gives "/data/cfgad.json". Both methods print and swallow errors instead of throwing.
 */
package com.jalnoren.plugin.babybusad.utils;

import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件处理类
 */
public class FileUtil {

    /**
     * 读取文件中的数据
     */
    public static String readFile(String abPath, String relativePath) {
        String content = "";
        BufferedReader reader = null;
        InputStream is = null;
        InputStreamReader isr = null;
        try {
            // The file is opened only when BBFileUtil.checkFile accepts the joined path; otherwise
            // the empty string is returned.
            if (BBFileUtil.checkFile(abPath + relativePath)) {
                BBLogUtil.e("oppojson存在");
                is = new FileInputStream(abPath + relativePath);
                isr = new InputStreamReader(is, "UTF-8");
                reader = new BufferedReader(isr);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a file holding "a\nb" comes back as
                    // "ab".
                    content += line;
                }
            } else {
                BBLogUtil.e("oppojson不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(reader);
            IOUtil.close(isr);
            IOUtil.close(is);
        }
        // If reading fails partway, the text read so far is still returned.
        return content;
    }

    public static void writeFile(String content, String abPath, String relativePath) {
        File dir = null;
        try {
            dir = new File(abPath);
            // 如果文件夹不存在，则创建新的的文件夹
            if (!dir.exists()) {
                // Only abPath itself is created, so any folders inside relativePath must already
                // exist.
                dir.mkdirs();
            }
            // 将字符串写入文件
            FileOutputStream stream = new FileOutputStream(abPath
                    + relativePath);
            try {
                // String.valueOf writes null content as the text "null", and any existing file is
                // overwritten.
                stream.write(String.valueOf(content).getBytes("UTF-8"));
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
