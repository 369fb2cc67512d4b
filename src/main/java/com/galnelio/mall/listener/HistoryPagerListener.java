package com.galnelio.mall.listener;

/** The history host, told by its video and score pages how to show its edit button. */
public interface HistoryPagerListener {
    void historyedrightbutton();

    void historyedrightbuttonScore();

    void historyNoEditor();

    void historyScoreNoEditor();
}
