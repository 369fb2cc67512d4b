// Stand-in for the Fragmentation library (me.yokeyword): receives exceptions the fragment transactions throw.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
