/*
 * Holds a banner item whose root view is itself an ImageView and exposes it as imageView for
 * binding.
 */
package com.galnelio.mall.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

//自定义 ViewHolder 必须继承 RecyclerView.ViewHolder，必须写的构造方法
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageHolder(@NonNull View view) {
        super(view);
        imageView = (ImageView) view;
    }
}
