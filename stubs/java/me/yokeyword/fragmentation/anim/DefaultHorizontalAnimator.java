// Stand-in for the Fragmentation library (me.yokeyword): the horizontal animator, kept plain (no animation resources).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, 0, 0);
    }
}
