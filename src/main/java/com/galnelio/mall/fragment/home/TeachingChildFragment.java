/*
 * Runs a landscape screen where the user picks one of four modes from a horizontal list and then
 * steps the pictures on up to seven cards by swiping up or down on them. Each card owns an integer
 * index that is passed to a TeachingImage lookup. A shared GestureDetector turns one vertical drag
 * into a single step on whichever card was touched, and the branch it takes depends on the mode
 * held in type. When both cards of a pair sit at their top index, further up-swipes merge them
 * into one larger card with its own index, and down-swipes below zero split it again. setBeat
 * rebuilds the layout from the saved indices when the mode changes, setResetOne clears only the
 * current mode, and two GET requests decide whether a three-step guide overlay appears and report
 * when it is closed.
 */
package com.galnelio.mall.fragment.home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.adapter.TeachingChildAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.GameInfoBean;
import com.galnelio.mall.bean.TeachingBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.TeachingImage;
import com.google.gson.Gson;
import com.mengpeng.mphelper.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Fragment that also acts as the click listener for every button in its layout. All card state
 * lives in the int and boolean fields declared at the end of the class, and the gesture callbacks,
 * setBeat, setReset and setResetOne read and write those fields directly rather than passing
 * values between each other.
 */
public class TeachingChildFragment extends BaseBackFragment implements View.OnClickListener {
    /**
     * mFinish leaves the screen, mTextReset clears the current mode, and mBeat toggles the mode
     * list.
     */
    private TextView mFinish, mTextReset, mBeat;
    private RecyclerView mItemRec;
    /**
     * mBeatText shows the picture of the selected mode item. mDirection is an arrow that toggles
     * the list just as mBeat does, and its icon shows which way the toggle will go.
     */
    private ImageView mBeatText, mDirection;
    /**
     * True while the mode list is hidden. Both the beat label and the arrow flip it, so the two
     * controls stay in step. It starts false, so the list is shown at first.
     */
    boolean isbeat;
    private TeachingChildAdapter mChildAdapter;
    /**
     * Four items, rebuilt by setReset. The adapter is handed this same list, so setBeat can change
     * the checked flags in place and then call notifyDataSetChanged. An item's position in this
     * list equals the mode value stored in type.
     */
    private List<TeachingBean> itemList;
    /**
     * Cards 1 to 4 are the small single cards and Big1 to Big3 the larger ones. Which of them is
     * visible at any moment follows from type together with the isBig flags, as setBeat shows when
     * it restores a mode.
     */
    private CardView mCardView1, mCardView2, mCardView3, mCardView4, mCardViewBig1, mCardViewBig2, mCardViewBig3;
    /**
     * Image inside the card with the same number. The gesture code gives an image and its card two
     * different animations at the same time.
     */
    private ImageView mImage1, mImage2, mImage3, mImage4, mImageBig1, mImageBig2, mImageBig3;
    /**
     * Guide overlay. guideLayout holds three panels that are shown one after another, and each
     * panel is dismissed by its own yes button.
     */
    private RelativeLayout mGuideLayout,mGuide1, mGuide2, mGuide3;
    /**
     * Each yes button moves the guide forward by one panel, and yes3 closes the overlay.
     */
    private ImageView mYes1, mYes2, mYes3;

    /**
     * Takes no arguments and reads nothing from a Bundle, so every value starts from the field
     * defaults and from setReset.
     */
    public static TeachingChildFragment newInstance() {
        return new TeachingChildFragment();
    }

