/*
 * Acts as a generic host that loads one root fragment, chosen by the intent's "type" string, into
 * a single container. doBusiness reads the extras that each fragment needs and passes them to that
 * fragment's factory method. onActivityResult forwards results to the share SDK, and onDestroy
 * releases it.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.bean.TeachVideoDetailsBean;
import com.galnelio.mall.fragment.NewFragment;
import com.galnelio.mall.fragment.detail.CommentaryFragment;
import com.galnelio.mall.fragment.home_audio.HomeAudioChildFragment;
import com.galnelio.mall.fragment.home_live.LiveAudioFragment;
import com.galnelio.mall.fragment.home_state.SendEditorFragment;
import com.galnelio.mall.fragment.me.FileFragment;
import com.galnelio.mall.fragment.me.MeinfoFragment;
import com.galnelio.mall.fragment.me.VipListFragment;
import com.galnelio.mall.fragment.me.child.AgreementFragment;
import com.galnelio.mall.fragment.me.child.ContactMeFragment;
import com.galnelio.mall.fragment.msg.MsgHomeFragment;
import com.galnelio.mall.fragment.search.SearchFragment;
import com.galnelio.mall.fragment.search.SearchHomeFragment;
import com.umeng.socialize.UMShareAPI;

public class CurrencyActivity2 extends BaseActivity2 {

    private FrameLayout mCurrencyContainer;

    @Override
    public int bindLayout() {
        return R.layout.activity_currency;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        setSteepStatusBar(false);
        return null;
    }

    @Override
    public void initView() {
        mCurrencyContainer = (FrameLayout) findViewById(R.id.currency_container);
    }


    @Override
    public void doBusiness(Context mContext) {
        Intent intent = getIntent();
        // Each case reads its own extras with defaults of 0 or false when they are absent. The
        // casts on getSerializableExtra require the caller to put the matching bean class under
        // that key, or they throw ClassCastException.
        switch (intent.getStringExtra("type")) {
            case "all2child":
                // For example, type "all2child" with CategoryId 12 loads HomeAudioChildFragment
                // for category 12; without that extra the category is 0.
                loadRootFragment(R.id.currency_container, HomeAudioChildFragment.newInstance(intent.getIntExtra("CategoryId", 0)));
                break;
            case "search":
                loadRootFragment(R.id.currency_container, SearchFragment.newInstance(intent.getStringExtra("query")));
                break;
            case "searchitem":
                loadRootFragment(R.id.currency_container, SearchHomeFragment.newInstance(intent.getStringExtra("query")));
                break;
            case "contactme":
                loadRootFragment(R.id.currency_container, ContactMeFragment.newInstance(1));
                break;
            case "msg":
                loadRootFragment(R.id.currency_container, MsgHomeFragment.newInstance());
                break;
            case "file":
                loadRootFragment(R.id.currency_container, FileFragment.newInstance(1));
                break;
            case "help":
                loadRootFragment(R.id.currency_container, AgreementFragment.newInstance(1));
                break;
            case "info":
                // The memberId string is passed through as given and may be null; isMe defaults to
                // false and startType to 0.
                loadRootFragment(R.id.currency_container, MeinfoFragment.newInstance(intent.getStringExtra("memberId"),
                        intent.getBooleanExtra("isMe", false), intent.getIntExtra("startType", 0)));
                break;
            case "vipList":
                loadRootFragment(R.id.currency_container, VipListFragment.newInstance());
                break;
            case "comment":
                // Besides the serialized comment bean, this fragment receives the VideoId and
                // commentID extras, both defaulting to 0.
                loadRootFragment(R.id.currency_container,CommentaryFragment.newInstance(9,
                        (CommentListBean.DataBean.DataListBean) intent.getSerializableExtra("bean"),
                        6, intent.getIntExtra("VideoId", 0), intent.getIntExtra("commentID", 0)));
                break;
            case "liveAudio":
                // The bean is read under the key "videoVean", so the sender must use that exact
                // spelling.
                loadRootFragment(R.id.currency_container, LiveAudioFragment.newInstance(
                       (TeachVideoDetailsBean) intent.getSerializableExtra("videoVean"),
                        intent.getIntExtra("position", 0)));
                break;
            case "audioState":
                loadRootFragment(R.id.currency_container, SendEditorFragment.newInstance(
                       (StateListBean.DataBean.DataBeanX) intent.getSerializableExtra("stateList"),
                        intent.getIntExtra("startType", 0)));
                break;
        }

        // An empty type matches no case above, so this check is the only path that loads
        // CycleFragment, and it never runs on top of a fragment loaded by the switch. A non-empty
        // type with no matching case loads nothing and leaves the container empty.
        if (intent.getStringExtra("type").isEmpty()) {
            //static内部类
            loadRootFragment(R.id.currency_container, NewFragment.CycleFragment.newInstance(2));
        }


    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share and login screens opened from the hosted fragments return here, and the result
        // must reach the share SDK for their callbacks to fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void setListener() {

    }
}
