/*
 * Downloads a URL with OkHttp and saves the response body to a file, reporting through one
 * ProgressListener. download() enqueues the request asynchronously. A network error or a
 * non-success status calls onFail. A successful body goes to saveFile, which copies the stream on
 * a new thread, reports progress in steps larger than one percent, and calls onCompleted with the
 * file. None of the listener callbacks run on the main thread.
 */
package com.peldavik.securityschool.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 联网下载图片的工具，利用okhttp
 */

public class DownloadUtil {
    private ProgressListener progressListener;

    public DownloadUtil() {

    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Builds a new OkHttpClient for every call; the method returns at once, before any data
     * arrives.
     */
    public void download(String url, final String destFileDir, final String destFileName) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (progressListener != null) {
                    progressListener.onFail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the unsuccessful response releases its connection before onFail is
                // reported.
                if (!response.isSuccessful()) {
                    response.close();
                    if (progressListener != null) {
                        progressListener.onFail();
                    }
                    return;
                }
                // The body is read after onResponse returns, on the thread that saveFile starts.
                saveFile(response.body(), destFileDir, destFileName);
            }
        });
    }

    private void saveFile(final ResponseBody responseBody, final String destFileDir, final String destFileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = responseBody.byteStream();
                    // contentLength() is -1 when the server does not send a length; progress then
                    // stays negative and no progress is ever reported.
                    long total = responseBody.contentLength();
                    File dir = new File(destFileDir);
                    if (!dir.exists()) {

                        dir.mkdirs();
                    }
                    File file = new File(dir, destFileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    float lastProgress = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, total 10000 and sum 2048 gives 20.48, which is rounded to
                        // 20.5 on the next line.
                        float progress = sum * 100 / (total * 1.0f);
                        progress = getFormatProgress(progress);
                        // Reports only jumps of more than one point; after 20.5 is reported, the
                        // next report needs a value above 21.5.
                        if (progress > lastProgress + 1 && progressListener != null) {
                            lastProgress = progress;
                            progressListener.onProgressChanged(lastProgress);
                        }
                    }
                    fos.flush();
                    if (progressListener != null) {
                        // Called after flush but before the streams are closed in finally. Any
                        // exception while reading or writing calls onFail instead.
                        progressListener.onCompleted(file);
                    }
                } catch (Exception e) {
                    if (progressListener != null) {
                        progressListener.onFail();
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Has its own try, so a failure closing the input stream still lets the output
                    // stream be closed.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }
        }).start();
    }

    // 固定使用点作小数点，保证格式化后的字符串能被Float解析
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    {
        // Keeps at most one decimal digit, for example 33.333 becomes "33.3". Progress stays at or
        // below 100, so no grouping comma reaches Float.valueOf.
        numberFormat.setMaximumFractionDigits(1);
    }

    private float getFormatProgress(float progress) {
        String pg = numberFormat.format(progress);
        return Float.valueOf(pg);
    }

    public interface ProgressListener {
        void onProgressChanged(float progress);

        void onFail();

        void onCompleted(File file);
    }
}
