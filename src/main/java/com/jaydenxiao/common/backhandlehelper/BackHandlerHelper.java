package com.jaydenxiao.common.backhandlehelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jaydenxiao.common.base.BaseFragment;

import java.util.List;

/**
 * Offers a back press to the activity's visible fragments before the activity handles it.
 */
public class BackHandlerHelper {

    /**
     * Returns true when one of the visible BaseFragments consumed the back press.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment && fragment.isVisible()
                    && ((BaseFragment) fragment).interceptBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
