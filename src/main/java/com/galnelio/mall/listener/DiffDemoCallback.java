/*
 * Tells DiffUtil how to compare circle posts. A post is matched by its id alone. A matched post
 * counts as changed only when its title, text, like state, or like, comment or share count
 * differs. Other fields, such as collection state or read count, are ignored.
 */
package com.galnelio.mall.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.galnelio.mall.bean.StateListBean;

import java.util.Objects;

/** Diff of circle posts: the same post has the same id; it changed when its text or counts did. */
public class DiffDemoCallback extends DiffUtil.ItemCallback<StateListBean.DataBean.DataBeanX> {

    @Override
    public boolean areItemsTheSame(@NonNull StateListBean.DataBean.DataBeanX oldItem,
                                   @NonNull StateListBean.DataBean.DataBeanX newItem) {
        // Two posts with equal ids are treated as the same row, even if everything else differs.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull StateListBean.DataBean.DataBeanX oldItem,
                                      @NonNull StateListBean.DataBean.DataBeanX newItem) {
        // Objects.equals lets two null titles or texts compare as equal.
        return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                && Objects.equals(oldItem.getContent(), newItem.getContent())
                && oldItem.isIfThumbs() == newItem.isIfThumbs()
                && oldItem.getThumbCount() == newItem.getThumbCount()
                && oldItem.getCommentCount() == newItem.getCommentCount()
                && oldItem.getShareCount() == newItem.getShareCount();
    }
}
