/*
 * Maps a zero-based position to a rhythm image resource id, with one method per image set:
 * getImage covers 0 to 12, getImageCombination 0 to 7 and getImageCombinationFor86 0 to 25. A
 * position outside a method's range falls back to that method's position-0 image instead of
 * failing, so every call returns an id from its own set.
 */
package com.galnelio.mall.utils;

import com.galnelio.mall.R;

public class TeachingImage {
    /**
     * Position n returns rhythm(n+1), so 4 gives rhythm5. Negative values and values above 12 give
     * rhythm1.
     */
    public static int getImage(int post) {
        if (post==0){
            return R.mipmap.rhythm1;
        }else if (post==1){
            return R.mipmap.rhythm2;
        }else if (post==2){
            return R.mipmap.rhythm3;
        }else if (post==3){
            return R.mipmap.rhythm4;
        }else if (post==4){
            return R.mipmap.rhythm5;
        }else if (post==5){
            return R.mipmap.rhythm6;
        }else if (post==6){
            return R.mipmap.rhythm7;
        }else if (post==7){
            return R.mipmap.rhythm8;
        }else if (post==8){
            return R.mipmap.rhythm9;
        }else if (post==9){
            return R.mipmap.rhythm10;
        }else if (post==10){
            return R.mipmap.rhythm11;
        }else if (post==11){
            return R.mipmap.rhythm12;
        }else if (post==12){
            return R.mipmap.rhythm13;
        }else {
            return R.mipmap.rhythm1;
        }
    }
    /**
     * The mapping is not contiguous: positions 0 to 2 give rhythm14 to rhythm16, and 3 to 7 jump
     * to rhythm27 to rhythm31.
     */
    public static int getImageCombination(int post) {
        if (post==0){
            return R.mipmap.rhythm14;
        }else if (post==1){
            return R.mipmap.rhythm15;
        }else if (post==2){
            return R.mipmap.rhythm16;
        }else if (post==3){
            // From here the resource number is post plus 24, so 5 gives rhythm29.
            return R.mipmap.rhythm27;
        }else if (post==4){
            return R.mipmap.rhythm28;
        }else if (post==5){
            return R.mipmap.rhythm29;
        }else if (post==6){
            return R.mipmap.rhythm30;
        }else if (post==7){
            return R.mipmap.rhythm31;
        }else {
            return R.mipmap.rhythm14;
        }
    }

    /**
     * Position n returns rhythm86_(n+1), so 25 gives rhythm86_26, the last image in this set.
     */
    public static int getImageCombinationFor86(int post) {
        if (post==0){
            return R.mipmap.rhythm86_1;
        }else if (post==1){
            return R.mipmap.rhythm86_2;
        }else if (post==2){
            return R.mipmap.rhythm86_3;
        }else if (post==3){
            return R.mipmap.rhythm86_4;
        }else if (post==4){
            return R.mipmap.rhythm86_5;
        }else if (post==5){
            return R.mipmap.rhythm86_6;
        }else if (post==6){
            return R.mipmap.rhythm86_7;
        }else if (post==7){
            return R.mipmap.rhythm86_8;
        }else if (post==8){
            return R.mipmap.rhythm86_9;
        }else if (post==9){
            return R.mipmap.rhythm86_10;
        }else if (post==10){
            return R.mipmap.rhythm86_11;
        }else if (post==11){
            return R.mipmap.rhythm86_12;
        }else if (post==12){
            return R.mipmap.rhythm86_13;
        }else if (post==13){
            return R.mipmap.rhythm86_14;
        }else if (post==14){
            return R.mipmap.rhythm86_15;
        }else if (post==15){
            return R.mipmap.rhythm86_16;
        }else if (post==16){
            return R.mipmap.rhythm86_17;
        }else if (post==17){
            return R.mipmap.rhythm86_18;
        }else if (post==18){
            return R.mipmap.rhythm86_19;
        }else if (post==19){
            return R.mipmap.rhythm86_20;
        }else if (post==20){
            return R.mipmap.rhythm86_21;
        }else if (post==21){
            return R.mipmap.rhythm86_22;
        }else if (post==22){
            return R.mipmap.rhythm86_23;
        }else if (post==23){
            return R.mipmap.rhythm86_24;
        }else if (post==24){
            return R.mipmap.rhythm86_25;
        }else if (post==25){
            return R.mipmap.rhythm86_26;
        }
        else {
            // Any position outside 0 to 25, including negatives, returns the first image of the
            // set.
            return R.mipmap.rhythm86_1;
        }
    }
}
