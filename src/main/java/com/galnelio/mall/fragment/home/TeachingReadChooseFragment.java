/*
 * Runs a note-reading drill on a piano keyboard forced into landscape, drawing each note as a
 * popup of staff-line views placed over anchor views in the layout. With no notes chosen, pressing
 * a key pops up that key's note. Saving a set of notes in the full-screen selection popup fills
 * integerList and sets isChoose. getRandom then picks a target into androidCode and shows it, and
 * the keyboard listener compares every press with androidCode. The press turns the popup's images
 * green or red, and releasing the right key draws the next target. The arrows slide the keyboard
 * between three positions, and a start-up request decides whether the guide overlay appears;
 * confirming the guide reports back to the server.
 */
package com.galnelio.mall.fragment.home;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.GameInfoBean;
import com.galnelio.mall.bean.RecognitionBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.dialog.CustomProgress;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.utils.UIUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import tech.oom.library.keyBoard.Key;
import tech.oom.library.keyBoard.PianoKeyBoard;
import tech.oom.library.sound.SoundPlayUtils;

/**
 * 乐谱教学视奏选择
 */
public class TeachingReadChooseFragment extends BaseBackFragment implements View.OnClickListener {
    /**
     * Every showPopuDown call reassigns these from a freshly inflated popup, so they point only at
     * the latest note popup; they stay null until the first popup is built.
     */
    private View parentLin, bottomLin, bottomLin2, bottomLin3, bottomLin4, bottomLin5, topLin, topLin2, topLin3;
    /**
     * The key listener tints these three images of the current popup, so a press before any popup
     * exists would hit null fields.
     */
    private ImageView poImg, pJImg, pBImg;
    private TextView mFinish, mText;
    private PianoKeyBoard keyBoard;
    /**
     * The single-note popup; showPopuDown dismisses the previous one before building a new one, so
     * at most one is on screen.
     */
    private PopupWindow popWnd;
    /**
     * The note-selection popup. Once it has been created it stays non-null, which changes what
     * onBackPressedSupport does.
     */
    private PopupWindow popupWindow;
    /**
     * Stays true until onDestroyView or onDestroy, and gates every note popup and the progress
     * dialog so that delayed or late calls show nothing after teardown.
     */
    private boolean isShowDialog = true;
    /**
     * The pool of note numbers for practice; after a save it is the very list object the selection
     * popup built, not a copy.
     */
    private List<Integer> integerList = new ArrayList<>();

    private ImageView mPhoto;
    private RelativeLayout mReLin1, mReLin2;
    private PianoKeyBoard mKeyboardBG;
    /**
     * Anchor views for the note popup: each showPopuDown case picks one of these and a vertical dp
     * offset to place the popup against it.
     */
    private View mLin0, mLin1, mLin2, mLin3, mLin4, mLin5, mLin6;
    private View mLin20, mLin21, mLin22, mLin23, mLin24, mLin25, mLin26;
    private TextView mRightTextView;
    private LinearLayout mTimeLayout, mNameLayout;
    /**
     * Fifty entries built by setListData and always read at note number minus 1.
     */
    private List<RecognitionBean> listData;
    private int type = 3;

    private ImageView mTopKey, mNextKey;
    /**
     * False while exploring (a press just shows that key's note); true in practice mode, where a
     * press is judged against androidCode.
     */
    private boolean isChoose = false;

    private MediaPlayer mMediaPlayer;
    private RelativeLayout mGuide;
    private ImageView mYes;
    private CustomProgress customProgress;

    public static TeachingReadChooseFragment newInstance() {
        return new TeachingReadChooseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress dialog is created before initView so setShowDialog and dismissDialog never
        // see it null.
        View rootView = inflater.inflate(R.layout.fragment_recognition, container, false);
        customProgress = new CustomProgress(getActivity());
        initView(rootView);
        // getInfo comes after initView because its callback makes mGuide visible, and that view is
        // only looked up in initView.
        getInfo();
        return rootView;
    }

