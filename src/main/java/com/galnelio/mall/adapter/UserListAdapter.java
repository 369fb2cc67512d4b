/*
 * Binds a user list where each row shows a nickname, a signature, an avatar and a follow button.
 * The button's label and selected state follow the item's isIsgz flag. When the user is logged in,
 * tapping the button sends a follow or unfollow GET through AddFOLLOW, and on success the item's
 * flag flips and the list refreshes. When the user is logged out, the tap opens the login screen.
 * A showButton value of 0, given at construction, hides the button in every row.
 */
package com.galnelio.mall.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.FansListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;

public class UserListAdapter extends BaseQuickAdapter<FansListBean.DataBean.FangsDataBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Any value other than 0 keeps the follow button visible.
     */
    private int showButton = 1;

    public UserListAdapter(int showButton) {
        super(R.layout.item_draggable_view);
        this.showButton = showButton;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FansListBean.DataBean.FangsDataBean item) {
        // Captured at bind time and passed to the avatar loader and to AddFOLLOW.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.item_history_child_title, item.getNickName());
        helper.setText(R.id.item_history_child_name, item.getSigns());
        ImageView view = helper.getView(R.id.item_history_child_avatar);
        final TextView mred = helper.getView(R.id.red);
        GlideUtil.UserImgForList(item.getSex(),item.getAvatar(), view, position);
        mred.setVisibility(showButton == 0 ? View.GONE : View.VISIBLE);
        // Followed users get an unselected button reading "已关注" (following), and others get a
        // selected button with the follow label. Both branches run, so recycled rows are reset.
        if (item.isIsgz()) {
            mred.setSelected(false);
            mred.setText("已关注");
        } else {
            mred.setSelected(true);
            mred.setText(" 关  注 ");
        }
        mred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's flag is read at click time, so after a successful request flips it,
                // the next tap sends the opposite call.
                if (GlobalConfigUtils.isLogin()) {
                    if (item.isIsgz()) {
                        AddFOLLOW(String.valueOf(item.getMemberId()), Api.CANCELFOLLOW, false, position, mred, item);
                    } else {
                        AddFOLLOW(String.valueOf(item.getMemberId()), Api.ADDFOLLOW, true, position, mred, item);
                    }
                } else {
                    getContext().startActivity(new Intent().setClass(getContext(), LoginActivity2.class));
                }
            }
        });


    }

    /**
     * Sends a GET with the trimmed memberId as a parameter and the token in the header map. The
     * item and button change on a successful response; otherwise nothing changes.
     */
    public void AddFOLLOW(String memberId, String Url, final boolean isboolean, final int post, final TextView view, final FansListBean.DataBean.FangsDataBean item) {
        // map carries the query parameter, and map1 carries the request headers, which here is
        // just the token.
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> map1 = new HashMap<>();
        map.put("memberId", StringUtils.removeTrim(memberId));
        map1.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Url, map, map1, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                // Only logs the error and shows a short retry message. The item and the button
                // keep their state.
                Log.e("UserListAdapter", "follow request failed", e);
                Toast.makeText(getContext(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d("", response);
                // The response is parsed into DeleteFile only to read its success flag and
                // message. An unsuccessful result shows the server's message and returns before
                // anything changes.
                DeleteFile bean = new Gson().fromJson(response, DeleteFile.class);
                if (!bean.isSuccess()) {
                    Toast.makeText(getContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // isboolean is true when a follow call succeeded, which marks the item followed.
                // false marks it unfollowed.
                if (isboolean) {
                    item.setIsgz(true);
                    view.setSelected(false);
                    view.setText("已关注");
                } else {
                    item.setIsgz(false);
                    view.setSelected(true);
                    view.setText("关注");
                }
                // Rebinding every row makes convert set each button again from the item's flag,
                // which replaces the text set just above.
                notifyDataSetChanged();
            }
        });
    }


}