    /**
     * Inflates the layout, wires every view in initView, and only then starts getInfo. The
     * response callback of getInfo shows views that initView looks up, so those lookups have to be
     * done first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching_child, container, false);
        // The toast helper is prepared with the host activity here, before any swipe in onScroll
        // can call its static show method.
        ToastUtils.getInstance().initToast(getActivity());
        initView(view);
        getInfo();
        return view;
    }

    /**
     * Looks up and wires all views, then calls setReset to fill the list and lay out mode 0. The
     * order matters because setReset writes into the card and image fields and into the adapter,
     * so those must already be assigned and the adapter attached.
     */
    private void initView(View view) {
        // While the screen is still portrait, the activity is asked to switch to landscape. The
        // configuration change that follows reaches onConfigurationChanged, which then turns
        // fullscreen on.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mFinish = view.findViewById(R.id.finish);
        mFinish.setOnClickListener(this);
        mItemRec = view.findViewById(R.id.item_rec);
        mBeatText = view.findViewById(R.id.beatText);
        mTextReset = view.findViewById(R.id.textReset);
        mTextReset.setOnClickListener(this);
        mChildAdapter = new TeachingChildAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Horizontal orientation places the four mode items in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mItemRec.setLayoutManager(manager);
        mItemRec.setAdapter(mChildAdapter);
        mCardView1 = view.findViewById(R.id.cardView1);
        mImage1 = view.findViewById(R.id.image1);
        mCardView2 = view.findViewById(R.id.cardView2);
        mImage2 = view.findViewById(R.id.image2);
        mCardViewBig1 = view.findViewById(R.id.cardViewBig1);
        mImageBig1 = view.findViewById(R.id.imageBig1);
        mCardView3 = view.findViewById(R.id.cardView3);
        mImage3 = view.findViewById(R.id.image3);
        mCardView4 = view.findViewById(R.id.cardView4);
        mImage4 = view.findViewById(R.id.image4);
        mCardViewBig2 = view.findViewById(R.id.cardViewBig2);
        mImageBig2 = view.findViewById(R.id.imageBig2);
        mCardViewBig3 = view.findViewById(R.id.cardViewBig3);
        mImageBig3 = view.findViewById(R.id.imageBig3);
        //引导层
        mGuideLayout = view.findViewById(R.id.guideLayout);
        mGuide1 = view.findViewById(R.id.guide1);
        mYes1 = view.findViewById(R.id.yes1);
        mGuide2 = view.findViewById(R.id.guide2);
        mYes2 = view.findViewById(R.id.yes2);
        mGuide3 = view.findViewById(R.id.guide3);
        mYes3 = view.findViewById(R.id.yes3);
        mYes1.setOnClickListener(this);
        mYes2.setOnClickListener(this);
        mYes3.setOnClickListener(this);

        // All seven cards share one touch listener. It records the touched card in idView before
        // passing the event to the single shared detector, and that is how onScroll knows which
        // card to step.
        mCardView1.setOnTouchListener(onTouchListener);
        mCardView2.setOnTouchListener(onTouchListener);
        mCardView3.setOnTouchListener(onTouchListener);
        mCardView4.setOnTouchListener(onTouchListener);
        mCardViewBig1.setOnTouchListener(onTouchListener);
        mCardViewBig2.setOnTouchListener(onTouchListener);
        mCardViewBig3.setOnTouchListener(onTouchListener);

        // Must run before the item click listener is set and before anything reads type, because
        // it creates itemList and sets type to 0.
        setReset();
        // Tapping an item makes its position the new mode. type is assigned before setBeat is
        // called, because setBeat picks the layout by reading type rather than its position
        // argument.
        mChildAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                type = position;
                setBeat(position);
            }
        });
        // The beat label and the direction arrow use the same toggle in onClick.
        mBeat = view.findViewById(R.id.beat);
        mBeat.setOnClickListener(this);
        mDirection = view.findViewById(R.id.direction);
        mDirection.setOnClickListener(this);
    }

    /**
     * Switches the visible mode without clearing it. Every item is unchecked, the chosen one is
     * checked, the beat picture is swapped and pulsed, and the card layout for the mode in type is
     * rebuilt from the indices that mode last held. The other modes' indices are left alone, so
     * returning to a mode shows its cards as the user left them. position must be a valid index
     * into itemList, 0 to 3.
     */
    private void setBeat(int position) {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setChick(false);
        }
        // Leaves exactly one item checked before the adapter redraws.
        itemList.get(position).setChick(true);
        mBeatText.setImageResource(itemList.get(position).getImgInt());
        mBeatText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
        mChildAdapter.notifyDataSetChanged();
        // Mode 0 shows Big1 and Big2 with chickBig42_1 and chickBig42_2. Once they have merged,
        // only Big3 is shown, with the combined picture for chickBig42_3.
        if (type == 0) {
            if (isBig42_1) {
                mCardView1.setVisibility(View.GONE);
                mCardView2.setVisibility(View.GONE);
                mCardView3.setVisibility(View.GONE);
                mCardView4.setVisibility(View.GONE);
                mCardViewBig3.setVisibility(View.VISIBLE);
                mCardViewBig1.setVisibility(View.GONE);
                mCardViewBig2.setVisibility(View.GONE);
                mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mImageBig3.setImageResource(TeachingImage.getImageCombination(chickBig42_3));
            } else {
                mCardView1.setVisibility(View.GONE);
                mCardView2.setVisibility(View.GONE);
                mCardView3.setVisibility(View.GONE);
                mCardView4.setVisibility(View.GONE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardViewBig1.setVisibility(View.VISIBLE);
                mCardViewBig2.setVisibility(View.VISIBLE);
                mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mImageBig1.setImageResource(TeachingImage.getImage(chickBig42_1));
                mImageBig2.setImageResource(TeachingImage.getImage(chickBig42_2));
            }
        }
        // Mode 1 shows cards 1 to 3. Once cards 2 and 3 have merged, card 1 stays and Big1 takes
        // their place, showing chickBig43_1 through getImageCombination.
        if (type == 1) {
            if (isBig43) {
                mCardView1.setVisibility(View.VISIBLE);
                mCardView2.setVisibility(View.GONE);
                mCardView3.setVisibility(View.GONE);
                mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView4.setVisibility(View.GONE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardViewBig1.setVisibility(View.VISIBLE);
                mCardViewBig2.setVisibility(View.GONE);
                mImage1.setImageResource(TeachingImage.getImage(chick43_1));
                mImageBig1.setImageResource(TeachingImage.getImageCombination(chickBig43_1));
                mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            } else {
                mCardView1.setVisibility(View.VISIBLE);
                mCardView2.setVisibility(View.VISIBLE);
                mCardView3.setVisibility(View.VISIBLE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView4.setVisibility(View.GONE);
                mCardViewBig1.setVisibility(View.GONE);
                mCardViewBig2.setVisibility(View.GONE);
                mImage1.setImageResource(TeachingImage.getImage(chick43_1));
                mImage2.setImageResource(TeachingImage.getImage(chick43_2));
                mImage3.setImageResource(TeachingImage.getImage(chick43_3));
            }
        }
        // Mode 2 has four layouts chosen by the two pair flags, and the four ifs below each cover
        // one true/false combination. For example, isBig44_1 true and isBig44_2 false shows Big1
        // for the merged first pair next to cards 3 and 4, which still show chick44_3 and
        // chick44_4.
        if (type == 2) {
            if (isBig44_1 && isBig44_2) {
                mCardView1.setVisibility(View.GONE);
                mCardView2.setVisibility(View.GONE);
                mCardView3.setVisibility(View.GONE);
                mCardView4.setVisibility(View.GONE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardViewBig1.setVisibility(View.VISIBLE);
                mCardViewBig2.setVisibility(View.VISIBLE);
                mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mImageBig1.setImageResource(TeachingImage.getImageCombination(chickBig44_1));
                mImageBig2.setImageResource(TeachingImage.getImageCombination(chickBig44_2));

            }
            if (isBig44_1 && !isBig44_2) {
                mCardView1.setVisibility(View.GONE);
                mCardView2.setVisibility(View.GONE);
                mCardView3.setVisibility(View.VISIBLE);
                mCardView4.setVisibility(View.VISIBLE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardViewBig1.setVisibility(View.VISIBLE);
                mCardViewBig2.setVisibility(View.GONE);
                mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mImage3.setImageResource(TeachingImage.getImage(chick44_3));
                mImage4.setImageResource(TeachingImage.getImage(chick44_4));
                mImageBig1.setImageResource(TeachingImage.getImageCombination(chickBig44_1));

            }
            if (isBig44_2 && !isBig44_1) {
                mCardView1.setVisibility(View.VISIBLE);
                mCardView2.setVisibility(View.VISIBLE);
                mCardView3.setVisibility(View.GONE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardView4.setVisibility(View.GONE);
                mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardViewBig2.setVisibility(View.VISIBLE);
                mCardViewBig1.setVisibility(View.GONE);
                mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mImage1.setImageResource(TeachingImage.getImage(chick44_1));
                mImage2.setImageResource(TeachingImage.getImage(chick44_2));
                mImageBig2.setImageResource(TeachingImage.getImageCombination(chickBig44_2));

            }
            if (!isBig44_1 && !isBig44_2) {
                mCardView1.setVisibility(View.VISIBLE);
                mCardView2.setVisibility(View.VISIBLE);
                mCardView3.setVisibility(View.VISIBLE);
                mCardView4.setVisibility(View.VISIBLE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardView4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardViewBig1.setVisibility(View.GONE);
                mCardViewBig2.setVisibility(View.GONE);
                mImage1.setImageResource(TeachingImage.getImage(chick44_1));
                mImage2.setImageResource(TeachingImage.getImage(chick44_2));
                mImage3.setImageResource(TeachingImage.getImage(chick44_3));
                mImage4.setImageResource(TeachingImage.getImage(chick44_4));
            }
        }
        // Mode 3 uses only the big cards. It shows Big1 and Big2 with chickBig86_1 and
        // chickBig86_2 through getImageCombinationFor86, or, after they merge, Big3 alone. Big3
        // always shows the fixed index 25 rather than a stored index.
        if (type == 3) {
            if (isBig86) {
                mCardView1.setVisibility(View.GONE);
                mCardView2.setVisibility(View.GONE);
                mCardView3.setVisibility(View.GONE);
                mCardView4.setVisibility(View.GONE);
                mCardViewBig3.setVisibility(View.VISIBLE);
                mCardViewBig1.setVisibility(View.GONE);
                mCardViewBig2.setVisibility(View.GONE);
                mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mImageBig3.setImageResource(TeachingImage.getImageCombinationFor86(25));
            } else {
                mCardView1.setVisibility(View.GONE);
                mCardView2.setVisibility(View.GONE);
                mCardView3.setVisibility(View.GONE);
                mCardView4.setVisibility(View.GONE);
                mCardViewBig3.setVisibility(View.GONE);
                mCardViewBig1.setVisibility(View.VISIBLE);
                mCardViewBig2.setVisibility(View.VISIBLE);
                mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
                mImageBig1.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_1));
                mImageBig2.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_2));
            }
        }
    }

    /**
     * Builds the four mode items with the first one checked, hands the list to the adapter, and
     * puts the screen into mode 0 with both big cards at index 0. It zeroes most index, counter
     * and flag fields. firstClick42, firstClick44_1, firstClick86 and isBig86 are not set here, so
     * they keep their field defaults on the single call from initView.
     */
    private void setReset() {
        itemList = new ArrayList<>();
        // Each item pairs a picture resource with a stacked label and a checked flag. The labels
        // read 2, 3 and 4 over 4, then 6 over 8, in the same order as modes 0 to 3.
        itemList.add(new TeachingBean(R.mipmap.img42, "2\n—\n4", true));
        itemList.add(new TeachingBean(R.mipmap.img43, "3\n—\n4", false));
        itemList.add(new TeachingBean(R.mipmap.img44, "4\n—\n4", false));
        itemList.add(new TeachingBean(R.mipmap.img86, "6\n—\n8", false));
        mChildAdapter.setList(itemList);
        mBeatText.setImageResource(itemList.get(0).getImgInt());
        mBeatText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
        // type must match the checked item, which is position 0 here.
        type = 0;
        chick43_1 = 0;
        chick43_2 = 0;
        chick43_3 = 0;
        chick44_1 = 0;
        chick44_2 = 0;
        chick44_3 = 0;
        chick44_4 = 0;
        chickBig42_1 = 0;
        chickBig42_2 = 0;
        chickBig42_3 = 0;
        chickBig44_1 = 0;
        chickBig44_2 = 0;
        chickBig86_1 = 0;
        chickBig86_2 = 0;
        chickBig43_1 = 0;
        firstClick43 = 0;
        firstClick44 = 0;
        isBig43 = false;
        isBig44_1 = false;
        isBig44_2 = false;
        isBig42_1 = false;
        // Mode 0 starting layout: the small cards are hidden and Big1 and Big2 are shown. Big3's
        // visibility is left as it was.
        mCardView1.setVisibility(View.GONE);
        mCardView2.setVisibility(View.GONE);
        mCardView3.setVisibility(View.GONE);
        mCardView4.setVisibility(View.GONE);
        mCardViewBig1.setVisibility(View.VISIBLE);
        mCardViewBig2.setVisibility(View.VISIBLE);
        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
        mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
        mImageBig1.setImageResource(TeachingImage.getImage(chickBig42_1));
        mImageBig2.setImageResource(TeachingImage.getImage(chickBig42_2));
    }

    /**
     * Reached from the reset text. It clears only the mode selected by type: that mode's indices,
     * merge counters and merge flags go back to zero or false, and its starting layout is
     * restored. Every other mode keeps its state. The beat picture pulses in every mode.
     */
    private void setResetOne() {
        mBeatText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
        if (type == 0) {
            chickBig42_1 = 0;
            chickBig42_2 = 0;
            chickBig42_3 = 0;
            firstClick42 = 0;
            isBig42_1 = false;
            mCardView1.setVisibility(View.GONE);
            mCardView2.setVisibility(View.GONE);
            mCardView3.setVisibility(View.GONE);
            mCardView4.setVisibility(View.GONE);
            mCardViewBig3.setVisibility(View.GONE);
            mCardViewBig1.setVisibility(View.VISIBLE);
            mCardViewBig2.setVisibility(View.VISIBLE);
            mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mImageBig1.setImageResource(TeachingImage.getImage(chickBig42_1));
            mImageBig2.setImageResource(TeachingImage.getImage(chickBig42_2));
        }
        // Mode 1 starts with the three small cards, all at index 0, and Big1 hidden.
        if (type == 1) {
            chick43_1 = 0;
            chick43_2 = 0;
            chick43_3 = 0;
            chickBig43_1 = 0;
            firstClick43 = 0;
            isBig43 = false;
            mCardView1.setVisibility(View.VISIBLE);
            mCardView2.setVisibility(View.VISIBLE);
            mCardView3.setVisibility(View.VISIBLE);
            mCardViewBig3.setVisibility(View.GONE);
            mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardView4.setVisibility(View.GONE);
            mCardViewBig1.setVisibility(View.GONE);
            mCardViewBig2.setVisibility(View.GONE);
            mImage1.setImageResource(TeachingImage.getImage(chick43_1));
            mImage2.setImageResource(TeachingImage.getImage(chick43_2));
            mImage3.setImageResource(TeachingImage.getImage(chick43_3));
        }
        // Mode 2 starts with all four small cards and neither pair merged. Both pair counters,
        // firstClick44 and firstClick44_1, are zeroed.
        if (type == 2) {
            chick44_1 = 0;
            chick44_2 = 0;
            chick44_3 = 0;
            chick44_4 = 0;
            chickBig44_1 = 0;
            chickBig44_2 = 0;
            firstClick44 = 0;
            firstClick44_1 = 0;
            isBig44_1 = false;
            isBig44_2 = false;
            mCardView1.setVisibility(View.VISIBLE);
            mCardView2.setVisibility(View.VISIBLE);
            mCardView3.setVisibility(View.VISIBLE);
            mCardView4.setVisibility(View.VISIBLE);
            mCardViewBig3.setVisibility(View.GONE);
            mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardView4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardViewBig1.setVisibility(View.GONE);
            mCardViewBig2.setVisibility(View.GONE);
            mImage1.setImageResource(TeachingImage.getImage(chick44_1));
            mImage2.setImageResource(TeachingImage.getImage(chick44_2));
            mImage3.setImageResource(TeachingImage.getImage(chick44_3));
            mImage4.setImageResource(TeachingImage.getImage(chick44_4));
        }
        // Mode 3 starts split, with Big1 and Big2 both at index 0 and Big3 hidden.
        if (type == 3) {
            chickBig86_1 = 0;
            chickBig86_2 = 0;
            isBig86 = false;
            firstClick86 = 0;
            mCardView1.setVisibility(View.GONE);
            mCardView2.setVisibility(View.GONE);
            mCardView3.setVisibility(View.GONE);
            mCardView4.setVisibility(View.GONE);
            mCardViewBig3.setVisibility(View.GONE);
            mCardViewBig1.setVisibility(View.VISIBLE);
            mCardViewBig2.setVisibility(View.VISIBLE);
            mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_teaching));
            mImageBig1.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_1));
            mImageBig2.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_2));
        }
    }

    /**
     * Ties fullscreen to orientation. Landscape adds the fullscreen window flag. Portrait clears
     * it by masking the flag out of the current attributes and writing them back. Any other
     * orientation value changes nothing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            // ANDing with the inverted flag clears only the fullscreen bit and keeps every other
            // window flag.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attr);
        }
    }

    /**
     * Handles every button in the layout, dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the mode list. When isbeat is true the list is shown again and the arrow
            // points left. Otherwise the list is hidden with INVISIBLE, which keeps its space in
            // the layout, and the arrow points right.
            case R.id.beat:
                if (isbeat) {
                    isbeat = false;
                    mItemRec.setVisibility(View.VISIBLE);
                    mDirection.setImageResource(R.drawable.ic_baseline_keyboard_arrow_left_12);
                } else {
                    isbeat = true;
                    mDirection.setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_12);
                    mItemRec.setVisibility(View.INVISIBLE);
                }
                break;
            // Same toggle as the beat label, so tapping either view has the same effect.
            case R.id.direction:
                if (isbeat) {
                    isbeat = false;
                    mItemRec.setVisibility(View.VISIBLE);
                    mDirection.setImageResource(R.drawable.ic_baseline_keyboard_arrow_left_12);
                } else {
                    isbeat = true;
                    mDirection.setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_12);
                    mItemRec.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.finish:
                // Hands leaving the screen to the activity's own back handling.
                getActivity().onBackPressed();
                break;
            case R.id.textReset:
                // Clears only the current mode through setResetOne. setReset, which resets all
                // modes, is not used here.
                setResetOne();
                break;
            // Moves from guide panel 1 to panel 2. The next panel slides in and the current one
            // slides out, and then the two visibilities are swapped.
            case R.id.yes1:
                mGuide2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
                mGuide1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_out));
                mGuide1.setVisibility(View.GONE);
                mGuide2.setVisibility(View.VISIBLE);
                break;
            case R.id.yes2:
                mGuide3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
                mGuide2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_out));
                mGuide2.setVisibility(View.GONE);
                mGuide3.setVisibility(View.VISIBLE);
                break;
            // Last guide step. It calls changeGameRoleType, then hides both the third panel and
            // the whole guide layout so nothing of the overlay stays over the cards.
            case R.id.yes3:
                changeGameRoleType();
                mGuide3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
                mGuideLayout.setVisibility(View.GONE);
                mGuide3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends a GET to the RHYTHMSTATUS endpoint with the token as a header. The response is only
     * logged and a failure is ignored, so the overlay is closed whether or not the call succeeds.
     */
    private void changeGameRoleType() {
        // The token goes under the header key token, the same key that getInfo uses.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.RHYTHMSTATUS, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The body is only logged. Nothing on screen depends on it.
                Log.e("addd", response);
            }
        });
    }

    //获取基本信息
    private void getInfo() {
        // A new map is built for each call and holds only the token header.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETGAMEPOINT, null, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            // Parses the body with Gson into GameInfoBean. The guide opens only when code is 200,
            // data is present and rhythmStatus is 0. Any other code, a null data field or a failed
            // request leaves the overlay untouched.
            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                GameInfoBean beatInfoBean = new Gson().fromJson(response, GameInfoBean.class);
                if (beatInfoBean.getCode() == 200) {
                    if (beatInfoBean.getData() != null) {
                        if (beatInfoBean.getData().getRhythmStatus() == 0) {
                            // Shows the first of the three panels. yes1, yes2 and yes3 in onClick
                            // step through the rest.
                            mGuideLayout.setVisibility(View.VISIBLE);
                            mGuide1.setVisibility(View.VISIBLE);
                            mGuide1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
                        }
                    }
                }
            }
        });
    }

    /**
     * Card that received the latest touch event. It is set before each event reaches the detector
     * and is read in onScroll to choose which index to step.
     */
    private View idView;
    /**
     * Returns whatever the detector reports for the event.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            idView = v;
            return detector.onTouchEvent(event);
        }
    };
    /**
     * One detector serves all seven cards. Together with isUp it turns a vertical drag into
     * exactly one step per touch: onDown clears isUp, the first scroll event with a non-zero
     * vertical distance sets it to 1 or -1, and every later scroll event in the same gesture fails
     * the isUp == 0 test.
     */
    GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            isUp = 0;
            Log.e("sss", "onDown");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.e("sss", "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("sss", "onSingleTapUp");
            return false;
        }

        // distanceY is the previous y minus the current y, so it is positive while the finger
        // moves up and negative while it moves down. Example: a drag from y=500 to y=480 gives a
        // distanceY of 20 on its first scroll event, takes the up branch and leaves isUp at 1, and
        // the rest of that drag changes nothing. Returns true for every scroll event.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Up-swipe: advances the touched card's index. isUp is raised before the id switch, so
            // the isUp == 1 check on the next line always holds inside this block.
            if (distanceY > 0 && isUp == 0) {
                isUp++;
                if (isUp == 1) {//向上滑动
                    Log.e("sss", "表示上滑了");
                    switch (idView.getId()) {
                        // In mode 1 card 1 wraps round from 12 to 0 and never merges. In mode 2
                        // card 1 stops at 12 and forms the first pair with card 2.
                        case R.id.cardView1:
                            if (type == 1) {
                                chick43_1++;
                                // Example: 12 plus one is 13, which wraps to 0.
                                if (chick43_1 > 12) {
                                    chick43_1 = 0;
                                }
                                mImage1.setImageResource(TeachingImage.getImage(chick43_1));
                                mImage1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                            }
                            // Each up-swipe on card 1 clears isBig44_1 first. The merge step below
                            // sets it again only when the pair actually merges.
                            if (type == 2) {
                                isBig44_1 = false;
                                chick44_1++;
                                // Clamps at 12. The toast appears only when the partner card is
                                // not also at 12, because in that case the swipe counts toward
                                // merging instead. The slide animation plays only when the index
                                // actually moved.
                                if (chick44_1 > 12) {
                                    chick44_1 = 12;
                                    if (chick44_2 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImage1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                // Worked example: chick44_2 is 12 and this swipe takes chick44_1
                                // from 11 to 12, so firstClick44_1 becomes 1 and nothing merges yet.
                                // On the next up-swipe on either card, the index is pushed back to
                                // 12 and no toast shows because the partner is also at 12.
                                // firstClick44_1 then reaches 2 and Big1 replaces cards 1 and 2.
                                if (chick44_1 == 12 && chick44_2 == 12) {
                                    // In 4/4, cards 1 and 2 count on firstClick44_1.
                                    // firstClick44 belongs to cards 3
                                    // and 4.
                                    firstClick44_1++;
                                    // Merge: both small cards are hidden and Big1 is shown at
                                    // combined index 0. The counter is cleared so that counting
                                    // toward a later merge starts over.
                                    if (firstClick44_1 == 2) {
                                        firstClick44_1 = 0;
                                        isBig44_1 = true;
                                        mCardView1.setVisibility(View.GONE);
                                        mCardView2.setVisibility(View.GONE);
                                        mCardViewBig1.setVisibility(View.VISIBLE);
                                        mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig1.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                // Set after the merge check, so the small card holds its clamped
                                // index even when it has just been hidden.
                                mImage1.setImageResource(TeachingImage.getImage(chick44_1));
                            }
                            break;
                        // Card 2 is the first member of the merging pair in mode 1, together with
                        // card 3, and the second member of the first pair in mode 2, together with
                        // card 1.
                        case R.id.cardView2:
                            if (type == 1) {
                                isBig43 = false;
                                chick43_2++;
                                if (chick43_2 > 12) {
                                    chick43_2 = 12;
                                    if (chick43_3 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImage2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }

                                // Two up-swipes with both cards at 12 are needed before the pair
                                // merges. Example: card 3 is at 12 and card 2 goes from 11 to 12,
                                // so firstClick43 becomes 1. One more up-swipe on card 2 or card 3
                                // makes it 2, and Big1 replaces cards 2 and 3 at combined index 0.
                                if (chick43_2 == 12 && chick43_3 == 12) {
                                    firstClick43++;
                                    if (firstClick43 == 2) {
                                        firstClick43 = 0;
                                        isBig43 = true;
                                        mCardView2.setVisibility(View.GONE);
                                        mCardView3.setVisibility(View.GONE);
                                        mCardViewBig1.setVisibility(View.VISIBLE);
                                        mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig1.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImage2.setImageResource(TeachingImage.getImage(chick43_2));
                            }
                            // Mirrors the mode 2 branch of card 1 with the roles of cards 1 and 2
                            // swapped. Both cards feed the same counter.
                            if (type == 2) {
                                isBig44_1 = false;
                                chick44_2++;
                                if (chick44_2 > 12) {
                                    chick44_2 = 12;
                                    if (chick44_1 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImage2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                if (chick44_1 == 12 && chick44_2 == 12) {
                                    firstClick44_1++;
                                    if (firstClick44_1 == 2) {
                                        firstClick44_1 = 0;
                                        isBig44_1 = true;
                                        mCardView1.setVisibility(View.GONE);
                                        mCardView2.setVisibility(View.GONE);
                                        mCardViewBig1.setVisibility(View.VISIBLE);
                                        mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig1.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImage2.setImageResource(TeachingImage.getImage(chick44_2));
                            }
                            break;
                        // Card 3 completes the mode 1 pair with card 2. In mode 2 it opens the
                        // second pair with card 4, which counts on firstClick44 and merges into
                        // Big2.
                        case R.id.cardView3:
                            if (type == 1) {
                                isBig43 = false;
                                chick43_3++;
                                if (chick43_3 > 12) {
                                    chick43_3 = 12;
                                    if (chick43_2 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImage3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                if (chick43_2 == 12 && chick43_3 == 12) {
                                    firstClick43++;
                                    if (firstClick43 == 2) {
                                        firstClick43 = 0;
                                        isBig43 = true;
                                        mCardView2.setVisibility(View.GONE);
                                        mCardView3.setVisibility(View.GONE);
                                        mCardViewBig1.setVisibility(View.VISIBLE);
                                        mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig1.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImage3.setImageResource(TeachingImage.getImage(chick43_3));
                            }
                            // Clearing isBig44_2 here affects only the second pair. The first
                            // pair's flag is untouched.
                            if (type == 2) {
                                isBig44_2 = false;
                                chick44_3++;
                                if (chick44_3 > 12) {
                                    chick44_3 = 12;
                                    if (chick44_4 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImage3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                // When firstClick44 reaches 2, Big2 replaces cards 3 and 4 at
                                // combined index 0.
                                if (chick44_4 == 12 && chick44_3 == 12) {
                                    firstClick44++;
                                    if (firstClick44 == 2) {
                                        firstClick44 = 0;
                                        isBig44_2 = true;
                                        mCardView3.setVisibility(View.GONE);
                                        mCardView4.setVisibility(View.GONE);
                                        mCardViewBig2.setVisibility(View.VISIBLE);
                                        mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig2.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImage3.setImageResource(TeachingImage.getImage(chick44_3));
                            }
                            break;
                        // Card 4 appears only in mode 2 layouts, where it pairs with card 3 and
                        // counts on firstClick44.
                        case R.id.cardView4:
                            isBig44_2 = false;
                            chick44_4++;
                            if (type == 2) {
                                if (chick44_4 > 12) {
                                    chick44_4 = 12;
                                    if (chick44_3 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImage4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardView4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                if (chick44_3 == 12 && chick44_4 == 12) {
                                    firstClick44++;
                                    if (firstClick44 == 2) {
                                        firstClick44 = 0;
                                        isBig44_2 = true;
                                        mCardView3.setVisibility(View.GONE);
                                        mCardView4.setVisibility(View.GONE);
                                        mCardViewBig2.setVisibility(View.VISIBLE);
                                        mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig2.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                            }
                            mImage4.setImageResource(TeachingImage.getImage(chick44_4));
                            break;
                        // Big1 has a different role in each mode. It is a single card in modes 0
                        // and 3, and it stands for merged small cards in modes 1 and 2.
                        case R.id.cardViewBig1:
                            // Mode 0: Big1 steps chickBig42_1 up to 12 and merges with Big2 into
                            // Big3, using the same two-swipe rule as the small pairs and the
                            // counter firstClick42.
                            if (type == 0) {
                                isBig42_1 = false;
                                chickBig42_1++;
                                if (chickBig42_1 > 12) {
                                    chickBig42_1 = 12;
                                    if (chickBig42_2 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                if (chickBig42_1 == 12 && chickBig42_2 == 12) {
                                    firstClick42++;
                                    if (firstClick42 == 2) {
                                        firstClick42 = 0;
                                        isBig42_1 = true;
                                        mCardViewBig1.setVisibility(View.GONE);
                                        mCardViewBig2.setVisibility(View.GONE);
                                        mCardViewBig3.setVisibility(View.VISIBLE);
                                        mImageBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig3.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImageBig1.setImageResource(TeachingImage.getImage(chickBig42_1));
                            }
                            // Mode 1: Big1 steps only while it stands for merged cards 2 and 3,
                            // that is, while both are at 12. Its combined index stops at 7.
                            // Because there is no partner to check, the toast shows on every swipe
                            // past 7. The block also sets the merged layout again.
                            if (type == 1) {
                                if (chick43_2 == 12 && chick43_3 == 12) {
                                    chickBig43_1++;
                                    if (chickBig43_1 > 7) {
                                        chickBig43_1 = 7;
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    } else {
                                        mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                    isBig43 = true;
                                    mCardView2.setVisibility(View.GONE);
                                    mCardView3.setVisibility(View.GONE);
                                    mCardViewBig1.setVisibility(View.VISIBLE);
                                }
                                // When cards 2 and 3 are not both at 12, this only redraws the
                                // combined picture for the stored index.
                                mImageBig1.setImageResource(TeachingImage.getImageCombination(chickBig43_1));
                            }
                            // Mode 2 with the first pair merged follows the same scheme, with
                            // chickBig44_1 capped at 7 and cards 1 and 2 kept hidden.
                            if (type == 2) {
                                if (chick44_1 == 12 && chick44_2 == 12) {
                                    chickBig44_1++;
                                    if (chickBig44_1 > 7) {
                                        chickBig44_1 = 7;
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    } else {
                                        mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                    isBig44_1 = true;
                                    mCardView2.setVisibility(View.GONE);
                                    mCardView1.setVisibility(View.GONE);
                                    mCardViewBig1.setVisibility(View.VISIBLE);
                                }
                                mImageBig1.setImageResource(TeachingImage.getImageCombination(chickBig44_1));
                            }
                            // Mode 3: Big1 steps chickBig86_1 through the wider range 0 to 24 and
                            // merges with Big2 into Big3 under the two-swipe rule, using
                            // firstClick86.
                            if (type == 3) {
                                isBig86 = false;
                                chickBig86_1++;
                                if (chickBig86_1 > 24) {
                                    chickBig86_1 = 24;
                                    if (chickBig86_2 != 24) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                if (chickBig86_1 == 24 && chickBig86_2 == 24) {
                                    firstClick86++;
                                    if (firstClick86 == 2) {
                                        firstClick86 = 0;
                                        isBig86 = true;
                                        mCardViewBig1.setVisibility(View.GONE);
                                        mCardViewBig2.setVisibility(View.GONE);
                                        mCardViewBig3.setVisibility(View.VISIBLE);
                                        mImageBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        // The merged mode 3 card shows the fixed index 25. There
                                        // is no stored index for Big3 in this mode.
                                        mImageBig3.setImageResource(TeachingImage.getImageCombinationFor86(25));
                                        mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImageBig1.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_1));
                            }
                            break;
                        // Big2 is a single card in modes 0 and 3 and the merged second pair in
                        // mode 2. The mode 1 layouts hide it, so it has no mode 1 branch.
                        case R.id.cardViewBig2:
                            if (type == 0) {
                                isBig42_1 = false;
                                chickBig42_2++;
                                if (chickBig42_2 > 12) {
                                    chickBig42_2 = 12;
                                    if (chickBig42_1 != 12) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }
                                if (chickBig42_1 == 12 && chickBig42_2 == 12) {
                                    firstClick42++;
                                    if (firstClick42 == 2) {
                                        firstClick42 = 0;
                                        isBig42_1 = true;
                                        mCardViewBig1.setVisibility(View.GONE);
                                        mCardViewBig2.setVisibility(View.GONE);
                                        mCardViewBig3.setVisibility(View.VISIBLE);
                                        mImageBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig3.setImageResource(TeachingImage.getImageCombination(0));
                                        mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImageBig2.setImageResource(TeachingImage.getImage(chickBig42_2));
                            }
                            // Mode 2 with the second pair merged: chickBig44_2 is capped at 7, and
                            // the layout is set again with cards 3 and 4 hidden.
                            if (type == 2) {
                                if (chick44_3 == 12 && chick44_4 == 12) {
                                    chickBig44_2++;
                                    if (chickBig44_2 > 7) {
                                        chickBig44_2 = 7;
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    } else {
                                        mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                    isBig44_2 = true;
                                    mCardView3.setVisibility(View.GONE);
                                    mCardView4.setVisibility(View.GONE);
                                    mCardViewBig2.setVisibility(View.VISIBLE);
                                }
                                mImageBig2.setImageResource(TeachingImage.getImageCombination(chickBig44_2));
                            }
                            // Mirrors the mode 3 branch of Big1 with the two indices swapped.
                            if (type == 3) {
                                isBig86 = false;
                                chickBig86_2++;
                                if (chickBig86_2 > 24) {
                                    chickBig86_2 = 24;
                                    if (chickBig86_1 != 24) {
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    }
                                } else {
                                    mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                    mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                }

                                if (chickBig86_1 == 24 && chickBig86_2 == 24) {
                                    firstClick86++;
                                    if (firstClick86 == 2) {
                                        firstClick86 = 0;
                                        isBig86 = true;
                                        mCardViewBig1.setVisibility(View.GONE);
                                        mCardViewBig2.setVisibility(View.GONE);
                                        mCardViewBig3.setVisibility(View.VISIBLE);
                                        mImageBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mImageBig3.setImageResource(TeachingImage.getImageCombinationFor86(25));
                                        mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                }
                                mImageBig2.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_2));
                            }
                            break;
                        // Big3 is the merged card of modes 0 and 3. In mode 3 it has nothing to
                        // step, so an up-swipe only shows the toast. In any other mode it steps
                        // chickBig42_3 up to 7, provided both mode 0 big indices are at 12.
                        case R.id.cardViewBig3:
                            if (type == 3) {
                                ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                            } else {
                                if (chickBig42_1 == 12 && chickBig42_2 == 12) {
                                    chickBig42_3++;
                                    // Example: at 7 one more up-swipe gives 8, which is clamped
                                    // back to 7 and shows the toast.
                                    if (chickBig42_3 > 7) {
                                        chickBig42_3 = 7;
                                        ToastUtils.onDefaultWithoutIconShowToast("最后一张了");
                                    } else {
                                        mImageBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm));
                                        mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm2));
                                    }
                                    isBig42_1 = true;
                                    mCardViewBig1.setVisibility(View.GONE);
                                    mCardViewBig2.setVisibility(View.GONE);
                                    mCardViewBig3.setVisibility(View.VISIBLE);
                                }
                                mImageBig3.setImageResource(TeachingImage.getImageCombination(chickBig42_3));
                            }
                            break;

                    }
                }
            }
            // Down-swipe: lowers the touched card's index. For a card that belongs to a pair, it
            // also clears the pair's pending merge count. Example: in mode 1 with cards 2 and 3 at
            // 12 and firstClick43 at 1, a down-swipe on card 2 gives 11 and sets firstClick43 to
            // 0, so the pair needs two new up-swipes at the top again.
            if (distanceY < 0 && isUp == 0) {
                isUp--;
                if (isUp == -1) {//向下滑动
                    Log.e("sss", "表示下滑了");
                    switch (idView.getId()) {
                        case R.id.cardView1:
                            if (type == 1) {
                                chick43_1--;
                                // Wrap-around: -1 becomes 12, matching the up-swipe wrap from 12
                                // to 0 on this card.
                                if (chick43_1 < 0) {
                                    chick43_1 = 12;
                                }
                                mImage1.setImageResource(TeachingImage.getImage(chick43_1));
                            }
                            if (type == 2) {
                                isBig44_1 = false;
                                chick44_1--;
                                firstClick44_1 = 0;
                                if (chick44_1 < 0) {
                                    chick44_1 = 0;
                                }
                                mImage1.setImageResource(TeachingImage.getImage(chick44_1));
                            }
                            // Down-swipes use the out variants of the image and card animations.
                            mImage1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                            mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            break;
                        case R.id.cardView2:
                            if (type == 1) {
                                chick43_2--;
                                firstClick43 = 0;
                                isBig43 = false;
                                if (chick43_2 < 0) {
                                    chick43_2 = 0;
                                }
                                mImage2.setImageResource(TeachingImage.getImage(chick43_2));
                            }
                            if (type == 2) {
                                chick44_2--;
                                firstClick44_1 = 0;
                                isBig44_1 = false;
                                if (chick44_2 < 0) {
                                    chick44_2 = 0;
                                }
                                mImage2.setImageResource(TeachingImage.getImage(chick44_2));
                            }
                            mImage2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                            mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            break;
                        case R.id.cardView3:
                            if (type == 1) {
                                chick43_3--;
                                firstClick43 = 0;
                                isBig43 = false;
                                if (chick43_3 < 0) {
                                    chick43_3 = 0;
                                }
                                mImage3.setImageResource(TeachingImage.getImage(chick43_3));
                            }
                            if (type == 2) {
                                chick44_3--;
                                firstClick44 = 0;
                                isBig44_2 = false;
                                if (chick44_3 < 0) {
                                    chick44_3 = 0;
                                }
                                mImage3.setImageResource(TeachingImage.getImage(chick44_3));
                            }
                            mImage3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                            mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            break;
                        // Lowers chick44_4 and clamps it at 0. In mode 2 it also clears
                        // firstClick44 for the second pair.
                        case R.id.cardView4:
                            chick44_4--;
                            isBig44_2 = false;
                            if (type == 2) {
                                firstClick44 = 0;
                            }
                            if (chick44_4 < 0) {
                                chick44_4 = 0;
                            }
                            mImage4.setImageResource(TeachingImage.getImage(chick44_4));
                            mImage4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                            mCardView4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            break;
                        case R.id.cardViewBig1:
                            if (type == 0) {
                                chickBig42_1--;
                                // Any down-swipe on mode 0's Big1 cancels a merge that was half
                                // counted.
                                firstClick42 = 0;
                                isBig42_1 = false;
                                if (chickBig42_1 < 0) {
                                    chickBig42_1 = 0;
                                }
                                mImageBig1.setImageResource(TeachingImage.getImage(chickBig42_1));
                            }
                            // Mode 1 merged card: going below combined index 0 splits it back into
                            // cards 2 and 3, which still hold index 12. firstClick43 is set to 1
                            // instead of 0, so a single up-swipe on either card merges them again.
                            // Example: at combined index 0 a down-swipe gives -1, which clamps to
                            // 0 and triggers the split.
                            if (type == 1) {
                                // The flag assumes the merged state first. The split below turns
                                // it off again.
                                isBig43 = true;
                                if (chick43_2 == 12 && chick43_3 == 12) {
                                    chickBig43_1--;
                                    if (chickBig43_1 < 0) {
                                        chickBig43_1 = 0;
                                        firstClick43 = 1;
                                        isBig43 = false;
                                        mCardView2.setVisibility(View.VISIBLE);
                                        mCardView3.setVisibility(View.VISIBLE);
                                        mImage2.setImageResource(TeachingImage.getImage(chick43_2));
                                        mImage3.setImageResource(TeachingImage.getImage(chick43_3));
                                        mCardViewBig1.setVisibility(View.GONE);
                                        mImage2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mImage3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                        mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                    }
                                }
                                mImageBig1.setImageResource(TeachingImage.getImageCombination(chickBig43_1));
                            }
                            // Mode 2 counterpart of the branch above. It lowers chickBig44_1 while
                            // cards 1 and 2 both sit at 12.
                            if (type == 2) {
                                isBig44_1 = true;
                                if (chick44_2 == 12 && chick44_1 == 12) {
                                    chickBig44_1--;
                                    if (chickBig44_1 < 0) {
                                        // Same split for the 4/4 pair of cards 1 and 2, which
                                        // counts on firstClick44_1.
                                        chickBig44_1 = 0;
                                        firstClick44_1 = 1;
                                        isBig44_1 = false;
                                        mCardView2.setVisibility(View.VISIBLE);
                                        mCardView1.setVisibility(View.VISIBLE);
                                        mImage2.setImageResource(TeachingImage.getImage(chick44_2));
                                        mImage1.setImageResource(TeachingImage.getImage(chick44_1));
                                        mCardViewBig1.setVisibility(View.GONE);
                                        mImage2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mImage1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mCardView2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                        mCardView1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                    }
                                }
                                mImageBig1.setImageResource(TeachingImage.getImageCombination(chickBig44_1));
                            }
                            // Mode 3: a down-swipe steps chickBig86_1 down, never below 0, and
                            // clears both firstClick86 and the merge flag.
                            if (type == 3) {
                                firstClick86 = 0;
                                isBig86 = false;
                                chickBig86_1--;
                                if (chickBig86_1 < 0) {
                                    chickBig86_1 = 0;
                                }
                                mImageBig1.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_1));
                            }
                            mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                            mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            break;
                        case R.id.cardViewBig2:
                            if (type == 0) {
                                // Same as the Big1 mode 0 branch for the second index. The pending
                                // merge count is cleared either way.
                                chickBig42_2--;
                                firstClick42 = 0;
                                isBig42_1 = false;
                                if (chickBig42_2 < 0) {
                                    chickBig42_2 = 0;
                                }
                                mImageBig2.setImageResource(TeachingImage.getImage(chickBig42_2));
                            }
                            // Mode 2 second pair: going below combined index 0 splits Big2 back
                            // into cards 3 and 4, and firstClick44 is set to 1 so that one
                            // up-swipe merges them again.
                            if (type == 2) {
                                isBig44_2 = true;
                                if (chick44_3 == 12 && chick44_4 == 12) {
                                    chickBig44_2--;
                                    if (chickBig44_2 < 0) {
                                        chickBig44_2 = 0;
                                        firstClick44 = 1;
                                        isBig44_2 = false;
                                        mCardView4.setVisibility(View.VISIBLE);
                                        mCardView3.setVisibility(View.VISIBLE);
                                        mImage4.setImageResource(TeachingImage.getImage(chick44_4));
                                        mImage3.setImageResource(TeachingImage.getImage(chick44_3));
                                        mCardViewBig2.setVisibility(View.GONE);
                                        mImage3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mImage4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mCardView3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                        mCardView4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                    }
                                }
                                mImageBig2.setImageResource(TeachingImage.getImageCombination(chickBig44_2));
                            }
                            if (type == 3) {
                                firstClick86 = 0;
                                isBig86 = false;
                                chickBig86_2--;
                                if (chickBig86_2 < 0) {
                                    chickBig86_2 = 0;
                                }
                                mImageBig2.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_2));
                            }
                            mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                            mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            break;
                        // Mode 3: any down-swipe on the merged card splits it at once, because
                        // Big3 holds no index of its own here. Both big cards come back showing
                        // their saved indices, which are 24 each after a merge. firstClick86 is
                        // set to 1, so one up-swipe merges them again.
                        case R.id.cardViewBig3:
                            if (type == 3) {
                                isBig86 = true;
                                firstClick86 = 1;
                                isBig86 = false;
                                mCardViewBig1.setVisibility(View.VISIBLE);
                                mCardViewBig2.setVisibility(View.VISIBLE);
                                mImageBig1.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_1));
                                mImageBig2.setImageResource(TeachingImage.getImageCombinationFor86(chickBig86_2));
                                mCardViewBig3.setVisibility(View.GONE);
                                mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            } else {
                                // Other modes: Big3 is mode 0's merged card. chickBig42_3 drops
                                // while both big indices are at 12. Going below 0 splits it back
                                // into Big1 and Big2, with firstClick42 set to 1 so one up-swipe
                                // re-merges.
                                isBig42_1 = true;
                                if (chickBig42_1 == 12 && chickBig42_2 == 12) {
                                    chickBig42_3--;
                                    if (chickBig42_3 < 0) {
                                        chickBig42_3 = 0;
                                        firstClick42 = 1;
                                        isBig42_1 = false;
                                        mCardViewBig1.setVisibility(View.VISIBLE);
                                        mCardViewBig2.setVisibility(View.VISIBLE);
                                        mImageBig1.setImageResource(TeachingImage.getImage(chickBig42_1));
                                        mImageBig2.setImageResource(TeachingImage.getImage(chickBig42_2));
                                        mCardViewBig3.setVisibility(View.GONE);
                                        mImageBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mImageBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                        mCardViewBig1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                        mCardViewBig2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                                    }
                                }
                                // Redrawn and animated after the split branch as well, even when
                                // Big3 has just been hidden.
                                mImageBig3.setImageResource(TeachingImage.getImageCombination(chickBig42_3));
                                mImageBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out));
                                mCardViewBig3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_rhythm_out2));
                            }
                            break;

                    }
                }
            }

            return true;
        }

        // Long press, show press and single tap are only logged. The cards react to vertical
        // scrolls alone.
        @Override
        public void onLongPress(MotionEvent e) {
            Log.e("sss", "onLongPress");
        }

        // Returns true but changes no state. The step for this drag already happened in onScroll.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("sss", "onFling");
            return true;
        }
    });
    /**
     * Picture index for each card. The small card indices and the mode 0 big indices run from 0 to
     * 12, and the mode 3 indices run from 0 to 24. Each mode has its own set, so switching modes
     * does not disturb another mode's cards.
     */
    private int chick43_1 = 0, chick43_2 = 0, chick43_3 = 0, chick44_1 = 0, chick44_2 = 0, chick44_3 = 0, chick44_4 = 0,
            chickBig42_1 = 0, chickBig42_2 = 0, chickBig42_3 = 0, chickBig44_1 = 0, chickBig44_2 = 0, chickBig86_1 = 0, chickBig86_2 = 0;
    /**
     * Combined index for the mode 1 merged card, from 0 to 7.
     */
    private int chickBig43_1 = 0;
    /**
     * Merge counters, one per pair. Each counts up-swipes made while both members sit at their top
     * index, triggers a merge when it reaches 2, and then goes back to 0. A split leaves it at 1,
     * and a down-swipe on a member clears it.
     */
    private int firstClick42 = 0, firstClick43 = 0, firstClick44 = 0, firstClick44_1 = 0;
    /**
     * Merge flags that setBeat reads to rebuild a layout. isBig42_1 covers mode 0, isBig43 covers
     * mode 1, and the two isBig44 flags cover the two pairs of mode 2.
     */
    private boolean isBig43 = false, isBig44_1 = false, isBig44_2 = false, isBig42_1 = false;
    private int firstClick86 = 0;
    /**
     * Mode 3 merge flag, read by setBeat to choose between Big3 alone and the pair Big1 and Big2.
     */
    private boolean isBig86 = false;
    /**
     * type is the selected mode, from 0 to 3, and equals the checked item's list position. isUp
     * stays 0 until the current gesture has made its step, then becomes 1 after an up-step or -1
     * after a down-step.
     */
    private int type = 0, isUp = 0;
}