    public void initView(View view) {
        // 如果当前是竖屏则切换成横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The sound pool must be ready before the keyboard is told to play sounds; onDestroy
        // releases it.
        SoundPlayUtils.init(getActivity());
        // Lets the hardware volume keys control the music stream the key sounds play on.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        keyBoard = view.findViewById(R.id.keyboard);
        keyBoard.setIsPlaySound(true);
        keyBoard.setKeyListener(listener);
        mText = view.findViewById(R.id.text);
        mPhoto = view.findViewById(R.id.photo);


        mLin6 = view.findViewById(R.id.lin6);


        mLin0 = view.findViewById(R.id.lin0);
        mLin1 = view.findViewById(R.id.lin1);
        mLin2 = view.findViewById(R.id.lin2);
        mLin3 = view.findViewById(R.id.lin3);
        mLin4 = view.findViewById(R.id.lin4);
        mLin5 = view.findViewById(R.id.lin5);
        mReLin1 = view.findViewById(R.id.reLin1);
        mReLin2 = view.findViewById(R.id.reLin2);
        mLin20 = view.findViewById(R.id.lin2_0);
        mLin21 = view.findViewById(R.id.lin2_1);
        mLin22 = view.findViewById(R.id.lin2_2);
        mLin23 = view.findViewById(R.id.lin2_3);
        mLin24 = view.findViewById(R.id.lin2_4);
        mLin25 = view.findViewById(R.id.lin2_5);
        mLin26 = view.findViewById(R.id.lin2_6);
        mRightTextView = view.findViewById(R.id.rightTextView);
        mRightTextView.setOnClickListener(this);
        mRightTextView.setVisibility(View.VISIBLE);
        mTimeLayout = view.findViewById(R.id.timeLayout);
        // Both anchor rows slide in with the same animation when the screen opens.
        mReLin1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
        mReLin2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
        mNameLayout = view.findViewById(R.id.nameLayout);
        // The name and time rows are hidden on this screen.
        mNameLayout.setVisibility(View.GONE);
        // Position 16 matches keyPage's starting value 1, so the arrows and keyboard agree from
        // the start.
        setCode(16);
        mFinish = view.findViewById(R.id.finish);
        mFinish.setText("教学");
        mFinish.setOnClickListener(this);
        mTimeLayout.setVisibility(View.GONE);
        // Must run before any key press, since both keyboard listeners and getRandom index
        // listData.
        setListData();
        mTopKey = view.findViewById(R.id.topKey);
        mNextKey = view.findViewById(R.id.nextKey);
        mTopKey.setOnClickListener(this);
        mNextKey.setOnClickListener(this);
        mKeyboardBG = view.findViewById(R.id.keyboardBG);
        // 160 of 255, so the arrow backgrounds are partly transparent.
        mTopKey.getBackground().setAlpha(160);
        mNextKey.getBackground().setAlpha(160);
        // Code 111000 is the only message the handler acts on; it moves the background keyboard to
        // position 9 after 30 ms.
        handler.sendEmptyMessageDelayed(111000, 30);
        mGuide = view.findViewById(R.id.guide);
        mYes = view.findViewById(R.id.yes);
        mYes.setOnClickListener(this);
    }


