/*
 * Drives the text from a CountDownTimer. startCountDown turns the count into ms through
 * intervalUnit, can store the end time in SharedPreferences, and hands it to runTimer. runTimer
 * updates the text on each tick and puts normalText back at the end. resumeKeptCountDown restarts
 * the remaining time from the stored end when the view is attached again or keeping is switched
 * on. timer is non-null exactly while a count-down runs, and setNormalText and the click wrapper
 * read it. Setters return this for chaining.
 */
package com.galnelio.mall.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Button text for sending an SMS code: shows the normal text, and after startCountDown the
 * remaining time between the count-down prefix and suffix until it runs out.
 */
public class CountDownTextView extends AppCompatTextView {

    /**
     * One preferences file for all instances; entries are told apart by view id.
     */
    private static final String PREFS = "CountDownTextView";

    private String normalText = "";
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable;
    private boolean showFormatTime;
    /**
     * Unit of both the count and the tick interval; SECONDS ticks once a second.
     */
    private TimeUnit intervalUnit = TimeUnit.SECONDS;
    private CountDownTimer timer;
    private View.OnClickListener clickListener;
    private OnCountDownStartListener startListener;
    private OnCountDownTickListener tickListener;
    private OnCountDownFinishListener finishListener;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String normalText) {
        this.normalText = normalText;
        // During a count-down the text is left as it is; the new normal text shows at finish.
        if (timer == null) {
            setText(normalText);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix;
        countDownSuffix = suffix;
        return this;
    }

    /**
     * With true the end time is kept, so a count-down still running when the screen closed goes
     * on when the same view comes back.
     */
    public CountDownTextView setCloseKeepCountDown(boolean closeKeepCountDown) {
        this.closeKeepCountDown = closeKeepCountDown;
        // On a view that is already attached, switching this on resumes a stored count-down at
        // once.
        resumeKeptCountDown();
        return this;
    }

    private void resumeKeptCountDown() {
        if (closeKeepCountDown && timer == null) {
            // A missing key reads as 0, so left is negative and, like an expired end time, starts
            // nothing.
            long left = prefs().getLong(key(), 0) - System.currentTimeMillis();
            if (left > 0) {
                // A resumed count-down neither calls the start listener nor stores a new end time.
                runTimer(left);
            }
        }
    }

    /**
     * With false, taps during the count-down are ignored.
     */
    public CountDownTextView setCountDownClickable(boolean countDownClickable) {
        this.countDownClickable = countDownClickable;
        return this;
    }

    /**
     * With true the remaining time shows as HH:mm:ss, otherwise as a number in the interval unit.
     */
    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        this.showFormatTime = showFormatTime;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit intervalUnit) {
        this.intervalUnit = intervalUnit;
        return this;
    }

    public CountDownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        startListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownTickListener(OnCountDownTickListener listener) {
        tickListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
        // The wrapper is installed only through this method, so the clickable check applies only
        // after it has been called.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null && !countDownClickable) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Starts counting down time units of the interval unit, after telling the start listener.
     */
    public void startCountDown(long time) {
        if (startListener != null) {
            startListener.onStart();
        }
        // For example, 60 with SECONDS gives 60000 ms.
        long millis = intervalUnit.toMillis(time);
        if (closeKeepCountDown) {
            // The stored value is an absolute end time, now + millis, so the time spent away still
            // counts.
            prefs().edit().putLong(key(), System.currentTimeMillis() + millis).apply();
        }
        runTimer(millis);
    }

    private void runTimer(long millis) {
        // A restart cancels the previous timer, so only one timer updates the text.
        if (timer != null) {
            timer.cancel();
        }
        // One unit in ms; it is also the tick interval.
        final long interval = intervalUnit.toMillis(1);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so a 60 s count shows 60 first and 1 last.
                long units = (millisUntilFinished + interval - 1) / interval;
                setText(countDownPrefix + format(units) + countDownSuffix);
                if (tickListener != null) {
                    tickListener.onTick(units);
                }
            }

            @Override
            public void onFinish() {
                // timer is cleared before the listener runs, so the listener sees the view idle
                // and can start again.
                timer = null;
                // Removes the stored end time whether or not keeping is on.
                prefs().edit().remove(key()).apply();
                setText(normalText);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        };
        timer.start();
    }

    private String format(long units) {
        if (!showFormatTime) {
            return String.valueOf(units);
        }
        // For example, 3725 s shows as 01:02:05; with MINUTES, 90 becomes 5400 s and shows as
        // 01:30:00.
        long seconds = intervalUnit.toSeconds(units);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        // Views with the same id share one stored end time, and so do views without an id
        // (View.NO_ID).
        return "end_" + getId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks up a count-down that was still running when the view was detached.
        resumeKeptCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks on a detached view and restores the normal text; the stored end time stays,
        // so reattaching can resume.
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
        }
    }

    public interface OnCountDownStartListener {
        void onStart();
    }

    public interface OnCountDownTickListener {
        /**
         * Receives the remaining units, rounded up as shown on screen.
         */
        void onTick(long l);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
