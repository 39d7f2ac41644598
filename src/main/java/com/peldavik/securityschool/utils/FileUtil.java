/*
 * Writes a string to a file as UTF-8, and reads a text file back as a string. Failures are
 * returned as false or "" rather than thrown.
 */
package com.peldavik.securityschool.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {
    /**
     * Returns true only if opening, writing and closing all succeed; an existing file is
     * overwritten.
     */
    public static boolean write(String strings, String fromPath) {
        boolean result;
        try {
            File newFile = new File(fromPath);//指定保存文件的路径
            File PathDir = newFile.getParentFile();//取父目录
            if (!PathDir.isDirectory()) {
                // mkdir creates only the last missing folder, so the write fails if a higher
                // folder is also missing.
                PathDir.mkdir();//如果没有创建目录
            }
            Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fromPath), "utf-8"));
            out.write(strings);
            out.close();
            result= true;
        } catch (Exception ex) {
            ex.printStackTrace();
            result= false;
        }
        return result;
    }



    /**
     * Returns "" for an empty path, a missing file or a read error, so callers cannot tell these
     * apart from an empty file.
     */
    public static String reader(String formPath) {
        if (TextUtils.isEmpty(formPath)) {
            return "";
        }
        File formFile = new File(formPath);
        if (!formFile.exists()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(formFile));
            StringBuffer content = new StringBuffer("");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Every line gets "\n" appended, so a file with no final newline comes back with
                // one.
                content.append(line).append("\n");
            }
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