    /**
     * Entry i is note number i + 1 (the first argument rises 1 to 50 with the index); the second
     * argument runs 0 to 28 and the third is 0 or 1, and entries sharing a second argument differ
     * only in the third.
     */
    private void setListData() {
        listData = new ArrayList<>();
        listData.add(new RecognitionBean(1, 0, 0));
        listData.add(new RecognitionBean(2, 0, 1));
        listData.add(new RecognitionBean(3, 1, 0));
        listData.add(new RecognitionBean(4, 1, 1));
        listData.add(new RecognitionBean(5, 2, 0));
        listData.add(new RecognitionBean(6, 3, 0));
        listData.add(new RecognitionBean(7, 3, 1));
        listData.add(new RecognitionBean(8, 4, 0));
        listData.add(new RecognitionBean(9, 4, 1));
        listData.add(new RecognitionBean(10, 5, 0));
        listData.add(new RecognitionBean(11, 5, 1));
        listData.add(new RecognitionBean(12, 6, 0));
        listData.add(new RecognitionBean(13, 7, 0));
        listData.add(new RecognitionBean(14, 7, 1));
        listData.add(new RecognitionBean(15, 8, 0));
        listData.add(new RecognitionBean(16, 8, 1));
        listData.add(new RecognitionBean(17, 9, 0));
        listData.add(new RecognitionBean(18, 10, 0));
        listData.add(new RecognitionBean(19, 10, 1));
        listData.add(new RecognitionBean(20, 11, 0));
        listData.add(new RecognitionBean(21, 11, 1));
        listData.add(new RecognitionBean(22, 12, 0));
        listData.add(new RecognitionBean(23, 12, 1));
        listData.add(new RecognitionBean(24, 13, 0));
        listData.add(new RecognitionBean(25, 14, 0));
        listData.add(new RecognitionBean(26, 14, 1));
        listData.add(new RecognitionBean(27, 15, 0));
        listData.add(new RecognitionBean(28, 15, 1));
        listData.add(new RecognitionBean(29, 16, 0));
        listData.add(new RecognitionBean(30, 17, 0));
        listData.add(new RecognitionBean(31, 17, 1));
        listData.add(new RecognitionBean(32, 18, 0));
        listData.add(new RecognitionBean(33, 18, 1));
        listData.add(new RecognitionBean(34, 19, 0));
        listData.add(new RecognitionBean(35, 19, 1));
        listData.add(new RecognitionBean(36, 20, 0));
        listData.add(new RecognitionBean(37, 21, 0));
        listData.add(new RecognitionBean(38, 21, 1));
        listData.add(new RecognitionBean(39, 22, 0));
        listData.add(new RecognitionBean(40, 22, 1));
        listData.add(new RecognitionBean(41, 23, 0));
        listData.add(new RecognitionBean(42, 24, 0));
        listData.add(new RecognitionBean(43, 24, 1));
        listData.add(new RecognitionBean(44, 25, 0));
        listData.add(new RecognitionBean(45, 25, 1));
        listData.add(new RecognitionBean(46, 26, 0));
        listData.add(new RecognitionBean(47, 26, 1));
        listData.add(new RecognitionBean(48, 27, 0));
        listData.add(new RecognitionBean(49, 28, 0));
        listData.add(new RecognitionBean(50, 28, 1));
    }

