// Stand-in for the PianoKeyBoard library: an 88-key piano keyboard drawn with Canvas, showing a window of keys from a white-key position.
package tech.oom.library.keyBoard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tech.oom.library.sound.SoundPlayUtils;

public class PianoKeyBoard extends View {
    public interface KeyListener {
        void onKeyPressed(Key key);

        void onKeyUp(Key key);

        void currentFirstKeyPosition(int position);
    }

    private static final int FIRST_CODE = 21;
    private static final int KEY_COUNT = 88;
    private static final int WHITE_COUNT = 52;

    private final Key[] keys = new Key[KEY_COUNT];
    /** For each key, the position of its white key or of the white key left of it. */
    private final int[] whitePos = new int[KEY_COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int firstWhite;
    private KeyListener keyListener;
    private boolean playSound;
    private Drawable whitePressedDrawable;
    private boolean mistakes;
    private boolean choose;
    private Key pressed;

    public PianoKeyBoard(Context context) {
        this(context, null);
    }

    public PianoKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PianoKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int white = -1;
        for (int i = 0; i < KEY_COUNT; i++) {
            keys[i] = new Key(FIRST_CODE + i);
            if (!keys[i].isBlack()) {
                white++;
            }
            whitePos[i] = white;
        }
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setIsPlaySound(boolean playSound) {
        this.playSound = playSound;
    }

    public void setWhiteKeyPressedDrawable(Drawable drawable) {
        whitePressedDrawable = drawable;
        invalidate();
    }

    /** true: the pressed key is drawn as a wrong one (red); false: as a right one. */
    public void setMistakes(boolean mistakes) {
        this.mistakes = mistakes;
        invalidate();
    }

    /** Choose mode: each tap selects or unselects the key. */
    public void setChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }

    public void setAll() {
        for (Key key : keys) {
            key.chosen = true;
        }
        invalidate();
    }

    public void setAllClear() {
        for (Key key : keys) {
            key.chosen = false;
        }
        invalidate();
    }

    /** Shows the keyboard from the given white key on (0 is A0, 9 is C2, 16 is C3). */
    public void moveToPosition(int position) {
        firstWhite = Math.max(0, Math.min(position, WHITE_COUNT - 1));
        invalidate();
        if (keyListener != null) {
            keyListener.currentFirstKeyPosition(firstWhite);
        }
    }

    private float whiteWidth() {
        return Math.max(getHeight() * 0.25f, getWidth() / (float) WHITE_COUNT);
    }

    /** The first shown white key; the window never runs past the last key. */
    private int shownFirst() {
        int fits = (int) (getWidth() / Math.max(1f, whiteWidth()));
        return Math.max(0, Math.min(firstWhite, WHITE_COUNT - fits));
    }

    private void keyRect(int index, RectF out) {
        float ww = whiteWidth();
        float left = (whitePos[index] - shownFirst()) * ww;
        if (keys[index].isBlack()) {
            float bw = ww * 0.6f;
            out.set(left + ww - bw / 2, 0, left + ww + bw / 2, getHeight() * 0.62f);
        } else {
            out.set(left, 0, left + ww, getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(whiteWidth() * 0.35f);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < KEY_COUNT; i++) {
                Key key = keys[i];
                if (key.isBlack() != (pass == 1)) {
                    continue;
                }
                keyRect(i, rect);
                if (rect.right < 0 || rect.left > getWidth()) {
                    continue;
                }
                drawKey(canvas, key);
            }
        }
    }

    private void drawKey(Canvas canvas, Key key) {
        boolean black = key.isBlack();
        paint.setStyle(Paint.Style.FILL);
        if (key == pressed && !mistakes && !black && whitePressedDrawable != null) {
            whitePressedDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            whitePressedDrawable.draw(canvas);
        } else {
            int color;
            if (key == pressed) {
                color = mistakes ? Color.parseColor(black ? "#B71C1C" : "#EF5350") : Color.parseColor(black ? "#1B5E20" : "#81C784");
            } else if (choose && key.chosen) {
                color = Color.parseColor(black ? "#1565C0" : "#90CAF9");
            } else {
                color = black ? Color.parseColor("#212121") : Color.WHITE;
            }
            paint.setColor(color);
            canvas.drawRect(rect, paint);
        }
        if (!black) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#616161"));
            canvas.drawRect(rect, paint);
            if (key.getKeyCode() % 12 == 0) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText("C" + (key.getKeyCode() / 12 - 1), rect.centerX(), rect.bottom - paint.getTextSize() / 2, paint);
            }
        }
    }

    private Key keyAt(float x, float y) {
        for (int pass = 1; pass >= 0; pass--) {
            for (int i = 0; i < KEY_COUNT; i++) {
                if (keys[i].isBlack() == (pass == 1)) {
                    keyRect(i, rect);
                    if (rect.contains(x, y)) {
                        return keys[i];
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = keyAt(event.getX(), event.getY());
                if (pressed != null) {
                    if (playSound) {
                        SoundPlayUtils.play(pressed.getKeyCode());
                    }
                    if (keyListener != null) {
                        keyListener.onKeyPressed(pressed);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                Key key = pressed;
                pressed = null;
                invalidate();
                if (key != null) {
                    if (choose) {
                        key.toggleChosen();
                    }
                    if (keyListener != null) {
                        keyListener.onKeyUp(key);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
