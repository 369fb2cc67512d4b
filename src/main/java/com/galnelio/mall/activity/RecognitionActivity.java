/*
 * Runs one level of a timed game: a note is drawn on a staff popup and the player must press the
 * matching key on an on-screen piano keyboard. onCreate reads the level list and position from the
 * intent, then fetches the player's record (getInfo) and the level's notes (getGameNotes); the
 * notes response fills the level state and opens the start dialog. startAnimator plays a ready/go
 * animation, draws the first note with getRandom and starts the one-second countdown runnable,
 * while the key listener counts correct releases and ends the round on the first wrong one.
 * gameOver turns the correct count into 0 to 3 stars; starred rounds go through sendGameInfo to
 * showStarDialog, others to showOverDialog, and these dialogs (or the pause dialog behind their
 * close icon) replay the level, advance to the next one or finish with a result code.
 */
package com.galnelio.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.GameConfig;
import com.galnelio.mall.bean.GameInfoBean;
import com.galnelio.mall.bean.GameNotes;
import com.galnelio.mall.bean.GamePoint;
import com.galnelio.mall.bean.RecognitionBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.dialog.CustomProgress;
import com.galnelio.mall.dialog.GamePuseDialog;
import com.galnelio.mall.dialog.GameStartDialog;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.utils.UIUtils;
import com.galnelio.mall.view.DraggableAlertDialog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import tech.oom.library.keyBoard.Key;
import tech.oom.library.keyBoard.PianoKeyBoard;
import tech.oom.library.sound.SoundPlayUtils;

/**
 * Implements OnClickListener for the title text and the two keyboard paging arrows registered in
 * initView.
 */
public class RecognitionActivity extends Activity implements View.OnClickListener {

    private PianoKeyBoard keyBoard;
    /**
     * Cleared only in onDestroy; while true, the progress spinner, the star dialog and the
     * countdown's gameOver may be shown. sendGameInfo has a parameter of the same name that holds
     * a dialog style, not this flag.
     */
    private boolean isShowDialog = true;
    /**
     * True only while a round accepts key input. It is false during the ready/go animation and
     * after the round ends.
     */
    private boolean isAnswering = false;
    /**
     * startNumber counts correct releases in the current round and feeds the stars; errorNumber
     * counts misses, and the first one ends the round. rStart resets both, and gameOver or an
     * accepted send resets them again.
     */
    private int startNumber = 0, errorNumber = 0;
    private TextSwitcher mTime;
    private ImageView mPhoto, mNextKey, mTopKey;
    private TextView mFinish;
    private TextSwitcher mCorrectNumber;
    private ImageView mReady, mStartGo;
    private LinearLayout mTopLayout;
    private RelativeLayout mReLin1,mReLin2;
    /**
     * Notes of the current level, replaced as a whole by getGameInfo; getRandom draws from it, so
     * it must not be empty when a round starts.
     */
    private List<GameNotes.DataBean> integerList = new ArrayList<>();
    /**
     * Per-level configuration passed in the intent, indexed by gamePosition.
     */
    private List<GameConfig.DataBean.DataBeanX> configList = new ArrayList<>();
    /**
     * Seconds left in the round; set to the level's time and lowered by the countdown runnable.
     */
    private int recLen;
    /**
     * Stops the countdown: a run that sees it true neither ticks nor reposts itself.
     */
    private boolean isPause = false;
    private ProgressBar mProgressBar;
    private int exp;//增加经验
    /**
     * Correct answers needed per star; gameOver compares startNumber with one, two and three times
     * this value.
     */
    private int totolNums;
    /**
     * sendGameInfo never reports fewer stars than this stored value.
     */
    private int star;//星级
    private int xDelta, yDelta;
    private RelativeLayout mLin6;

    private TextView mTv;
    private List<RecognitionBean> listData;
    private TextView mStartTip;
    /**
     * Set once the server accepts a result; every exit then sets RESULT_OK. A later refused send
     * clears it again.
     */
    private boolean isTrue = false;
    private int grade;
    private int intPoints;
    private int gameId;
    private int passNumber;
    private int totalExp;
    private TextView mLv;
    /**
     * Best correct count for the level. It is loaded from the config when a level is entered and
     * raised in memory after each accepted send.
     */
    private int amountNum = 0;
    private GameConfig.DataBean.DataBeanX configBean;
    private String title;
    /**
     * Read from the intent; isMax and both next buttons compare gamePosition with this value minus
     * one.
     */
    private int overNumber;
    private int gamePosition;
    /**
     * Set when request 8899 returns RESULT_OK. Every exit then also sets 112233, which overrides
     * RESULT_OK because it is set second.
     */
    private boolean isSuccess;
    private CustomProgress customProgress;
    /**
     * The single note popup; it is dismissed before a new one is created and at the start of
     * startAnimator.
     */
    private PopupWindow popWnd;
    private View mLin0, mLin1, mLin2, mLin20, mLin21, mLin22, mLin23, mLin24, mLin25, mLin3, mLin4, mLin5, bottomLin, bottomLin2, bottomLin3, bottomLin4, bottomLin5, parentLin, topLin2, topLin3, topLin;
    private PianoKeyBoard mKeyboardBG;
    private ImageView mJ5, mJ4, mJ3, mJ2, mJ1, mB1, mB2, mB3, mB4, mB5, mB6;
    private LinearLayout mJxBg;
    private ImageView mJ22, mJ21, mJ23, mJ24, mJ25, mB26, mB25, mB24, mB23, mB22, mB21;
    /**
     * Images inside the current popup, rebound by each showPopuDown call; the key listener
     * recolours them.
     */
    private ImageView poImg,pBImg, pJImg;
    private NormalDialog normalDialog;
    /**
     * Counts misses that reached the end check since the last replay or next button; only the
     * first one calls gameOver.
     */
    int dialogInt=0;
    /**
     * Key number that answers the current note, written by getRandom.
     */
    private int androidCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        setContentView(R.layout.fragment_recognition);

        // The extra is cast without a check. getGameInfo indexes it by gamePosition, so it needs
        // an entry for every position up to overNumber - 1 that the next buttons can reach.
        configList = (List<GameConfig.DataBean.DataBeanX>) getIntent().getSerializableExtra("listBean");
        gamePosition = getIntent().getIntExtra("position", 0);
        overNumber = getIntent().getIntExtra("overNumber", 0);
        customProgress = new CustomProgress(this);