    /**
     * Posts the move 90 ms later on a new Handler bound to the calling thread's looper, so every
     * call here from the UI thread runs the move there; calls made close together run in order.
     */
    private void setCode(int start) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyBoard.moveToPosition(start);
            }
        }, 90);
    }

    /**
     * Only what 111000 is handled; any other message just falls through to the base class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111000) {
                mKeyboardBG.moveToPosition(9);
            }
        }
    };

    /**
     * The current target note number: 0 until the first getRandom, then one value from
     * integerList, compared with pressed key codes minus 35.
     */
    private int androidCode = 0;

    /**
     * Preconditions: integerList must be non-empty (nextInt(0) would throw) and hold note numbers
     * 1 to 50, since each is used as listData index minus 1. Calls in this class always pass type
     * 0.
     */
    private void getRandom(List<Integer> integerList, int type) {
        Random random = new Random();
        // 从用户选择的音符编号中随机取一个
        androidCode = integerList.get(random.nextInt(integerList.size()));
        // For a note whose entry carries flag 1 the image variant is a random 1 or -1; for any
        // other note it is 0, the plain variant.
        int img = isBlack() ? blackRandom() : 0;
        int lin = listData.get(androidCode - 1).getLin();
        // Note 25 has line position 14. With type 1 it is drawn at 29, with type 0 at 14 or 29
        // picked at random, and with type 2 it stays at 14.
        if (androidCode == 25) {
            if (type == 1) {
                lin = 29;
            }
            if (type == 0) {
                lin = setRandom(lin, 29);
            }
            if (type == 2) {
                lin = listData.get(androidCode - 1).getLin();
            }
        }
        // Once the view is destroyed the target still changes but no popup is drawn.
        if (isShowDialog) {
            showPopuDown(lin, img);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the back text, selection button, both keyboard arrows and the guide's confirm
        // button.
        switch (view.getId()) {
            case R.id.finish:
                // The note popup is closed before popping the fragment so it is not left over the
                // next screen.
                if (popWnd != null) {
                    popWnd.dismiss();
                }
                pop();
                break;
            case R.id.rightTextView:
                showPopupWindowKeyBoard();
                break;
            case R.id.topKey:
                // keyPage is clamped to 0 to 2; pressing an arrow at the end reruns the same
                // position and animation.
                keyPage--;
                if (keyPage <= 0) {
                    keyPage = 0;
                }
                setkeyPager(keyPage);
                // The main keyboard and the background keyboard animate in opposite directions by
                // one screen width over 100, and the signs flip between the two arrows.
                UIUtils.animation(keyBoard, DensityUtil.getWidth(getActivity()), 0, 0, 0, 100);
                UIUtils.animation(mKeyboardBG, 0, -DensityUtil.getWidth(getActivity()), 0, 0, 100);
                break;
            case R.id.nextKey:
                keyPage++;
                if (keyPage >= 2) {
                    keyPage = 2;
                }
                setkeyPager(keyPage);
                UIUtils.animation(keyBoard, -DensityUtil.getWidth(getActivity()), 0, 0, 0, 100);
                UIUtils.animation(mKeyboardBG, 0, DensityUtil.getWidth(getActivity()), 0, 0, 100);
                break;
            case R.id.yes:
                // Hides the guide and tells the server it has been seen, so the getInfo check does
                // not show it again if the server records it.
                mGuide.setVisibility(View.GONE);
                changeTeachStatus();
                break;
        }
    }

    // 标记当前键盘的位置
    int keyPage = 1;

    /**
     * 改变键盘位置
     *
     * @param pager
     */
    private void setkeyPager(int pager) {
        // Maps the page to a keyboard position, 0 to 9, 1 to 16 and 2 to 23, and hides the arrow
        // that would move past either end. A value outside 0 to 2 changes nothing.
        switch (pager) {
            case 0:
                setCode(9);
                mTopKey.setVisibility(View.GONE);
                mNextKey.setVisibility(View.VISIBLE);
                break;
            case 1:
                setCode(16);
                mTopKey.setVisibility(View.VISIBLE);
                mNextKey.setVisibility(View.VISIBLE);
                break;
            case 2:
                setCode(23);
                mTopKey.setVisibility(View.VISIBLE);
                mNextKey.setVisibility(View.GONE);
                break;
        }
    }


    // 用户监听大键盘的运行
    final PianoKeyBoard.KeyListener listener = new PianoKeyBoard.KeyListener() {
        // Key codes minus 35 give the note number, e.g. key code 60 gives note 25 and listData
        // index 24; codes must lie between 36 and 85 for the index to stay in the list.
        @Override
        public void onKeyPressed(Key key) {
            if (isChoose) {
                int code = key.getKeyCode() - 35;
                //按键正确
                if (code == androidCode) {
                    // A right press turns the popup's three images green and a wrong one red; this
                    // writes into whichever popup showPopuDown built last.
                    keyBoard.setMistakes(false);
                    poImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.drawable.z_o_green));
                    pJImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.green_j));
                    pBImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.green_b));
                } else {
                    //按键错误
                    keyBoard.setMistakes(true);
                    poImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.drawable.z_o_red));
                    pJImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.red_j));
                    pBImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.red_b));
                }
            } else {
                int keycode = key.getKeyCode();
                // In explore mode the pressed key itself is shown, with no target involved.
                keycode = keycode - 35; // 下标

                if (isShowDialog) {
                    final int finalKeycode = keycode;
                    int num = 0;
                    if (listData.get(finalKeycode - 1).getImg() == 1) {
                        num = blackRandomForNull(listData.get(finalKeycode - 1).getImg());
                    }
                    showPopuDown(listData.get(finalKeycode - 1).getLin(), num);
                }
            }
        }

        @Override
        public void onKeyUp(Key key) {
            // The release finishes the judgement: a right key draws the next target, and a wrong
            // one resets the popup images to their neutral versions.
            if (isChoose) {
                int code = key.getKeyCode() - 35;
                if (code == androidCode) {
                    getRandom(integerList, 0);
                } else {
                    poImg.setImageResource(R.drawable.z_o);
                    pJImg.setImageResource(R.mipmap.black_j);
                    pBImg.setImageResource(R.mipmap.black_b);
                }
            }
        }

        @Override
        public void currentFirstKeyPosition(int pos) {

        }
    };

    //当前音符是否带黑键
    private boolean isBlack() {
        // Reads the flag of the current target, so it is only meaningful after androidCode has
        // been set to 1 to 50.
        if (integerList == null) {
            return true;
        } else {
            if (listData.get(androidCode - 1).getImg() == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    //当前音符带黑键时随机返回 1 或 -1,否则返回 1
    private int blackRandom() {
        // Returns 1 or -1 with equal chance when the target's entry carries flag 1, otherwise 1;
        // getRandom only calls it for flagged targets.
        int img = 1;
        Integer[] xy = new Integer[2];
        xy[0] = 1;
        xy[1] = -1;
        if (integerList != null) {
            if (listData.get(androidCode - 1).getImg() == 1) {
                Random random = new Random();
                img = xy[random.nextInt(2)];
            }
        }
        return img;
    }

    //没有选择黑键的话正常返回,有黑健则返回随机
    private int blackRandomForNull(int number) {
        // Returns 1 or -1 at random when number is 1 and 1 for any other value.
        Integer[] xy = new Integer[2];
        xy[0] = 1;
        xy[1] = -1;
        int img = 1;
        if (number == 1) {
            Random random = new Random();
            img = xy[random.nextInt(2)];
        }
        return img;
    }

    //随机返回 x 或 y
    private int setRandom(int x, int y) {
        // Returns x or y with equal chance whenever integerList is non-null, else x.
        Integer[] xy = new Integer[2];
        xy[0] = x;
        xy[1] = y;
        int img = x;
        if (integerList != null) {
            Random random = new Random();
            img = xy[random.nextInt(2)];
        }
        return img;
    }

    /**
     * 显示自定义布局PopupWindow的Toast
     */
    private void showPopuDown(int number, int IsBlack) {
        // number selects the staff layout, anchor and offset; IsBlack selects the variant: 0
        // plain, 1 shows pJImg, -1 shows pBImg. A number matching no case leaves the old popup
        // dismissed and shows nothing.
        if (popWnd != null) {
            popWnd.dismiss();
        }
        //随机到的是黑固定属于的音符
        if (IsBlack == 2 || IsBlack == -2) {
            // So a value of 2 or -2 is drawn exactly like the plain variant.
            IsBlack = 0;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.black_o2, null);
        // These reassignments repoint the fields the key listener tints, so the listener always
        // works on this new popup.
        pJImg = contentView.findViewById(R.id.pJImg);

        pBImg = contentView.findViewById(R.id.pBImg);

        // Both variant images start hidden; only the chosen branch below reveals one of them.
        pJImg.setVisibility(View.INVISIBLE);
        pBImg.setVisibility(View.INVISIBLE);
        poImg = contentView.findViewById(R.id.poImg);

        topLin = contentView.findViewById(R.id.topLin);
        parentLin = contentView.findViewById(R.id.parentLin);
        bottomLin = contentView.findViewById(R.id.bottomLin);
        topLin2 = contentView.findViewById(R.id.topLin2);
        topLin3 = contentView.findViewById(R.id.topLin3);
        bottomLin2 = contentView.findViewById(R.id.bottomLin2);
        bottomLin3 = contentView.findViewById(R.id.bottomLin3);
        bottomLin4 = contentView.findViewById(R.id.bottomLin4);
        bottomLin5 = contentView.findViewById(R.id.bottomLin5);

        // A new window each call, backed by the shared back drawable.
        popWnd = new PopupWindow(getActivity());
        popWnd.setContentView(contentView);
        popWnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

        popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with unspecified size gives the content a measured width before it is shown,
        // which setHandlerView needs to center the popup.
        popWnd.getContentView().measure(0, 0);

        // All nine line views start hidden, and each case turns on only the ones its note needs,
        // so nothing leaks from an earlier layout.
        topLin.setVisibility(View.GONE);
        parentLin.setVisibility(View.GONE);
        bottomLin.setVisibility(View.GONE);
        topLin2.setVisibility(View.GONE);
        topLin3.setVisibility(View.GONE);
        bottomLin2.setVisibility(View.GONE);
        bottomLin3.setVisibility(View.GONE);
        bottomLin4.setVisibility(View.GONE);
        bottomLin5.setVisibility(View.GONE);

        switch (number) {
            case 30:
                if (IsBlack == 0) {
                    topLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 0);
                }
                if (IsBlack == 1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 0);
                }
                if (IsBlack == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, -6);
                }
                break;
            // Within several cases the -1 branch borrows the next case's plain layout: case 25
            // with -1 shows parentLin at mLin0 and -17 dp, exactly like case 26 with 0.
            case 28:
                if (IsBlack == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -28);
                }
                if (IsBlack == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -28);
                }
                if (IsBlack == -1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -34);
                }
                break;
            case 29:
                if (IsBlack == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin4, 6);
                }
                if (IsBlack == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin4, 6);
                }
                if (IsBlack == -1) {
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin4, 0);
                }
                break;
            case 31:
                if (IsBlack == 0) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 6);
                }
                if (IsBlack == 1) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 6);
                }
                if (IsBlack == -1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 0);
                }
                break;
            case 32:
                if (IsBlack == 0) {
                    topLin3.setVisibility(View.VISIBLE);
                    topLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, 0);
                }
                if (IsBlack == 1) {
                    topLin3.setVisibility(View.VISIBLE);
                    topLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, 0);
                }
                if (IsBlack == -1) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, -6);
                }
                break;
            case 33:
                if (IsBlack == 0) {
                    bottomLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -23);
                }
                if (IsBlack == 1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -23);
                }
                if (IsBlack == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -28);
                }
                break;
            case 34:
                if (IsBlack == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -28);
                }
                if (IsBlack == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -28);
                }
                if (IsBlack == -1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -34);
                }
                break;
            case 35:
                if (IsBlack == 0) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -34);
                }
                if (IsBlack == 1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -34);
                }
                if (IsBlack == -1) {
                    bottomLin4.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -39);
                }
                break;
            case 36:
                if (IsBlack == 0) {
                    bottomLin4.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -39);
                }
                if (IsBlack == 1) {
                    bottomLin4.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -39);
                }
                if (IsBlack == -1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    bottomLin5.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -45);
                }
                break;

            case 0:
                if (IsBlack == 0) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 5);
                }
                if (IsBlack == 1) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 5);
                }
                if (IsBlack == -1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 0);
                }
                break;
            case 1:
                if (IsBlack == 0) {
                    topLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 0);
                }
                if (IsBlack == 1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 0);
                }
                if (IsBlack == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, -5);
                }
                break;
            case 2:
                if (IsBlack == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 5);
                }
                if (IsBlack == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 5);
                }
                if (IsBlack == -1) {
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 0);
                }
                break;
            case 3:
                if (IsBlack == 0) {
                    setHandlerView(mLin24, 0);
                }
                if (IsBlack == 1) {
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 0);
                }
                if (IsBlack == -1) {
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, -5);
                }
                break;
            case 4:
                // Notes 4 to 12 and 15 to 24 differ only in anchor and two offsets, so they go
                // through setViewXY; e.g. case 4 with -1 shows pBImg at mLin23 and 0 dp.
                setViewXY(IsBlack, mLin23, 6, 0);
                break;
            case 5:
                setViewXY(IsBlack, mLin23, 0, -5);
                break;
            case 6:
                setViewXY(IsBlack, mLin22, 6, 0);
                break;
            case 7:
                setViewXY(IsBlack, mLin22, 0, -6);
                break;
            case 8:
                setViewXY(IsBlack, mLin21, 6, 0);
                break;
            case 9:
                setViewXY(IsBlack, mLin21, 0, -6);
                break;
            case 10:
                setViewXY(IsBlack, mLin20, 6, 0);
                break;
            case 11:
                setViewXY(IsBlack, mLin20, 0, -6);
                break;
            case 12:
                setViewXY(IsBlack, mLin20, -6, -11);
                break;
            case 13:
                if (IsBlack == 0) {
                    setHandlerView(mLin20, -11);
                }
                if (IsBlack == 1) {
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -11);
                }
                if (IsBlack == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -17);
                }
                break;
            case 14:
                if (IsBlack == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -17);
                }
                if (IsBlack == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -17);
                }
                if (IsBlack == -1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -23);
                }
                break;
            case 15:
                setViewXY(IsBlack, mLin4, 0, -6);
                break;
            case 16:
                setViewXY(IsBlack, mLin3, 6, 0);
                break;
            case 17:
                setViewXY(IsBlack, mLin3, 0, -6);
                break;
            case 18:
                setViewXY(IsBlack, mLin2, 6, 0);
                break;
            case 19:
                setViewXY(IsBlack, mLin2, 0, -6);
                break;
            case 20:
                setViewXY(IsBlack, mLin1, 6, 0);
                break;
            case 21:
                setViewXY(IsBlack, mLin1, 0, -6);
                break;
            case 22:
                setViewXY(IsBlack, mLin0, 6, 0);
                break;
            case 23:
                setViewXY(IsBlack, mLin0, 0, -6);
                break;
            case 24:
                setViewXY(IsBlack, mLin0, -6, -11);
                break;
            case 25:
                if (IsBlack == 0) {
                    setHandlerView(mLin0, -11);
                }
                if (IsBlack == 1) {
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -11);
                }
                if (IsBlack == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -17);
                }
                break;
            case 26:
                if (IsBlack == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -17);
                }
                if (IsBlack == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -17);
                }
                if (IsBlack == -1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -23);
                }
                break;
            case 27:
                if (IsBlack == 0) {
                    bottomLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -23);
                }
                if (IsBlack == 1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -23);
                }
                if (IsBlack == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -28);
                }
                break;

        }
    }

    /**
     * x is the dp offset for the plain and 1 variants, y the one for -1; any other isBlack shows
     * nothing.
     */
    private void setViewXY(int isBlack, View view, int x, int y) {
        if (isBlack == 0) {
            setHandlerView(view, x);
        }
        if (isBlack == 1) {
            pJImg.setVisibility(View.VISIBLE);
            setHandlerView(view, x);
        }
        if (isBlack == -1) {
            pBImg.setVisibility(View.VISIBLE);
            setHandlerView(view, y);
        }
    }

    /**
     * The horizontal offset centers the popup on the anchor, and y is in dp, converted before use;
     * a negative y shifts the popup up from its drop-down spot below the anchor.
     */
    private void setHandlerView(View view, int y) {
        int popupWidth = view.getWidth();
        int popupHeight = popWnd.getContentView().getMeasuredWidth();
        // E.g. an anchor 200 px wide and content 60 px wide give 100 - 30 = 70 px from the
        // anchor's left edge; an anchor not yet laid out has width 0 and shifts the popup left.
        int x = popupWidth / 2 - popupHeight / 2;
        if (isShowDialog) {
            popWnd.showAsDropDown(view, x, dip2px(getActivity(), y));
        }
    }

    //全选 true 单选false
    private boolean isALL;

    /**
     * 显示键盘选择
     */
    private void showPopupWindowKeyBoard() {
        // Each opening starts in single-pick mode with an empty local selection; earlier picks are
        // not restored.
        isALL = false;
        View contentView = null;
        final PianoKeyBoard mKeyboard;
        // Local to this popup; the save handler hands this same list to integerList.
        final List<Integer> listKey = new ArrayList<>();
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popu_keyboard, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final TextView all = contentView.findViewById(R.id.all);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back));

        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        LinearLayout relin = contentView.findViewById(R.id.er);
        // 140 of 255, so the panel behind the keyboard is partly see-through.
        relin.getBackground().setAlpha(140);

        //返回
        View finishView = contentView.findViewById(R.id.leftfinish);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // 音符点击事件
        mKeyboard = contentView.findViewById(R.id.keyboard);
        // Selection happens on key release; presses are ignored.
        mKeyboard.setKeyListener(new PianoKeyBoard.KeyListener() {
            @Override
            public void onKeyPressed(Key key) {

            }

            @Override
            public void onKeyUp(Key key) {
                // 选择器
                if (listKey.size() == 0) {
                    // On an empty list the code is added with no further check.
                    listKey.add(key.getKeyCodeChoose());
                } else {
                    listKey.add(key.getKeyCodeChoose());
                    StringUtils.removeStringListDupli(listKey);

                    // 删除重复点击的音符,但是第一个不允许删除
                    for (int i = 0; i < listKey.size(); i++) {
                        if (listKey.get(i) == key.getKeyCodeChoose()) {
                            if (key.getFirst() != 1) {
                                listKey.remove(i);
                            }
                        }
                    }
                }
                Log.e("aass", "" + String.valueOf(listKey));
            }

            @Override
            public void currentFirstKeyPosition(int pos) {

            }
        });
        // Choose mode on the selection keyboard, with the error state cleared.
        mKeyboard.setMistakes(false);
        mKeyboard.setChoose(true);
        // Moves the selection keyboard to position 9 after 100 ms on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyboard.moveToPosition(9);
            }
        }, 100);

        //全选事件
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between all and none: clearing also leaves practice mode, and selecting
                // fills in note numbers 1 to 50.
                if (isALL) {
                    isALL = false;
                    listKey.clear();
                    mKeyboard.setAllClear();
                    isChoose = false;
                    all.setSelected(false);
                    all.setText("全选");
                } else {
                    isALL = true;
                    mKeyboard.setAll();
                    // Selecting all enters practice mode at once once a note popup exists. listKey
                    // is refilled with every note number from listData, 1 to 50.
                    isChoose = poImg != null;
                    listKey.clear();
                    all.setSelected(true);
                    all.setText("取消");
                    for (int i = 0; i < listData.size(); i++) {
                        listKey.add(listData.get(i).getNumber());
                    }
                }
            }
        });

        //点击保存键盘
        View rightPopu = contentView.findViewById(R.id.rightPopu);
        rightPopu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving with nothing picked only shows a toast, so getRandom never gets an empty
                // pool from here.
                if (listKey.size() == 0 || listKey == null) {
                    showToast("请选择练习音符");
                } else {
                    // Enters practice mode and hands the picks over; integerList ends up as the
                    // same object as listKey.
                    isChoose = true;
                    popupWindow.dismiss();
                    integerList.clear();
                    integerList = new ArrayList<>();
                    integerList = listKey;
                    // Draws and shows the first target at once.
                    getRandom(integerList, 0);
                }
            }
        });

        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Rounds by adding 0.5 then truncating: at density 2.0, 6 dp gives 12.5 and so 12 px, while -6
     * dp gives -11.5 and so -11 px, because the cast truncates toward zero.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    /**
     * Turning isShowDialog off here stops any later callback from showing popups or the progress
     * dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SoundPlayUtils.releaseSoundPool();
        isShowDialog = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Both popups are closed with the view so neither outlives it; any later showPopuDown is
     * blocked by the cleared flag.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShowDialog = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (popWnd != null) {
            popWnd.dismiss();
        }
    }

    /**
     * Shows the progress dialog only while the fragment still has its view.
     */
    @Override
    public void setShowDialog() {
        if (isShowDialog) {
            customProgress.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (isShowDialog) {
            customProgress.dismiss();
        }
    }


    /**
     * The note popup is always closed. Once the selection popup has ever been created, back only
     * dismisses it and popChild is no longer reached; returning false leaves the event unconsumed
     * as far as this method reports.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (popWnd != null) {
            popWnd.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            popChild();
        }
        return false;
    }

    /**
     * Only a change to landscape sets the window fullscreen; a change to portrait leaves the flags
     * alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            Window window = getActivity().getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        }
    }

    /**
     * Sends the token in the inherited headerMap; the response is only logged and failures are
     * ignored, so the guide's state is not confirmed here.
     */
    private void changeTeachStatus() {
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.TEACHSTATUS,null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.e("addd",response);
            }
        });
    }

    /**
     * Asks the server whether the guide has been handled, sending the token in a fresh header map.
     */
    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETGAMEPOINT, null, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.e("addd",response);
                // The whole response is parsed before any check, and the guide is shown only for
                // code 200 with data present and a teach status of 0; a failure leaves the guide
                // hidden.
                GameInfoBean bean = new Gson().fromJson(response, GameInfoBean.class);
                if (bean.getCode() == 200 && bean.getData() != null){
                    if (bean.getData().getTeachImportStatus() == 0) {
                        mGuide.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
