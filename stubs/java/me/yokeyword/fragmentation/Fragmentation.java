// Stand-in for the Fragmentation library (me.yokeyword): global settings installed once by the application.
package me.yokeyword.fragmentation;

import android.util.Log;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {
    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    private static volatile Fragmentation sInstance;

    private final boolean debug;
    private final int mode;
    private final ExceptionHandler handler;

    Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        mode = builder.mode;
        handler = builder.handler;
    }

    public static Fragmentation getDefault() {
        if (sInstance == null) {
            synchronized (Fragmentation.class) {
                if (sInstance == null) {
                    sInstance = new Fragmentation(new FragmentationBuilder());
                }
            }
        }
        return sInstance;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /** Hands a failed transaction to the installed handler; without one it is rethrown. */
    static void report(RuntimeException e) {
        Fragmentation f = getDefault();
        // Debug here only adds this log, and the mode shows up nowhere else; the library shows its
        // stack view by bubble or by shaking, and in debug it throws instead of calling the
        // handler.
        if (f.debug) {
            Log.w("Fragmentation", "transaction failed (stack view mode " + f.mode + ")", e);
        }
        ExceptionHandler h = f.handler;
        if (h == null) {
            throw e;
        }
        h.onException(e);
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private int mode = NONE;
        private ExceptionHandler handler;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                sInstance = new Fragmentation(this);
                return sInstance;
            }
        }
    }
}
