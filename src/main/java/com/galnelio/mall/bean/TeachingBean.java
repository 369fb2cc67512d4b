/*
 * Holds the fields of one display item: an image given either as a String or as an int, a text, a
 * type, numeric display values and a selection flag. Each constructor sets only its own subset and
 * leaves the rest at Java defaults (null, 0, 0f, false), so readers must know which constructor
 * built an instance. Every field also has a plain getter and setter, and the six coordinates can
 * be set only through setters.
 */
package com.galnelio.mall.bean;

public class TeachingBean {
    private String img;
    private float window;
    private int imgInt;
    private String text;
    private String type;
    private int showText;
    private int hight;
    private boolean isChick;
    /**
     * No constructor sets these six, so they read 0 until setX1 through setY3 are called.
     */
    private int x1, x2, x3, y1, y2, y3;

    public int getX1() {
        return x1;
    }

    public void setX1(int x1) {
        this.x1 = x1;
    }

    public int getX2() {
        return x2;
    }

    public void setX2(int x2) {
        this.x2 = x2;
    }

    public int getX3() {
        return x3;
    }

    public void setX3(int x3) {
        this.x3 = x3;
    }

    public int getY1() {
        return y1;
    }

    public void setY1(int y1) {
        this.y1 = y1;
    }

    public int getY2() {
        return y2;
    }

    public void setY2(int y2) {
        this.y2 = y2;
    }

    public int getY3() {
        return y3;
    }

    public void setY3(int y3) {
        this.y3 = y3;
    }

    public float getWindow() {
        return window;
    }

    public void setWindow(float window) {
        this.window = window;
    }

    /**
     * Overloads differ by image type: a String goes to img and an int goes to imgInt, and the
     * unused one stays null or 0.
     */
    public TeachingBean(String img, float window) {
        this.img = img;
        this.window = window;
    }

    /**
     * A call with two ints, such as new TeachingBean(5, 2), lands here because int widens to
     * float, giving window 2.0f.
     */
    public TeachingBean(int imgInt, float window) {
        this.imgInt = imgInt;
        this.window = window;
    }

    public TeachingBean(int imgInt, boolean isChick) {
        this.imgInt = imgInt;
        this.isChick = isChick;
    }

    public TeachingBean(int imgInt, String text, boolean isChick) {
        this.imgInt = imgInt;
        this.text = text;
        this.isChick = isChick;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public int getImgInt() {
        return imgInt;
    }

    public void setImgInt(int imgInt) {
        this.imgInt = imgInt;
    }

    public int getShowText() {
        return showText;
    }

    /**
     * Exposed as the property "chick": the getter is isChick() and the setter is
     * setChick(boolean), following JavaBeans boolean naming.
     */
    public boolean isChick() {
        return isChick;
    }

    public void setChick(boolean chick) {
        isChick = chick;
    }

    public void setShowText(int showText) {
        this.showText = showText;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TeachingBean(String img, String text, String type) {
        this.img = img;
        this.text = text;
        this.type = type;
    }

    public TeachingBean(int imgInt, String text, String type) {
        this.imgInt = imgInt;
        this.text = text;
        this.type = type;
    }

    /**
     * Three ints select this overload, while a String first argument selects the text-based one at
     * the end of the class.
     */
    public TeachingBean(int imgInt, int showText, int hight) {
        this.imgInt = imgInt;
        this.showText = showText;
        this.hight = hight;
    }

    public TeachingBean(String img, String text, String type, int showText) {
        this.img = img;
        this.text = text;
        this.type = type;
        this.showText = showText;
    }

    public TeachingBean(String text) {
        this.text = text;
    }

    public TeachingBean(String text, int showText) {
        this.text = text;
        this.showText = showText;
    }

    public TeachingBean(int imgInt, String type) {
        this.imgInt = imgInt;
        this.type = type;
    }

    /**
     * The only constructor that sets five fields; imgInt, window, hight and the coordinates stay
     * at their defaults.
     */
    public TeachingBean(String img, String text, String type, int showText, boolean isChick) {
        this.img = img;
        this.text = text;
        this.type = type;
        this.showText = showText;
        this.isChick = isChick;
    }

    public TeachingBean(String text, boolean isChick) {
        this.text = text;
        this.isChick = isChick;
    }

    public TeachingBean(String text, int showText, int hight) {
        this.text = text;
        this.showText = showText;
        this.hight = hight;
    }
}
