// Stand-in for the PianoKeyBoard library: one key of the keyboard (code, colour, choose state).
package tech.oom.library.keyBoard;

public class Key {
    /** Key codes count all 88 keys from the left: A0 is 21, C2 is 36 (the game's note 1), C8 is 108. */
    private final int keyCode;
    private final boolean black;
    boolean chosen;
    private int first;

    Key(int keyCode) {
        this.keyCode = keyCode;
        int inOctave = keyCode % 12;
        black = inOctave == 1 || inOctave == 3 || inOctave == 6 || inOctave == 8 || inOctave == 10;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /** The game's note number of this key (key code less 35): C2 is 1. */
    public int getKeyCodeChoose() {
        return keyCode - 35;
    }

    /** In choose mode: 1 when the last tap selected this key, 0 when it unselected it. */
    public int getFirst() {
        return first;
    }

    boolean isBlack() {
        return black;
    }

    void toggleChosen() {
        chosen = !chosen;
        first = chosen ? 1 : 0;
    }
}
