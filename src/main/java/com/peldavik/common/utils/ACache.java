/*
 * Each key becomes a file named by the key's hashCode inside an ACache folder under the app cache
 * directory. put overwrites that file with the value's UTF-8 bytes, and getAsString reads the
 * whole file back and decodes it.
 */
package com.peldavik.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Small string cache kept as one file a key under the app's cache folder.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        // Runs on every get. An existing folder is left as it is.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // Opening the stream replaces any earlier value. A failed write is not reported to the
        // caller.
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException ignored) {
        }
    }

    /**
     * @return the stored text, or null when nothing was stored under the key
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length. The loop keeps reading because one read may
        // return fewer bytes, and at end of stream it stops and decodes only the bytes read.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    private File newFile(String key) {
        // The file name is the decimal hashCode, so "Aa" and "BB" both map to 2112 and share one
        // file. A negative hash keeps its minus sign.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }
}
