package com.peldavik.securityschool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks photos before upload: each is scaled to at most 1280 px on its longer side and saved as
 * JPEG (quality 80) in the cache folder, off the main thread; the new paths come back on the main
 * thread in the order given.
 */
public class CompressPhotoUtils {

    private static final int MAX_SIDE = 1280;

    public void CompressPhoto(final Context context, final List<String> paths, final CompressCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                for (String path : paths) {
                    result.add(compress(context, path));
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(result);
                    }
                });
            }
        }).start();
    }

    /** The compressed copy's path, or the original path when it cannot be read as an image. */
    private static String compress(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    public interface CompressCallBack {
        void success(List<String> list);
    }
}
