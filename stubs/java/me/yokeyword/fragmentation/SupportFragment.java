// Stand-in for the Fragmentation library (me.yokeyword): a fragment that starts, pops and loads fragments on androidx's FragmentManager.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

    protected FragmentActivity _mActivity;

    private SupportFragment resultTarget;
    private int requestCode;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A popped fragment hands its result to the fragment that started it for a result.
        SupportFragment target = resultTarget;
        resultTarget = null;
        if (target != null && isRemoving() && target.isAdded()) {
            target.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    /** Back press handed down by the activity; true consumes it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Loads the root of this fragment's children into containerId. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Adds toFragment over this one in the same container, hiding this one, on the back stack. */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentAnimator anim = getActivity() instanceof SupportActivity
                ? ((SupportActivity) getActivity()).getFragmentAnimator() : null;
        if (anim != null) {
            ft.setCustomAnimations(anim.getEnter(), anim.getExit(), anim.getPopEnter(), anim.getPopExit());
        }
        String tag = toFragment.getClass().getName();
        ft.add(getId(), toFragment, tag).hide(this).addToBackStack(tag);
        commit(fm, ft);
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.resultTarget = this;
        toFragment.requestCode = requestCode;
        start(toFragment);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void pop() {
        popBack(getParentFragmentManager());
    }

    public void popChild() {
        popBack(getChildFragmentManager());
    }

    public void hideSoftInput() {
        View view = _mActivity == null ? null : _mActivity.getCurrentFocus();
        if (view == null) {
            view = getView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Asks the shown child first, then this fragment. */
    boolean dispatchBackPressed() {
        if (isAdded()) {
            SupportFragment child = topFragment(getChildFragmentManager());
            if (child != null && child.dispatchBackPressed()) {
                return true;
            }
        }
        return onBackPressedSupport();
    }

    /** The last added, shown and visible fragment of fm; a resumed one is preferred. */
    static SupportFragment topFragment(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        SupportFragment fallback = null;
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                if (f.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    return (SupportFragment) f;
                }
                if (fallback == null) {
                    fallback = (SupportFragment) f;
                }
            }
        }
        return fallback;
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment to) {
        // The root is added without addToBackStack, unlike the library's loadRootFragment, which
        // by default puts the root on the back stack; so popping here never removes the root.
        commit(fm, fm.beginTransaction().add(containerId, to, to.getClass().getName()));
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == cls) {
                return cls.cast(f);
            }
        }
        return null;
    }

    static void popBack(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }
        try {
            fm.popBackStack();
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            onTransactionFailed(e);
        }
    }

    /** Commits and, unless a transaction is already running, executes it at once. */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        try {
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            onTransactionFailed(e);
        }
    }

    private static void onTransactionFailed(IllegalStateException e) {
        // Inside a running transaction the commit stays queued and runs when that one ends.
        if (!String.valueOf(e.getMessage()).contains("already executing")) {
            Fragmentation.report(e);
        }
    }
}
