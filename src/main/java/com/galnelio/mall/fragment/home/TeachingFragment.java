/*
 * Builds the home teaching tab. The screen has a two-column grid with two practice entries, a
 * header that shows the member's avatar, nickname and role, and a role picker that appears while
 * no role is set. onStart and the photoUp event both call getInfo, which fetches the member's game
 * record and stores gameId and memberId. The avatar, name and confirm listeners read those ids, so
 * they only act after a successful fetch. Picking teacher or student sets roles, and the confirm
 * button sends that choice through changeGameRoleType, which hides the picker on success.
 */
package com.galnelio.mall.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.TeachingAdapter;
import com.galnelio.mall.base.BaseMainFragment;
import com.galnelio.mall.bean.GameInfoBean;
import com.galnelio.mall.bean.TeachingBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.google.gson.Gson;
import com.mengpeng.mphelper.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachingFragment extends BaseMainFragment {

    private ImageView mFinish;
    private RecyclerView mRecyclerView;
    private TeachingAdapter mAdapter;
    private TextView mTitle;

    private View mBgView;
    private LinearLayout mTypeLayout,mTeacher,mStudent;

    private ImageView mAvatar;
    private TextView mName,mType;

    /**
     * Both stay 0 until getInfo gets a code-200 response, and the click handlers treat 0 as "not
     * loaded yet".
     */
    private int gameId = 0;
    private int memberId = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching, container, false);
        // onCreateView can run again for the same instance when its view is recreated, and
        // EventBus throws if a subscriber registers twice, so the check keeps re-inflation safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ToastUtils.getInstance().initToast(getActivity());
        initView(view);
        return view;
    }

    /**
     * POSTING runs this on the poster's thread, and the handler touches views, so these events
     * must be posted from the main thread. photo resets the avatar to a bundled image, while
     * photoUp refetches the record without reloading the avatar.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {

        if(event.getMessage().equals(MessageEvent.photo)) {
            mAvatar.setImageResource(R.mipmap.girl);
        }

        if(event.getMessage().equals(MessageEvent.photoUp)) {
            getInfo(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refetching on every start keeps the header in step with login changes made on other
        // screens; true asks getInfo to reload the avatar image too.
        getInfo(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public static TeachingFragment newInstance() {
        return new TeachingFragment();
    }

    private void initView(View view) {
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mFinish.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTitle.setText("教学");

        mAdapter = new TeachingAdapter(R.layout.item_home_teach);
        // Two columns with the two entries below give a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity,2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        List<TeachingBean> list = new ArrayList<>();
        list.add(new TeachingBean(R.mipmap.score_home,"识谱练习"));
        list.add(new TeachingBean(R.mipmap.rhythm_home,"节奏练习"));
        mAdapter.setList(list);
        // Positions follow the list order above, so reordering the list changes which screen
        // opens. The parent cast requires this fragment to be hosted as a child of MainFragment,
        // which pushes the next screen as a sibling.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                if(!GlobalConfigUtils.isLogin()){
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }

                if(position == 1){
                    MainFragment mainFragment = (MainFragment) getParentFragment();
                    mainFragment.startBrotherFragment(TeachingChildFragment.newInstance());
                }
                if(position == 0){
                    MainFragment mainFragment = (MainFragment) getParentFragment();
                    mainFragment.startBrotherFragment(TeachingTypeFragment.newInstance());
                }

            }
        });

        mBgView = view.findViewById(R.id.bgView);
        mTypeLayout = (LinearLayout)view.findViewById(R.id.typeLayout);
        mTeacher = (LinearLayout)view.findViewById(R.id.teacher);
        mStudent = (LinearLayout)view.findViewById(R.id.student);
        mTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the choice and its selected look; nothing reaches the server until
                // the mQue button is clicked.
                roles = 1;
                mTeacher.setSelected(true);
                mStudent.setSelected(false);
            }
        });

        mStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roles = 2;
                mTeacher.setSelected(false);
                mStudent.setSelected(true);
            }
        });

        mAvatar = (ImageView)view.findViewById(R.id.avatar);
        mName = (TextView)view.findViewById(R.id.name);
        mType = (TextView)view.findViewById(R.id.type);

        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!GlobalConfigUtils.isLogin()){
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }

                // Unlike the name click below, an unknown member id is ignored here without a
                // message.
                if(memberId == 0) return;
                GlobalConfigUtils.GoToinfo(_mActivity,String.valueOf(memberId),0);
            }
        });

        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!GlobalConfigUtils.isLogin()){
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }

                if(memberId == 0) {
                    ToastUtils.onDefaultWithoutIconShowToast("获取用户信息失败，请稍后重试！");
                    return;
                }
                GlobalConfigUtils.GoToinfo(_mActivity,String.valueOf(memberId),0);
            }
        });

        mQue = (TextView)view.findViewById(R.id.que);
        mQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first the record must be loaded (gameId set), then a role
                // must be picked, so a picked role with no record still shows the load-failure
                // toast.
                if(gameId == 0) {
                    ToastUtils.onDefaultWithoutIconShowToast("获取用户信息失败，请稍后重试！");
                    return;
                }

                if(roles == 0) {
                    ToastUtils.onDefaultWithoutIconShowToast("请选择角色！");
                    return;
                }
                changeGameRoleType(gameId,roles);
            }
        });


    }

    /**
     * 0 means no role chosen yet; the picker sets it to 1 or 2.
     */
    private int roles = 0;

    /**
     * isup controls only whether the avatar image is reloaded. When logged out, the picker and
     * role label are hidden, the name shows a login prompt and no request is sent. Failures and
     * non-200 codes change nothing, so the ids and views keep their previous values.
     */
    private void getInfo(boolean isup){
        if(!GlobalConfigUtils.isLogin()){
            mBgView.setVisibility(View.GONE);
            mTypeLayout.setVisibility(View.GONE);
            mType.setVisibility(View.GONE);
            mName.setText("未登录，请先登录！");
            return;
        }
        String token = GlobalConfigUtils.getHeaderMap();
        Map<String ,String > headers = new HashMap<>();
        // The stored login token goes in the token header; requests without it would be anonymous.
        headers.put("token",token);
        OkhttpUtil.okHttpGet(Api.GETGAMEPOINT, null, headers, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("addd",response);
                GameInfoBean info = new Gson().fromJson(response,GameInfoBean.class);
                if(info.getCode() == 200){
                    gameId = info.getData().getGameId();
                    memberId = info.getData().getMemberId();

                    // The photoUp event path passes false, leaving the avatar as it currently is.
                    if (isup) {
                        GlideUtil.User2img("N", info.getData().getAvatar(), mAvatar);
                    }
                    mName.setText(info.getData().getNikeName());
                    mType.setVisibility(View.VISIBLE);
                    //0未选择角色  1教师  2学生
                    if(info.getData().getRoleType() == 0) {
                        Hawk.put("color","11");
                        mBgView.setVisibility(View.VISIBLE);
                        mTypeLayout.setVisibility(View.VISIBLE);
                    }
                    if(info.getData().getRoleType() == 1) {
                        Hawk.put("color","13");
                        mBgView.setVisibility(View.GONE);
                        mTypeLayout.setVisibility(View.GONE);
                        mType.setText("老师");
                    }

                    if(info.getData().getRoleType() == 2) {
                        Hawk.put("color","13");
                        mType.setText("学生");
                        mBgView.setVisibility(View.GONE);
                        mTypeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private TextView mQue;

    /**
     * Sends gameId and roleType as query parameters of a GET request. For example, gameId 5 with
     * roles 2 becomes gameId=5 and roleType=2. On code 200 it hides the picker and sets the label
     * from the roleType argument, not from the response, so roleType 2 shows the student label.
     * Any other code shows the server's message instead.
     */
    private void changeGameRoleType(int gameId,int roleType){
        Map<String ,String > map = new HashMap<>();
        map.put("gameId",gameId+"");
        map.put("roleType",roleType+"");
        Map<String ,String > headers = new HashMap<>();
        headers.put("token",GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GAMEROLETYPE, map, headers, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.onDefaultWithoutIconShowToast("网络错误，请稍后重试！");
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd",response);
                GameInfoBean info = new Gson().fromJson(response,GameInfoBean.class);
                if(info.getCode() == 200){
                    mBgView.setVisibility(View.GONE);
                    mTypeLayout.setVisibility(View.GONE);

                    if(roleType == 1) mType.setText("老师");
                    if(roleType == 2)  mType.setText("学生");
                }else{
                    // The response can arrive after the fragment is detached, when getActivity
                    // returns null, and Toast needs a context.
                    if(getActivity() != null) {
                        Toast.makeText(getActivity(),""+info.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

}
