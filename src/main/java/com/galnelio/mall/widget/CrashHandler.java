/*
 * Installs one shared instance as the process-wide default uncaught-exception handler and
 * remembers the handler that was installed before it. init must run before a crash, because
 * uncaughtException reads the stored context to find the files directory. On a crash it writes the
 * thread name and stack trace to a timestamped log, then calls the earlier handler if there was
 * one.
 */
package com.galnelio.mall.widget;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to files/crash/ and then passes it on to the handler that was the
 * default before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept instead of the one passed in, so the singleton does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        // A second init must not make this handler its own successor.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // Names have one-second resolution, so two crashes in the same second share a file
            // name and the second write replaces the first.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
                writer.println("thread: " + thread.getName());
                ex.printStackTrace(writer);
            }
        } catch (Exception e) {
            // A failure while writing is only logged, so the crash still reaches the earlier
            // handler below.
            Log.e("CrashHandler", "crash log not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