        // getInfo starts before initView, yet its callback writes to mLv and mProgressBar, so this
        // order relies on the response arriving after initView has bound those views. The two
        // requests run independently, and if either fails the screen closes.
        getInfo();
        initView();
        // isFist set to true makes the notes callback open the start dialog instead of restarting
        // the round directly.
        getGameNotes(true, true);
    }

    /**
     * Shows the pre-round dialog with the level's time limit in seconds in its message. Start runs
     * startAnimator; finish sets the result and closes. When both flags are true, setResult is
     * called twice and the later 112233 replaces RESULT_OK, an order repeated in every exit path
     * of this class.
     */
    private void gameStart(int time) {
        GameStartDialog dialog = new GameStartDialog(this);
        dialog.onCreateView();
        dialog.setUiBeforShow();
        dialog.setMsg("请在"+time+"S内在琴谱\n上找出对应的位置\n获得2星及以上可解锁下一关");
        dialog.setOnButtonClickListener(new GameStartDialog.OnButtonClickListener() {
            @Override
            public void onStartClick() {
                startAnimator();
            }

            @Override
            public void onFinishClick() {
                if (isTrue) {
                    setResult(RESULT_OK, new Intent());
                }
                if (isSuccess) {
                    setResult(112233, new Intent());
                }
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Runs the ready/go sequence before each round. Input is blocked and the previous note popup
     * is removed first, so no key counts while the ready image (scaled 0.6 to 1.1 over 900 ms) and
     * then the go image (1.0 to 1.4 over 900 ms) play. The round only begins when the second
     * animation ends, about 1.8 s later.
     */
    private void startAnimator() {
        if (popWnd != null) {
            popWnd.dismiss();
        }
        isAnswering = false;
        mReady.setVisibility(View.VISIBLE);
        ScaleAnimation animation = new ScaleAnimation(0.6f, 1.1f, 0.6f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
       animation.setDuration(900);

        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(900);

        mReady.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mStartTip.setVisibility(View.VISIBLE);
            }

            // Chains the go animation from the end of the ready animation, so go only appears once
            // ready is hidden.
            @Override
            public void onAnimationEnd(Animation animation) {
                mStartGo.setVisibility(View.VISIBLE);
                mReady.setVisibility(View.GONE);
                mStartGo.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mStartGo.setVisibility(View.GONE);

                // The first note is drawn before input is enabled, so androidCode is already set
                // when isAnswering turns true.
                getRandom();
                // These two calls use the field handler, because the local Handler below is
                // declared only afterwards. Removing pending runs first keeps a single countdown
                // chain even if a round restarts while an earlier chain is still posted; the first
                // tick comes one second after go.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000 * 1);
                isAnswering = true;
                // A separate local Handler hides the start tip two seconds after go; it does not
                // touch the countdown.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStartTip.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Loads the notes for level gamePosition + 1. With isFist the callback opens the start dialog;
     * otherwise isNext restarts the round through rStart(true) when the response arrives. With
     * both false, only the level state is refreshed and the caller must restart the round itself.
     * An empty list or a non-200 code is handled like a network failure, with a toast and finish,
     * so getRandom never calls Random.nextInt with a size of zero.
     */
    private void getGameNotes(final boolean isFist, final boolean isNext) {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("several", (gamePosition + 1) + "");
        map.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GAMENOTES, params, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(RecognitionActivity.this, "获取关卡信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                GameNotes bean = new Gson().fromJson(response, GameNotes.class);
                if (bean.getCode() == 200 && bean.getData().size() != 0) {
                    getGameInfo(bean, isNext);
                    if (isFist) {
                        gameStart(configBean.getSameNums());
                    } else if (isNext) {
                        rStart(true);
                    }
                } else {
                    Toast.makeText(RecognitionActivity.this, "获取关卡信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Copies the config for the current position into the round fields. amountNum is taken from
     * the config only when isNext is true, so replaying a level keeps the best count that
     * sendGameInfo raised in memory. On the last level (isMax) every mark image is hidden here,
     * because getRandom then sets the marks for each note.
     */
    private void getGameInfo(GameNotes gameInfoBean, boolean isNext) {
        integerList = new ArrayList<>();
        title = "第" + (gamePosition + 1) + "关";
        configBean = configList.get(gamePosition);
        exp = configBean.getExp();
        if (isNext) {
            amountNum = configBean.getAmountNum();
        }
        totolNums = configBean.getTotolNums();
        star = configBean.getStar();
        recLen = configBean.getSameNums();
        if (isMax()) {
            isBigViewVisble("0");
        } else {
            isBigViewVisble(configBean.getMajor().trim());
        }
        // integerList was replaced by a new list above, so notes from a previous level never mix
        // in.
        for (int i = 0; i < gameInfoBean.getData().size(); i++) {
            integerList.add(gameInfoBean.getData().get(i));
        }
        mFinish.setText(title);
        mTime.setText(configBean.getSameNums() + "");
    }

    /**
     * Hides all 22 mark images so that isBigViewVisble can show at most one pair.
     */
    private void visibilityGoneView() {
        mB1.setVisibility(View.GONE);
        mB2.setVisibility(View.GONE);
        mB3.setVisibility(View.GONE);
        mB4.setVisibility(View.GONE);
        mB5.setVisibility(View.GONE);
        mB6.setVisibility(View.GONE);

        mB21.setVisibility(View.GONE);
        mB22.setVisibility(View.GONE);
        mB23.setVisibility(View.GONE);
        mB24.setVisibility(View.GONE);
        mB25.setVisibility(View.GONE);
        mB26.setVisibility(View.GONE);

        mJ1.setVisibility(View.GONE);
        mJ2.setVisibility(View.GONE);
        mJ3.setVisibility(View.GONE);
        mJ4.setVisibility(View.GONE);
        mJ5.setVisibility(View.GONE);

        mJ21.setVisibility(View.GONE);
        mJ22.setVisibility(View.GONE);
        mJ23.setVisibility(View.GONE);
        mJ24.setVisibility(View.GONE);
        mJ25.setVisibility(View.GONE);
    }

    /**
     * Shows the pair of mark images that matches a numeric major value: 1 to 5 show mJn with mJ2n,
     * and -1 to -6 show mBn with mB2n; for example "-3" shows mB3 and mB23. Any other number,
     * including 0, leaves every mark hidden. An empty string changes nothing and keeps whatever
     * was visible. Integer.valueOf throws NumberFormatException on text that is not a whole
     * number.
     */
    private void isBigViewVisble(String major) {
        if (!StringUtils.isEmpty(major)) {
            int isMajor = Integer.valueOf(major);
            visibilityGoneView();
            switch (isMajor) {
                case 1:
                    mJ1.setVisibility(View.VISIBLE);
                    mJ21.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mJ2.setVisibility(View.VISIBLE);
                    mJ22.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mJ3.setVisibility(View.VISIBLE);
                    mJ23.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mJ4.setVisibility(View.VISIBLE);
                    mJ24.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mJ5.setVisibility(View.VISIBLE);
                    mJ25.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    mB1.setVisibility(View.VISIBLE);
                    mB21.setVisibility(View.VISIBLE);
                    break;
                case -2:
                    mB2.setVisibility(View.VISIBLE);
                    mB22.setVisibility(View.VISIBLE);
                    break;
                case -3:
                    mB3.setVisibility(View.VISIBLE);
                    mB23.setVisibility(View.VISIBLE);
                    break;
                case -4:
                    mB4.setVisibility(View.VISIBLE);
                    mB24.setVisibility(View.VISIBLE);
                    break;
                case -5:
                    mB5.setVisibility(View.VISIBLE);
                    mB25.setVisibility(View.VISIBLE);
                    break;
                case -6:
                    mB6.setVisibility(View.VISIBLE);
                    mB26.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the player's game record and refreshes the level label and the experience bar. The
     * fields it sets (gameId, grade, passNumber, intPoints, totalExp) are the inputs of the next
     * sendGameInfo, so every replay and next-level path calls it again to start from the server's
     * current values.
     */
    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETGAMEPOINT, null, map, new CallBackUtil.CallBackString() {

            // Without the player's info sendGameInfo would settle with stale values or zeros, so
            // a failure or a refused answer closes the screen as a failed level load does.
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(RecognitionActivity.this, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                GameInfoBean bean = new Gson().fromJson(response, GameInfoBean.class);
                if (bean.getCode() == 200) {
                    gameId = bean.getData().getGameId();
                    grade = bean.getData().getGrade();
                    mLv.setText("Lv" + grade);
                    passNumber = bean.getData().getPassNumber();
                    intPoints = bean.getData().getPoints();
                    totalExp = bean.getData().getTotalExp();
                    // Above 100, the bar is rescaled to percent. The ratio is cut to two decimals
                    // before multiplying, so 57 points of 200 give 0.285 → 0.28 → 28. Otherwise
                    // the raw values are used, with totalExp as the maximum. The division runs
                    // only when totalExp exceeds 100, so it never divides by zero.
                    if (totalExp > 100) {
                        BigDecimal b2 = new BigDecimal("100");
                        BigDecimal b3 = new BigDecimal("" + intPoints);
                        BigDecimal b5 = new BigDecimal("" + totalExp);
                        int pro = b3.divide(b5,2, BigDecimal.ROUND_DOWN).multiply(b2).setScale(0, BigDecimal.ROUND_DOWN).intValue();
                        mProgressBar.setMax(100);
                        mProgressBar.setProgress(pro);
                    } else {
                        mProgressBar.setMax(totalExp);
                        mProgressBar.setProgress(intPoints);

                    }
                } else {
                    Toast.makeText(RecognitionActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * True when gamePosition is the last index, e.g. overNumber 5 and position 4. It hides the
     * next buttons and makes the marks follow each note instead of the level config.
     */
    private boolean isMax() {
        return overNumber - 1 == gamePosition;
    }

    /**
     * Reports a round that earned at least one star. The second argument picks the result dialog
     * style (1 to 3) and shadows the isShowDialog field, which the callback reads as
     * RecognitionActivity.this.isShowDialog.
     */
    private void sendGameInfo(int starNumber, final int isShowDialog) {
        setShowDialog();
        // The reported star count never drops below the level's stored best: a stored 3 and an
        // earned 1 report 3.
        if (star >= starNumber) {
            starNumber = star;
        }
        // Adds the level's exp to the points, with at most one level-up: 90 points + 20 exp
        // against totalExp 100 gives 110, so grade rises by one and 10 points are sent. The grade
        // field itself is changed before the request goes out.
        int ex = intPoints + exp;
        if (ex > totalExp) {
            grade = grade + 1;
            ex = ex - totalExp;
        }
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId + "");
        params.put("points", String.valueOf(ex));
        params.put("grade", String.valueOf(grade));
        params.put("star", String.valueOf(starNumber));
        // The amountNum sent is the larger of this round's count and the stored best.
        if (startNumber >= amountNum) {
            params.put("amountNum", String.valueOf(startNumber));
        } else {
            params.put("amountNum", String.valueOf(amountNum));
        }
        params.put("several", String.valueOf(gamePosition + 1));

        // passNumber moves forward only when this level is at or beyond the reached level and the
        // round earned 2 or 3 stars. At passNumber 3 and position 3, 2 stars send 4 and 1 star
        // sends 3. On levels already passed, the stored value is sent unchanged.
        if (passNumber <= gamePosition) {
            if (isShowDialog == 1) {
                Log.e("asddd", passNumber + "-------80-------" + gamePosition + "============" + overNumber);
                params.put("passNumber", String.valueOf(passNumber));
            } else {
                Log.e("asddd", passNumber + "-------70-------" + gamePosition + "============" + overNumber);
                params.put("passNumber", String.valueOf(passNumber + 1));
            }
        } else {
            Log.e("asddd", passNumber + "-------60-------" + gamePosition + "============" + overNumber);
            params.put("passNumber", String.valueOf(passNumber));
        }
        map.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.UPDATEGAMEPOINT, params, map, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                Toast.makeText(RecognitionActivity.this, "获取结算信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                dismissDialog();
                GamePoint bean = new Gson().fromJson(response, GamePoint.class);
                // On success, the star dialog gets this round's count and the best count from
                // before this round, since amountNum is raised only afterwards. startNumber is
                // then zeroed for the next round.
                if (bean.getCode() == 200 && bean.isSuccess()) {
                    isTrue = true;
                    if (RecognitionActivity.this.isShowDialog) {
                        showStarDialog(isShowDialog, startNumber + "", amountNum + "");
                    }
                    if (startNumber > amountNum) {
                        amountNum = startNumber;
                    }
                    startNumber = 0;
                } else {
                    isTrue = false;
                    Toast.makeText(RecognitionActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Binds the views and prepares sound, keyboard and text switchers. Each TextSwitcher gets its
     * factory before its first setText, because the switcher shows text in views that the factory
     * creates.
     */
    public void initView() {
        mJxBg = findViewById(R.id.jxBg);
        mJxBg.setBackgroundResource(R.mipmap.cg_bg);
        // The sound pool started here is released in onDestroy.
        SoundPlayUtils.init(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        keyBoard = (PianoKeyBoard) findViewById(R.id.keyboard);
        keyBoard.setIsPlaySound(true);
        keyBoard.setKeyListener(this.listener);

        mTime = (TextSwitcher) findViewById(R.id.time);
        mPhoto = (ImageView) findViewById(R.id.photo);

        mLin6 = (RelativeLayout) findViewById(R.id.lin6);

        mLin0 = findViewById(R.id.lin0);
        mLin1 = findViewById(R.id.lin1);
        mLin2 = findViewById(R.id.lin2);
        mLin3 = findViewById(R.id.lin3);
        mLin4 = findViewById(R.id.lin4);
        mLin5 = findViewById(R.id.lin5);

        mReLin1 = (RelativeLayout) findViewById(R.id.reLin1);
        mReLin2 = (RelativeLayout) findViewById(R.id.reLin2);
        mLin20 = findViewById(R.id.lin2_0);
        mLin21 = findViewById(R.id.lin2_1);
        mLin22 = findViewById(R.id.lin2_2);
        mLin23 = findViewById(R.id.lin2_3);
        mLin24 = findViewById(R.id.lin2_4);
        mLin25 = findViewById(R.id.lin2_5);

        mStartTip = (TextView) findViewById(R.id.startTip);

        mB1 = (ImageView) findViewById(R.id.b1);
        mB2 = (ImageView) findViewById(R.id.b2);
        mB3 = (ImageView) findViewById(R.id.b3);
        mB4 = (ImageView) findViewById(R.id.b4);
        mB5 = (ImageView) findViewById(R.id.b5);
        mB6 = (ImageView) findViewById(R.id.b6);

        mB21 = (ImageView) findViewById(R.id.b2_1);
        mB22 = (ImageView) findViewById(R.id.b2_2);
        mB23 = (ImageView) findViewById(R.id.b2_3);
        mB24 = (ImageView) findViewById(R.id.b2_4);
        mB25 = (ImageView) findViewById(R.id.b2_5);
        mB26 = (ImageView) findViewById(R.id.b2_6);

        mJ1 = (ImageView) findViewById(R.id.j1);
        mJ2 = (ImageView) findViewById(R.id.j2);
        mJ3 = (ImageView) findViewById(R.id.j3);
        mJ4 = (ImageView) findViewById(R.id.j4);
        mJ5 = (ImageView) findViewById(R.id.j5);

        mJ21 = (ImageView) findViewById(R.id.j2_1);
        mJ22 = (ImageView) findViewById(R.id.j2_2);
        mJ23 = (ImageView) findViewById(R.id.j2_3);
        mJ24 = (ImageView) findViewById(R.id.j2_4);
        mJ25 = (ImageView) findViewById(R.id.j2_5);

        mReady = (ImageView) findViewById(R.id.ready);
        mStartGo = (ImageView) findViewById(R.id.start_go);
        mTopLayout = (LinearLayout) findViewById(R.id.topLayout);
        mTopLayout.setVisibility(View.VISIBLE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mReLin1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
        mReLin2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));



        mLv = (TextView) findViewById(R.id.lv);
        // The avatar is loaded only when the user is logged in and a non-empty Avatar value is
        // stored in Hawk.
        if (GlobalConfigUtils.isLogin() && Hawk.contains("Avatar") && !StringUtils.isEmpty((String) Hawk.get("Avatar"))) {
            GlideUtil.User2img("F", (String) Hawk.get("Avatar"), mPhoto);
        }
        BitmapDrawable whiteDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.white_green);
        keyBoard.setWhiteKeyPressedDrawable(whiteDrawable);
        // Starts the keyboard at position 16, the same position that keyPage 1 selects in
        // setkeyPager, so the arrows and the view agree at first.
        setCode(16);

        mFinish = (TextView) findViewById(R.id.finish);
        // title is still unset here; getGameInfo sets the real title when the notes response
        // arrives.
        mFinish.setText(title);

        mFinish.setOnClickListener(this);
        mTime.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(RecognitionActivity.this);
                tv.setTextColor(getResources().getColor(R.color.black));
                return tv;
            }
        });
        setListData();

        mTime.setInAnimation(this, R.anim.in);
        mTime.setOutAnimation(this, R.anim.out);

        mTv = (TextView) findViewById(R.id.tv);

        mCorrectNumber = (TextSwitcher) findViewById(R.id.CorrectNumber);
        mCorrectNumber.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(RecognitionActivity.this);
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setTextSize(20);
                return tv;
            }
        });
        mCorrectNumber.setText("0");
        mCorrectNumber.setInAnimation(this, R.anim.in);
        mCorrectNumber.setOutAnimation(this, R.anim.out);


        mTopKey = (ImageView) findViewById(R.id.topKey);
        mNextKey = (ImageView) findViewById(R.id.nextKey);
        mTopKey.setOnClickListener(this);
        mNextKey.setOnClickListener(this);
        mKeyboardBG = (PianoKeyBoard) findViewById(R.id.keyboardBG);
    }

    /**
     * Builds the table that getRandom uses to turn a key number into a popup case through getLin.
     * The first argument runs from 1 to 50 in list order, so the entry for key number n sits at
     * index n - 1. A number outside 1 to 50 fails that lookup with IndexOutOfBoundsException.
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
     * Opens the pause dialog reached from the close icon of a result dialog. Its three buttons
     * repeat the result dialog's choices: over finishes with the result code, next advances when
     * another level exists, and back replays.
     */
    private void gamePuseDialog(boolean isShow) {
        GamePuseDialog dialog = new GamePuseDialog(this);
        dialog.setShow(View.GONE);
        dialog.setOnButtonClickListener(new GamePuseDialog.OnButtonClickListener() {
            @Override
            public void onOverClick() {
                if (isTrue) {
                    setResult(RESULT_OK, new Intent());
                }
                if (isSuccess) {
                    setResult(112233, new Intent());
                }
                finish();

            }

            @Override
            public void onNextClick() {
                // dialogInt is cleared so the first miss of the coming round can reach gameOver
                // again. Advancing requests notes with isNext true, which reloads amountNum for
                // the new level and calls rStart(true) once the notes arrive; getInfo refreshes
                // the values that sendGameInfo will use. On the last level the position stays the
                // same and only a toast appears.
                dialogInt = 0;
                if (overNumber - 1 > gamePosition) {
                    gamePosition = gamePosition + 1;
                    getGameNotes(false, true);
                    getInfo();
                } else {
                    Toast.makeText(RecognitionActivity.this, "最后一关了,请选择继续练习或选择其他关卡！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBackClick() {
                // Replays the same level. The notes are reloaded with isNext false, so the best
                // count in amountNum survives. rStart runs at once on the current integerList, and
                // the reloaded list replaces it when the response arrives.
                dialogInt = 0;
                getInfo();
                getGameNotes(false, false);
                rStart(false);
            }
        });
        dialog.show();
    }

    /**
     * Shows the result of a starred round; massage is this round's correct count and history is
     * the best count from before it. Style 1 shows the one-star image and tip, and offers next
     * only if the level was passed before (passNumber from the last getInfo is above the
     * position). Styles 2 and 3 always offer next. On the last level, next is hidden in every
     * style.
     */
    private void showStarDialog(final int isShowDialog, final String massage, final String history) {

        final DraggableAlertDialog dialog = new DraggableAlertDialog(this);
        View view = View.inflate(this, R.layout.dialog_star, null);
        TextView mTvBack = (TextView) view.findViewById(R.id.tv_back);
        ImageView mAmount = (ImageView) view.findViewById(R.id.topbg);
        final TextView mTvNext = (TextView) view.findViewById(R.id.tv_next);
        TextView close = (TextView) view.findViewById(R.id.close);
        TextView mMassage = (TextView) view.findViewById(R.id.massage);
        TextView mHistory = (TextView) view.findViewById(R.id.history);
        TextView oneStar = (TextView) view.findViewById(R.id.oneStar);
        mMassage.setText(massage);
        mHistory.setText(history);

        if (isShowDialog == 1) {
            mAmount.setImageResource(R.mipmap.star_bg1);
            oneStar.setVisibility(View.VISIBLE);
            if (passNumber > gamePosition) {
                mTvNext.setVisibility(View.VISIBLE);
            } else {
                mTvNext.setVisibility(View.GONE);
            }
        }
        if (isShowDialog == 2) {
            mTvNext.setVisibility(View.VISIBLE);
            oneStar.setVisibility(View.GONE);
            mAmount.setImageResource(R.mipmap.star_bg2);
        }
        if (isShowDialog == 3) {
            mTvNext.setVisibility(View.VISIBLE);
            oneStar.setVisibility(View.GONE);
            mAmount.setImageResource(R.mipmap.star_bg3);
        }
        if (isMax()) {
            mTvNext.setVisibility(View.GONE);
        }

        // The close icon does not leave the game; it opens the pause dialog, which offers the same
        // choices again.
        View closeImage = view.findViewById(R.id.closeImage);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gamePuseDialog(mTvNext.getVisibility() == View.VISIBLE);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isTrue) {
                    setResult(RESULT_OK, new Intent());
                }
                if (isSuccess) {
                    setResult(112233, new Intent());
                }
                finish();
            }
        });
        // Back on the draggable dialog leaves the screen with the result code, just like the close
        // text.
        dialog.setOnButtonClickListener(new DraggableAlertDialog.OnButtonClickListener() {
            @Override
            public void onBackClick() {
                dialog.dismiss();
                if (isTrue) {
                    setResult(RESULT_OK, new Intent());
                }
                if (isSuccess) {
                    setResult(112233, new Intent());
                }
                finish();
            }
        });
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogInt = 0;
                getInfo();
                getGameNotes(false, false);
                rStart(false);
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogInt = 0;
                if (overNumber - 1 > gamePosition) {
                    gamePosition = gamePosition + 1;
                    getGameNotes(false, true);
                    getInfo();
                } else {
                    Toast.makeText(RecognitionActivity.this, "最后一关了,请选择继续练习或选择其他关卡！", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Result dialog for a round with no star. No request is sent to the server for such a round,
     * so the dialog only offers replay, leaving, or the pause dialog through its close icon.
     */
    private void showOverDialog(final String massage, final String history) {

        final DraggableAlertDialog dialog = new DraggableAlertDialog(this);
        View view = View.inflate(this, R.layout.dialog_recognition2, null);
        TextView mTvBack = (TextView) view.findViewById(R.id.tv_back);
        TextView close = (TextView) view.findViewById(R.id.close);
        TextView mMassage = (TextView) view.findViewById(R.id.massage);
        TextView mHistory = (TextView) view.findViewById(R.id.history);
        mMassage.setText(massage);
        mHistory.setText(history);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isTrue) {
                    setResult(RESULT_OK, new Intent());
                }
                if (isSuccess) {
                    setResult(112233, new Intent());
                }
                finish();
            }
        });
        View closeImage = view.findViewById(R.id.closeImage);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gamePuseDialog(false);
            }
        });
        dialog.setOnButtonClickListener(new DraggableAlertDialog.OnButtonClickListener() {
            @Override
            public void onBackClick() {
                dialog.dismiss();
                if (isTrue) {
                    setResult(RESULT_OK, new Intent());
                }
                if (isSuccess) {
                    setResult(112233, new Intent());
                }
                finish();
            }
        });
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogInt = 0;
                getInfo();
                getGameNotes(false, false);
                rStart(false);
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Shows a notice with two buttons. The first button and the back key finish the screen; the
     * second starts ToPay for request code 8899, whose result onActivityResult handles. Touching
     * outside the dialog does not close it.
     */
    public void showDialogMassage(String msg) {
        normalDialog = new NormalDialog(this);
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.setCancelable(true);
        normalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    finish();
                    return true;
                } else {
                    // 系统处理
                    return false;
                }
            }
        });
        normalDialog.content(msg)
                .title("温馨提示")
                .titleTextColor(getResources().getColor(R.color.maintone))
                .titleLineColor(getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .widthScale(0.5f)
                .style(NormalDialog.STYLE_TWO)
                .show();

        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        startActivityForResult(new Intent().setClass(RecognitionActivity.this, ToPay.class), 8899);
                    }
                });
    }

    /**
     * A successful return from request 8899 sets isSuccess, so every exit now returns 112233. It
     * then refreshes the player record and restarts the round at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8899 && resultCode == RESULT_OK) {
            isSuccess = true;
            if (normalDialog != null) {
                normalDialog.dismiss();
            }
            getInfo();
            rStart(true);
        }
    }

    /**
     * Resets the round counters and the countdown to the level's time, then runs startAnimator.
     * The note that getRandom draws here is dismissed at once by startAnimator, which draws a new
     * one when the go animation ends. configBean must already be set, so this only works after a
     * notes response has been handled.
     */
    private void rStart(boolean isNext) {
        getRandom();
        isPause = false;
        startNumber = 0;
        errorNumber = 0;
        recLen = configBean.getSameNums();
        mTime.setText("" + recLen);
        mCorrectNumber.setText("0");
        startAnimator();
    }

    /**
     * Keyboard page, kept within 0 to 2 by the arrow handlers; it starts at 1 to match setCode(16)
     * in initView.
     */
    int keyPage = 1;

    /**
     * Scrolls the keyboard so that key position start comes first. The move runs 100 ms later
     * through a fresh Handler on the calling thread's looper, not at once.
     */
    private void setCode(final int start) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyBoard.moveToPosition(start);
            }
        }, 100);
    }

    /**
     * Runs the countdown; startAnimator clears pending runs before posting, so only one chain is
     * active.
     */
    Handler handler = new Handler();
    /**
     * Countdown tick that runs once a second while isPause is false. Each run lowers recLen and
     * reposts itself. The run that reaches 0 sets isPause, blocks input, calls gameOver and still
     * reposts once; that next run sees isPause and ends the chain. A miss also sets isPause, so
     * its chain ends on the following tick.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (!isPause) {
                recLen = recLen - 1;
                // recLen starts at the level's time, so with 10 seconds the tenth run reaches 0.
                // gameOver is skipped once the activity has been destroyed.
                if (recLen == 0) {
                    isPause = true;
                    recLen = 0;
                    isAnswering = false;
                    if (isShowDialog) {
                        gameOver();
                    }
                } else {
                    isPause = false;
                }
                // Two-digit display: 7 becomes "07" and 12 stays "12".
                if (recLen < 10) {
                    mTime.setText("0" + recLen);
                } else {
                    mTime.setText("" + recLen);
                }

                handler.postDelayed(this, 1000);
            }
        }
    };
    /*
     * 监听按钮
     */
    final PianoKeyBoard.KeyListener listener = new PianoKeyBoard.KeyListener() {
        // 点击
        @Override
        public void onKeyPressed(Key key) {
            // Key down only gives feedback. It compares the key code minus 35 with androidCode,
            // tells the keyboard whether the press is a mistake, and tints the current note popup
            // green or red. Scoring waits for the release.
            if(!isAnswering)return;
            if (key.getKeyCode() - 35 == androidCode) {
                keyBoard.setMistakes(false);
                poImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.drawable.z_o_green));
                pJImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.green_j));
                pBImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.green_b));


            } else {
                keyBoard.setMistakes(true);
                poImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.drawable.z_o_red));
                pJImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.red_j));
                pBImg.setImageDrawable(PianoApplication.getInstance().getResources().getDrawable(R.mipmap.red_b));

            }
        }

        // 松开
        @Override
        public void onKeyUp(Key key) {
            if(!isAnswering)return;
            // The release decides the answer with the same offset. A match is counted, updates the
            // counter and draws the next note, whose new popup replaces the tinted one. A miss
            // resets the images to black.
            int answer = key.getKeyCode() - 35;
            if (answer == androidCode) {
                ++startNumber;
                mCorrectNumber.setText(startNumber + "");
                getRandom();
            } else {
                ++errorNumber;
                poImg.setImageResource(R.drawable.z_o);
                pJImg.setImageResource(R.mipmap.black_j);
                pBImg.setImageResource(R.mipmap.black_b);

            }
            // One miss ends the round: the countdown and input stop and gameOver runs. dialogInt
            // lets only the first miss since the last replay or next button call gameOver, and
            // only those buttons clear it.
            if (errorNumber == 1) {
                isPause = true;
                isAnswering = false;
                dialogInt++;
                if(dialogInt==1){
                    gameOver();
                }

            }
        }

        @Override
        public void currentFirstKeyPosition(int currentFirstKeyPosition) {

        }

    };

    /**
     * Draws a random note from integerList and works out both where it is drawn (lin, a case of
     * showPopuDown) and which key answers it (androidCode). alter 1 raises the key number by one
     * except at the listed codes, and -1 lowers it except at 1 and 2; alter ±2 moves only the
     * answer key and draws the note plain. The list must not be empty, and every resulting key
     * number must lie in 1 to 50 for the listData lookup.
     */
    private void getRandom() {
        int random = new Random().nextInt(integerList.size());
        int alter = integerList.get(random).getAlter();
        int andiordCode = integerList.get(random).getAndiordCode();//音阶
        int lin = 0;

        // Example with alter 1: code 7 is not listed, so it becomes 8, its case is read from entry
        // 8 and 8 is the answer. Code 5 is listed, so its case comes from entry 5, while
        // androidCode is set to 6 further down.
        if (alter == 1) {
            if (andiordCode == 5 || andiordCode == 12 || andiordCode == 17 || andiordCode == 24 || andiordCode == 29 || andiordCode == 36 || andiordCode == 41 || andiordCode == 48) {
                andiordCode = integerList.get(random).getAndiordCode();
            } else {
                andiordCode = integerList.get(random).getAndiordCode() + 1;
            }
        }
        if (alter == 0) {
            andiordCode = integerList.get(random).getAndiordCode();
        }
        // alter -1 lowers the number only above 2, so codes 1 and 2 keep their own case and
        // answer.
        if (alter == -1) {
            if (integerList.get(random).getAndiordCode() > 2) {
                andiordCode = integerList.get(random).getAndiordCode() - 1;
            }
        }
        // On the last level, the marks follow the major value of each note instead of the level
        // config.
        if (isMax()) {
            isBigViewVisble(integerList.get(random).getNoteMajor());

        }

        lin = listData.get(andiordCode - 1).getLin();

        // For some key numbers, displayLocation picks another popup case. Codes 25, 24, 22, 20 and
        // 18 move to 29, 30, 31, 32 and 37 when it is 1, and codes 27, 29, 30 and 32 move to 33,
        // 34, 35 and 36 when it is -1. Any other value keeps the table case.
        if (andiordCode == 25) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = 29;
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
        }
        if (andiordCode == 24) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = 30;
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
        }
        if (andiordCode == 22) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = 31;
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
        }
        if (andiordCode == 20) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = 32;
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
        }
        if (andiordCode == 27) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = 33;
            }
        }
        if (andiordCode == 29) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = 34;
            }
        }
        if (andiordCode == 30) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = 35;
            }
        }
        if (andiordCode == 32) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = 36;
            }
        }
        if (andiordCode == 18) {
            if (integerList.get(random).getDisplayLocation() == 1) {
                lin = 37;
            }
            integerList.get(random).getDisplayLocation();
            if (integerList.get(random).getDisplayLocation() == -1) {
                lin = listData.get(andiordCode - 1).getLin();
            }
        }
        // androidCode is the key the listener accepts, compared with the pressed key code minus
        // 35.
        androidCode = andiordCode;
        if (alter == 1) {
            if (andiordCode == 5 || andiordCode == 12 || andiordCode == 17 || andiordCode == 24 || andiordCode == 29 || andiordCode == 36 || andiordCode == 41 || andiordCode == 48) {
                androidCode = integerList.get(random).getAndiordCode() + 1;
            }
        }
        int marginLeft;
        // alter 2 and -2 only change the answer key (one up or one down) and are then treated as
        // 0. The note is drawn without a sign, at the case of the unshifted code; marginLeft only
        // feeds the text below. Example: alter 2 on code 10 draws at entry 10's case and expects
        // key 11.
        if (alter == 2) {
            androidCode = andiordCode + 1;
            alter = 0;
            marginLeft = 20;
        } else {
            marginLeft = 0;
        }
        if (alter == -2) {
            androidCode = andiordCode - 1;
            alter = 0;
            marginLeft = 30;
        }
        // mTv shows the answer key, the adjusted alter, marginLeft with displayLocation appended,
        // and the stored key number.
        mTv.setText("键盘位置" + androidCode + "\nAlter" + alter + "---+" + marginLeft + integerList.get(random).getDisplayLocation() + "\n真实位置" + integerList.get(random).getAndiordCode());

        showPopuDown(lin, alter);


    }

    /**
     * Turns the round's correct count into stars using totolNums T: T to 2T-1 gives 1, 2T to 3T-1
     * gives 2, 3T or more gives 3, and fewer than T gives none. With T = 5, 12 correct gives 2
     * stars. A T of 0 gives 3 stars for any count. Starred rounds are sent to the server; others
     * only show the over dialog.
     */
    private void gameOver() {
        int starNumber = 0;
        if (startNumber >= totolNums && startNumber < totolNums * 2) {
            starNumber = 1;
        }
        if (startNumber < totolNums * 3 && startNumber >= totolNums * 2) {
            starNumber = 2;
        }
        if (startNumber >= totolNums * 3) {
            starNumber = 3;
        }
        if (starNumber >= 1) {
            sendGameInfo(starNumber, starNumber);

        } else {
            // The over dialog shows the count before startNumber is zeroed; amountNum stays
            // unchanged because no result is sent.
            showOverDialog(startNumber + "", amountNum + "");
            startNumber = 0;

        }
        // errorNumber is cleared so the first miss of the next round again triggers the end check.
        errorNumber = 0;
        Log.e("asddd", starNumber + "--------");
    }

    /**
     * The title text leaves with the result code. The arrows page the keyboard: keyPage is clamped
     * to 0..2 before setkeyPager, and the keyboard and its background slide by the screen width
     * from DensityUtil, with the signs swapped between the two directions.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                if (isTrue) {
                    setResult(RESULT_OK, new Intent());
                }
                if (isSuccess) {
                    setResult(112233, new Intent());
                }
                finish();

                break;
            case R.id.nextKey:
                keyPage++;
                if (keyPage >= 2)
                    keyPage = 2;
                setkeyPager(keyPage);
                UIUtils.animation(keyBoard, -DensityUtil.getWidth(this), 0, 0, 0, 100);
                UIUtils.animation(mKeyboardBG, 0, DensityUtil.getWidth(this), 0, 0, 100);

                break;

            case R.id.topKey:
                keyPage--;
                if (keyPage <= 0)
                    keyPage = 0;
                setkeyPager(keyPage);
                UIUtils.animation(keyBoard, DensityUtil.getWidth(this), 0, 0, 0, 100);
                UIUtils.animation(mKeyboardBG, 0, -DensityUtil.getWidth(this), 0, 0, 100);

                break;
        }
    }

    /**
     * Maps a page to a keyboard start position (2 → 23, 1 → 16, 0 → 9) and hides the arrow that
     * would leave the 0 to 2 range.
     */
    private void setkeyPager(int keyPage) {
        switch (keyPage) {
            case 2:
                setCode(23);
                mTopKey.setVisibility(View.VISIBLE);
                mNextKey.setVisibility(View.GONE);
                break;
            case 1:
                setCode(16);
                mTopKey.setVisibility(View.VISIBLE);
                mNextKey.setVisibility(View.VISIBLE);

                break;
            case 0:
                setCode(9);
                mTopKey.setVisibility(View.GONE);
                mNextKey.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Back leaves the game directly with the same result codes as the other exits and consumes the
     * event; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTrue) {
                setResult(RESULT_OK, new Intent());
            }
            if (isSuccess) {
                setResult(112233, new Intent());
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Draws the current note as a popup under one of the staff anchor views. Every extra piece and
     * sign image starts hidden. The case for lin then shows the pieces it needs, shows pJImg for
     * alter 1 or pBImg for alter -1, and picks the anchor and the vertical offset in dp. A lin
     * outside 0 to 37, or an alter other than 0, 1 or -1, shows nothing.
     */
    private void showPopuDown(int view, int alter) {
        if (popWnd != null) {
            popWnd.dismiss();
        }
        // ±2 reaches here only as a plain note, so it is drawn like 0.
        if (alter == 2 || alter == -2) {
            alter = 0;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.black_o2, null);
        pJImg = (ImageView) contentView.findViewById(R.id.pJImg);
        pBImg = (ImageView) contentView.findViewById(R.id.pBImg);
        pJImg.setVisibility(View.INVISIBLE);
        pBImg.setVisibility(View.INVISIBLE);
        poImg = (ImageView) contentView.findViewById(R.id.poImg);
        topLin = contentView.findViewById(R.id.topLin);
        parentLin = contentView.findViewById(R.id.parentLin);
        bottomLin = contentView.findViewById(R.id.bottomLin);
        topLin2 = contentView.findViewById(R.id.topLin2);
        topLin3 = contentView.findViewById(R.id.topLin3);
        bottomLin2 = contentView.findViewById(R.id.bottomLin2);
        bottomLin3 = contentView.findViewById(R.id.bottomLin3);
        bottomLin4 = contentView.findViewById(R.id.bottomLin4);
        bottomLin5 = contentView.findViewById(R.id.bottomLin5);

        popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        Drawable pic = getResources().getDrawable(R.drawable.back);
        popWnd.setBackgroundDrawable(pic);
        popWnd.setWidth(LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(LayoutParams.WRAP_CONTENT);


        // Measuring with 0, 0 (unspecified) gives the popup a measured width before it is shown,
        // which setHandlerView needs to centre it.
        popWnd.getContentView().measure(0, 0);
        topLin.setVisibility(View.GONE);
        parentLin.setVisibility(View.GONE);
        bottomLin.setVisibility(View.GONE);
        topLin2.setVisibility(View.GONE);
        topLin3.setVisibility(View.GONE);
        bottomLin2.setVisibility(View.GONE);
        bottomLin3.setVisibility(View.GONE);
        bottomLin4.setVisibility(View.GONE);
        bottomLin5.setVisibility(View.GONE);
        // Only case 37 shows mLin6 again.
        mLin6.setVisibility(View.INVISIBLE);
        switch (view) {
            // Within each case, the three alter branches differ in extra pieces and offset; cases
            // 0 and 1 share the anchor mLin25, and cases 2 and 3 share mLin24.
            case 0:
                if (alter == 0) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 5);
                }
                if (alter == 1) {

                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 5);
                }
                if (alter == -1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 0);
                }
                break;
            case 1:
                if (alter == 0) {
                    topLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 0);
                }
                if (alter == 1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, 0);
                }
                if (alter == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin25, -5);
                }
                break;
            case 2:
                if (alter == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 5);
                }
                if (alter == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 5);
                }
                if (alter == -1) {
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 0);
                }
                break;
            case 3:
                if (alter == 0) {
                    setHandlerView(mLin24, 0);
                }
                if (alter == 1) {
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, 0);
                }
                if (alter == -1) {
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin24, -5);
                }

                break;
            case 4:
                // The plain cases from here go through setViewXY: the anchor stays fixed, the
                // third argument is the offset for alter 0 or 1 and the fourth for -1. For
                // example, case 5 on mLin23 uses 0 dp or -5 dp.
                setViewXY(alter, mLin23, 6, 0);
                break;
            case 5:
                setViewXY(alter, mLin23, 0, -5);

                break;
            case 6:
                setViewXY(alter, mLin22, 6, 0);

                break;
            case 7:
                setViewXY(alter, mLin22, 0, -6);
                break;
            case 8:
                setViewXY(alter, mLin21, 6, 0);
                break;
            case 9:
                setViewXY(alter, mLin21, 0, -6);
                break;
            case 10:
                setViewXY(alter, mLin20, 6, 0);


                break;
            case 11:
                setViewXY(alter, mLin20, 0, -6);

                break;
            case 12:
                setViewXY(alter, mLin20, -6, -11);

                break;
            case 13:
                if (alter == 0) {
                    setHandlerView(mLin20, -11);
                }
                if (alter == 1) {
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -11);
                }
                if (alter == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -17);
                }
                break;
            case 14:
                if (alter == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -17);
                }
                if (alter == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -17);
                }
                if (alter == -1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -23);
                }
                break;
            case 15:
                setViewXY(alter, mLin4, 0, -6);
                break;
            case 16:
                setViewXY(alter, mLin3, 6, 0);
                break;
            case 17:
                setViewXY(alter, mLin3, 0, -6);
                break;
            case 18:
                setViewXY(alter, mLin2, 6, 0);


                break;
            case 19:
                setViewXY(alter, mLin2, 0, -6);

                break;
            case 20:
                setViewXY(alter, mLin1, 6, 0);
                break;
            case 21:
                setViewXY(alter, mLin1, 0, -6);
                break;
            case 22:
                setViewXY(alter, mLin0, 6, 0);
                break;
            case 23:
                setViewXY(alter, mLin0, 0, -6);
                break;
            case 24:
                setViewXY(alter, mLin0, -6, -11);
                break;
            case 25:
                if (alter == 0) {
                    setHandlerView(mLin0, -11);
                }
                if (alter == 1) {
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -11);
                }
                if (alter == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -17);
                }
                break;
            case 26:
                if (alter == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -17);
                }
                if (alter == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -17);
                }
                if (alter == -1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -23);
                }

                break;
            case 27:
                if (alter == 0) {
                    bottomLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -23);
                }
                if (alter == 1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -23);
                }
                if (alter == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -28);
                }
                break;
            case 28:
                if (alter == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -28);
                }
                if (alter == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -28);
                }
                if (alter == -1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin0, -34);
                }
                break;
            case 29:
                if (alter == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin4, 6);
                }
                if (alter == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin4, 6);
                }
                if (alter == -1) {
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin4, 0);
                }
                break;
            case 30:
                if (alter == 0) {
                    topLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 0);
                }
                if (alter == 1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 0);
                }
                if (alter == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, -6);
                }
                break;
            case 31:
                if (alter == 0) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 6);
                }
                if (alter == 1) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);

                    setHandlerView(mLin5, 6);
                }
                if (alter == -1) {
                    topLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin5, 0);
                }
                break;
            case 32:
                if (alter == 0) {
                    topLin3.setVisibility(View.VISIBLE);
                    topLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, 0);
                }
                if (alter == 1) {
                    topLin3.setVisibility(View.VISIBLE);
                    topLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);

                    setHandlerView(mLin6, 0);
                }
                if (alter == -1) {
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, -6);
                }
                break;
            // Cases 33 and 34 repeat cases 27 and 28 with mLin20 as the anchor, and 35 and 36
            // continue the same pattern one step further; getRandom reaches them through
            // displayLocation -1.
            case 33:
                if (alter == 0) {
                    bottomLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -23);
                }
                if (alter == 1) {
                    bottomLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -23);
                }
                if (alter == -1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -28);
                }
                break;
            case 34:
                if (alter == 0) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -28);
                }
                if (alter == 1) {
                    parentLin.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -28);
                }
                if (alter == -1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -34);
                }
                break;
            case 35:
                if (alter == 0) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -34);
                }
                if (alter == 1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -34);
                }
                if (alter == -1) {
                    bottomLin4.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -39);
                }

                break;
            case 36:

                if (alter == 0) {
                    bottomLin4.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -39);
                }
                if (alter == 1) {
                    bottomLin4.setVisibility(View.VISIBLE);
                    bottomLin2.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -39);
                }
                if (alter == -1) {
                    bottomLin3.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    bottomLin5.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin20, -45);
                }

                break;
            // Case 37, reached from code 18 with displayLocation 1, is the only case that reveals
            // mLin6 itself, for alter 0 and 1.
            case 37:
                if (alter == 0) {
                    mLin6.setVisibility(View.VISIBLE);
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, 3);
                }
                if (alter == 1) {
                    mLin6.setVisibility(View.VISIBLE);
                    topLin.setVisibility(View.VISIBLE);
                    parentLin.setVisibility(View.VISIBLE);
                    pJImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, 3);
                }
                if (alter == -1) {
                    topLin3.setVisibility(View.VISIBLE);
                    topLin2.setVisibility(View.VISIBLE);
                    pBImg.setVisibility(View.VISIBLE);
                    setHandlerView(mLin6, -3);
                }
                break;
        }
    }

    /**
     * Shared tail for cases whose pieces do not change with alter. It shows the sign image and
     * anchors with jx for alter 0 or 1 and with bx for -1; other alter values show nothing.
     */
    private void setViewXY(int alter, View lin0, int jx, int bx) {
        if (alter == 0) {

            setHandlerView(lin0, jx);
        }
        if (alter == 1) {
            pJImg.setVisibility(View.VISIBLE);
            setHandlerView(lin0, jx);
        }
        if (alter == -1) {
            pBImg.setVisibility(View.VISIBLE);
            setHandlerView(lin0, bx);
        }
    }

    /**
     * Shows the popup below view, centred horizontally: half the anchor width minus half the popup
     * width, so 200 px and 60 px give 70 px. dp becomes the vertical offset, and negative values
     * lift the popup. The anchor must already be laid out, or its width is 0.
     */
    private void setHandlerView(View view, int dp) {
        int width = view.getWidth();
        int w = popWnd.getContentView().getMeasuredWidth();
        int offWidth = width / 2 - w / 2;
        popWnd.showAsDropDown(view, offWidth, dip2px(this, dp));

    }

    /**
     * Converts dp to pixels using density, adding 0.5 before truncation: 5 dp at density 1.5 gives
     * 7.5 + 0.5 = 8. Truncation goes toward zero, so -5 dp gives -7.5 + 0.5 = -7 rather than -8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px, with the same 0.5 added before truncation: 8 px at density 1.5 gives 5.33
     * + 0.5, which becomes 5.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Releases the sound pool from initView and clears isShowDialog, so the progress spinner, the
     * star dialog and the countdown's gameOver stay hidden after destruction. Request callbacks
     * can still show toasts and call finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SoundPlayUtils.releaseSoundPool();
        isShowDialog = false;
    }

    /**
     * Both spinner helpers do nothing once onDestroy has cleared isShowDialog.
     */
    public void setShowDialog() {
        if (isShowDialog)
            customProgress.show();
    }

    public void dismissDialog() {
        if (isShowDialog)
            customProgress.dismiss();
    }

    private void setmPlayRight() {
    }
}
