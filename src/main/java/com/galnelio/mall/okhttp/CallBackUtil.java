/*
 * OkhttpUtil calls onSuccess or onError from OkHttp's thread. onSuccess asks the subclass to turn
 * the response into a value there, then posts that value to the main thread. An IOException during
 * that parsing becomes a posted onFailure instead. CallBackString yields the body text, and
 * CallBackFile streams the body to disk while posting progress.
 */
package com.galnelio.mall.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback of an OkhttpUtil request. The body is read on OkHttp's thread; onResponse, onFailure
 * and onProgress run on the main thread.
 */
public abstract class CallBackUtil<T> {
    /**
     * One Handler on the main looper shared by every callback. Posts run in the order they were
     * made, so all of a download's onProgress posts run before its onResponse.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    /** Download progress, 0..100 of total bytes; only CallBackFile reports it. */
    public void onProgress(float progress, long total) {
    }

    /** Turns a successful response into the value handed to onResponse. */
    abstract T onParseResponse(Response response) throws IOException;

    /**
     * Called from OkHttp's thread; the post moves onFailure onto the main thread.
     */
    final void onError(final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    final void onSuccess(Call call, Response response) {
        final T result;
        try {
            // Runs on the calling thread while OkhttpUtil still holds the response open, so the
            // body is fully read before the response is closed.
            result = onParseResponse(response);
        } catch (IOException e) {
            onError(call, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    /** Hands over the body as a string. */
    public abstract static class CallBackString extends CallBackUtil<String> {
        @Override
        String onParseResponse(Response response) throws IOException {
            // Reads the whole body into memory as one string.
            return response.body().string();
        }
    }

    /** Saves the body as destDir/destFileName, creating the folder, and hands over that file. */
    public abstract static class CallBackFile extends CallBackUtil<File> {
        private final String destDir;
        private final String destFileName;

        public CallBackFile(String destDir, String destFileName) {
            this.destDir = destDir;
            this.destFileName = destFileName;
        }

        @Override
        File onParseResponse(Response response) throws IOException {
            File dir = new File(destDir);
            // An existing directory is reused. A path that is not a directory and cannot be
            // created ends in onFailure.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, destFileName);
            ResponseBody body = response.body();
            // contentLength is -1 when the size is unknown, and then no progress is reported.
            final long total = body.contentLength();
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Posts only when the whole percent changes, which caps a download at about
                    // 101 progress posts. Example: for total 200000, the first 8192-byte read
                    // gives done*100/total = 4, so it posts progress 4.096.
                    if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                        lastPercent = (int) (done * 100 / total);
                        final float progress = done * 100f / total;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgress(progress, total);
                            }
                        });
                    }
                }
            }
            return file;
        }
    }
}
