package com.galnelio.mall.listener;

/** A history list page, driven by the history host's edit button. */
public interface ChildAddListener {
    /** Leaves edit mode. */
    void historyed();

    /** Enters edit mode (or tells the host there is nothing to edit). */
    void historyClear();
}
