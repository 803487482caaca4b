/*
 * Shows a two-sided sliding menu whose two content areas each host a fragment. initView finds the
 * menu, attaches a listener that toasts the open state and flag on each change, and places
 * HomeFragment in content1 and NewMineFragment in content2. A back press closes an open menu first
 * and leaves the screen only when both sides are closed.
 */
package com.taldatec.poq.ui;

import android.widget.Toast;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.main.fragment.FragmentSwitcher;
import com.taldatec.poq.ui.main.fragment.HomeFragment;
import com.taldatec.poq.ui.main.fragment_v_1_1.NewMineFragment;
import com.taldatec.poq.view.slidingmenu.BinarySlidingMenu;

public class CustomSlidActivity extends BaseActivity {

    private BinarySlidingMenu slidingMenu;

    private BaseFragment mineFragment;
    private BaseFragment homeFragment;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_slid;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        slidingMenu = (BinarySlidingMenu) findViewById(R.id.id_menu);
        slidingMenu.setOnMenuOpenListener(new BinarySlidingMenu.OnMenuOpenListener() {
            @Override
            public void onMenuOpen(boolean isOpen, int flag) {
                Toast.makeText(getApplicationContext(), "flag = " + flag + ", isOpen = " + isOpen, Toast.LENGTH_SHORT).show();
            }
        });
        // Each field is passed in as the current fragment and then replaced by what switchTo
        // returns; on the first run it is still null.
        homeFragment = FragmentSwitcher.switchTo(HomeFragment.class, CustomSlidActivity.this, homeFragment, R.id.content1);
        mineFragment = FragmentSwitcher.switchTo(NewMineFragment.class, CustomSlidActivity.this, mineFragment, R.id.content2);

    }

    @Override
    public void onBackPressed() {
        // close an open side menu before leaving the screen
        if (slidingMenu.isLeftMenuOpen() || slidingMenu.isRightMenuOpen()) {
            slidingMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
