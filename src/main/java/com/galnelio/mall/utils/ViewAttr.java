/*
 * Holds four ints that are written only through their setters; no getters are declared.
 */
package com.galnelio.mall.utils;

/**
 * Window position and size of a view.
 */
public class ViewAttr {

    private int x;
    private int y;
    private int width;
    private int height;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
