// Stand-in for the RxFFmpeg library: no ffmpeg is available, so a command copies its input file (after -i) to its output (last argument), reporting progress.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Command running;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Command runCommandRxJava(String[] command) {
        return new Command(command);
    }

    /** Cancels the running command; its subscriber gets onCancel. */
    public void exit() {
        Command c = running;
        if (c != null) {
            c.cancelled = true;
        }
    }

    public final class Command {
        private final String[] args;
        private volatile boolean cancelled;

        Command(String[] args) {
            this.args = args == null ? new String[0] : args;
        }

        public void subscribe(final RxFFmpegSubscriber subscriber) {
            running = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    execute(subscriber);
                }
            }, "RxFFmpeg").start();
        }

        /**
         * Codec, filter and format options are ignored: the output gets the input's bytes
         * unchanged, whereas ffmpeg would encode it as the command asks.
         */
        private void execute(RxFFmpegSubscriber subscriber) {
            String input = null;
            for (int i = 0; i + 1 < args.length; i++) {
                if ("-i".equals(args[i])) {
                    input = args[i + 1];
                }
            }
            String output = args.length > 0 ? args[args.length - 1] : null;
            long start = SystemClock.elapsedRealtime();
            File in = input == null ? null : new File(input);
            if (in == null || !in.canRead() || output == null || output.equals(input)) {
                post(subscriber, 2, 0, 0, "cannot read input " + input + " or no separate output");
                return;
            }
            File out = new File(output);
            long total = Math.max(1, in.length());
            long done = 0;
            int lastPercent = -1;
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = is.read(buf)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    os.write(buf, 0, n);
                    done += n;
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(subscriber, 1, percent, SystemClock.elapsedRealtime() - start, null);
                    }
                }
            } catch (IOException e) {
                post(subscriber, 2, 0, 0, e.toString());
                return;
            }
            if (cancelled) {
                out.delete();
                post(subscriber, 3, 0, 0, null);
            } else {
                post(subscriber, 0, 100, 0, null);
            }
        }

        /** kind: 0 finish, 1 progress, 2 error, 3 cancel. */
        private void post(final RxFFmpegSubscriber s, final int kind, final int percent, final long time, final String message) {
            if (kind != 1 && running == this) {
                running = null;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (s.isDisposed()) {
                        return;
                    }
                    if (kind == 0) {
                        s.onFinish();
                    } else if (kind == 1) {
                        s.onProgress(percent, time);
                    } else if (kind == 2) {
                        s.onError(message);
                    } else {
                        s.onCancel();
                    }
                }
            });
        }
    }
}
