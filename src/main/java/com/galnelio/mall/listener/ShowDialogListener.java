package com.galnelio.mall.listener;

/** A page that shows and hides a loading dialog on request. */
public interface ShowDialogListener {
    void showDialogAd();

    void dismissDialogAd();
}
