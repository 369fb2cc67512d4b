/*
 * Holds per-item state: number, img, imgUrl, lin, post, o2, a shown flag, and references to an
 * Android View and PopupWindow. Each constructor fills a different subset of fields; whatever it
 * skips keeps its Java default and reads as 0, false or null until a setter changes it.
 */
package com.galnelio.mall.bean;

import android.view.View;
import android.widget.PopupWindow;

/**
 * No no-argument constructor is declared, so callers must pick one of the overloads below.
 */
public class RecognitionBean {
    private int number;
    private String imgUrl; //图片url
    private int img;
    private int lin;
    private boolean isShow;
    private int post;
    /**
     * Holds strong references to the View and the PopupWindow, so both stay reachable for as long
     * as this object is.
     */
    private View view;
    private PopupWindow popupWindow;

    private int o2;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public RecognitionBean(int number, PopupWindow popupWindow) {
        this.number = number;
        this.popupWindow = popupWindow;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Setter for isShow under JavaBeans naming; together with isShow() it forms a property called
     * show.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public int getO2() {
        return o2;
    }

    public void setO2(int o2) {
        this.o2 = o2;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLin() {
        return lin;
    }

    public void setLin(int lin) {
        this.lin = lin;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public RecognitionBean(int post) {
        this.post = post;
    }

    /**
     * The (int, int, int) and (int, int, boolean) overloads differ only in the type of the third
     * argument: new RecognitionBean(3, 2, true) sets number 3, lin 2 and isShow true, and leaves
     * img and post at 0 and view null.
     */
    public RecognitionBean(int number, int lin, int img) {
        this.number = number;
        this.lin = lin;
        this.img = img;
    }

    public RecognitionBean(int number, int lin, boolean isShow) {
        this.number = number;
        this.lin = lin;
        this.isShow = isShow;
    }

    public RecognitionBean(int post, boolean isShow) {
        this.post = post;
        this.isShow = isShow;
    }

    public RecognitionBean(int number, int lin, int img, int post) {
        this.number = number;
        this.lin = lin;
        this.img = img;
        this.post = post;
    }

    /**
     * The first argument here is img, not number as in most other overloads; passing a String
     * second selects this one over (int, boolean) and (int, PopupWindow).
     */
    public RecognitionBean(int img, String imgUrl) {
        this.img = img;
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public RecognitionBean(int number, int lin, int img, int post, int o2) {
        this.number = number;
        this.lin = lin;
        this.img = img;
        this.post = post;
        this.o2 = o2;
    }


    public RecognitionBean(int number, int img, int post, int o2, View view) {
        this.number = number;
        this.img = img;
        this.post = post;
        this.o2 = o2;
        this.view = view;
    }

    public RecognitionBean(int number, int lin, int post,View view) {
        this.number = number;
        this.lin = lin;
        this.post = post;
        this.view = view;
    }

    public RecognitionBean(int number, int lin, int post,View view,boolean isShow) {
        this.number = number;
        this.lin = lin;
        this.post = post;
        this.view = view;
        this.isShow = isShow;
    }

    public RecognitionBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
