// Stand-in for the Fragmentation library (me.yokeyword): an activity hosting SupportFragments, with back presses handed to the shown one.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator fragmentAnimator;

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = SupportFragment.topFragment(getSupportFragmentManager());
        if (top != null && top.dispatchBackPressed()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Pops the last started fragment; with only the root left, finishes. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        // The root has no back stack entry here, so zero means only the root remains; the library
        // gives the root an entry and tests for more than one.
        if (fm.getBackStackEntryCount() > 0) {
            SupportFragment.popBack(fm);
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
