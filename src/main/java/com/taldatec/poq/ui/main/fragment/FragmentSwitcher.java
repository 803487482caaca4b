/*
 * Shows one fragment class inside an activity's container and hides the current fragment. It
 * reuses an instance already added under the class name as tag, or else creates one and adds it
 * under that tag. It returns the fragment now shown.
 */
package com.taldatec.poq.ui.main.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jaydenxiao.common.base.BaseFragment;

public class FragmentSwitcher {

    public static BaseFragment switchTo(Class<? extends BaseFragment> cls, FragmentActivity activity, BaseFragment current,
                                    int fragmentLayoutId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // The class name is also the tag given on add, so a later call for the same class finds
        // the earlier instance and shows it instead of creating another.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(cls.getName());
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            try {
                // If the class cannot be created through its no-argument constructor, the error is
                // printed and fragment stays null. The hide of current is still committed, and
                // null is returned.
                fragment = cls.newInstance();
                transaction.add(fragmentLayoutId, fragment, cls.getName());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state was saved;
        // the change is then lost if that state is restored.
        transaction.commitAllowingStateLoss();
        return fragment;
    }
}
