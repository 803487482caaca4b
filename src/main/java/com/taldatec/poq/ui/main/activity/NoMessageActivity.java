/*
 * Lets the user choose, for four kinds of message (stranger, like, new fan, comment), between the
 * top and bottom option of a two-row SwitchMenu, and keeps these choices on the server through the
 * presenter. initView finds the menus inside mLinearLayout, attaches click handlers, then asks the
 * presenter for the current settings. The answer arrives in noMessageType(List), which selects one
 * row per menu. Each row click sends one update for its type using the currentUser field, which
 * loadNoMessageSettings sets and every handler reads at click time.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.NoMessageType;
import com.taldatec.poq.ui.main.mvp.contract.NoMessageContract;
import com.taldatec.poq.ui.main.mvp.model.NoMessageModel;
import com.taldatec.poq.ui.main.mvp.presenter.NoMessagePresenter;
import com.taldatec.poq.view.userinfoedit.SwitchMenu;

import java.util.List;

/**
 * 免打扰设置页面
 */

public class NoMessageActivity extends BaseActivity<NoMessagePresenter, NoMessageModel> implements View.OnClickListener , NoMessageContract.View{
    /**
     * Filled in initView from the children message1 to message4 of mLinearLayout; their order
     * matches the order of entries in the settings list handled by noMessageType(List).
     */
    private SwitchMenu strangerMessageMenu;
    private SwitchMenu likeMessageMenu;
    private SwitchMenu newFansMenu;
    private SwitchMenu commentMenu;

    /**
     * Stays null when no user is logged in; then neither the initial query nor any row click sends
     * a request.
     */
    private MyUserBean currentUser;

    /**
     * Assigned directly by NoMessageActivity$$ViewBinder, so these fields cannot be private.
     */
    @Bind(R.id.layout_setting)
    LinearLayout mLinearLayout;
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;


    @Override protected boolean isSetSwipeBack() {
        return true;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_no_message;
    }

    /**
     * Hands this view and the model to the presenter; every mPresenter.noMessageType call below
     * relies on that wiring.
     */
    @Override public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override public void initView() {
        initTitleBar();
        //从布局中取出各个开关菜单
        strangerMessageMenu = (SwitchMenu) mLinearLayout.findViewById(R.id.message1);
        likeMessageMenu = (SwitchMenu) mLinearLayout.findViewById(R.id.message2);
        newFansMenu = (SwitchMenu) mLinearLayout.findViewById(R.id.message3);
        commentMenu = (SwitchMenu) mLinearLayout.findViewById(R.id.message4);
        setupStrangerMessageMenu();
        setupLikeMessageMenu();
        setupNewFansMenu();
        setupCommentMenu();
        // Runs last because the reply handler uses all four menu fields, which are assigned above.
        loadNoMessageSettings();
    }

    private void loadNoMessageSettings() {
        currentUser = AppApplication.getCurrentUser();
        if (currentUser != null) {//userId,type 1陌生人，2点赞，3新粉丝，4评论,state 1接收，0不接收,add 0查询，1添加
            // With user id 42 this sends noMessageType(42, 0, 0, 0), a query, so no setting
            // changes.
            mPresenter.noMessageType(currentUser.getHello_id(), 0, 0, 0);
        }
    }

    /**
     * 处理陌生人消息
     */
    private void setupStrangerMessageMenu() {
        strangerMessageMenu.setTexts(getString(R.string.stranger_message), getString(R.string.accept_all),
            getString(R.string.close));
        // The top row means receive: for user id 42 it sends noMessageType(42, 1, 1, 1). The
        // handler itself does not change which row is selected.
        strangerMessageMenu.getRlTop().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 1, 1, 1);
                }
            }
        });
        // The bottom row sends state 0, for example noMessageType(42, 1, 0, 1).
        strangerMessageMenu.getRlBottom().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 1, 0, 1);
                }
            }
        });
    }

    /**
     * 点赞消息
     */
    private void setupLikeMessageMenu() {
        likeMessageMenu.setTexts(getString(R.string.like), getString(R.string.accept_all),
            getString(R.string.only_follow));
        // Same pattern with type 2; the bottom row, labelled with only_follow, sends state 0 just
        // like the close option of the other menus.
        likeMessageMenu.getRlTop().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 2, 1, 1);
                }
            }
        });
        likeMessageMenu.getRlBottom().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 2, 0, 1);
                }
            }
        });
    }

    /**
     * 新粉丝消息
     */
    private void setupNewFansMenu() {
        newFansMenu.setTexts(getString(R.string.new_fans), getString(R.string.accept_all), getString(R.string.close));
        // Type 3, with state 1 for the top row and state 0 for the bottom row.
        newFansMenu.getRlTop().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 3, 1, 1);
                }
            }
        });
        newFansMenu.getRlBottom().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 3, 0, 1);
                }
            }
        });
    }

    /**
     * 评论消息
     */
    private void setupCommentMenu() {
        commentMenu.setTexts(getString(R.string.attention_in_comment), getString(R.string.accept_all),
            getString(R.string.only_follow));
        // Type 4, with state 1 for the top row and state 0 for the bottom row, which carries the
        // only_follow label.
        commentMenu.getRlTop().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 4, 1, 1);
                }
            }
        });
        commentMenu.getRlBottom().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (currentUser != null) {
                    mPresenter.noMessageType(currentUser.getHello_id(), 4, 0, 1);
                }
            }
        });
    }

    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        // The left image reports to onClick in this class, which finishes the activity when the
        // clicked view's id is iv_left.
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setTitleText(getString(R.string.notice_switch));
    }

    @Override public void onClick(View v) {
        // Only iv_left is handled; clicks from any other view registered here are ignored.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * The three loading and error callbacks are empty, so a failed request shows nothing and the
     * menus keep their current selection.
     */
    @Override public void showLoading(String title) {

    }
    @Override public void stopLoading() {
    }

    @Override public void showErrorTip(String msg) {

    }

    /**
     * Reads indices 0 to 3 directly, so the list must hold at least four entries or get throws
     * IndexOutOfBoundsException. Any state other than 1 selects the bottom row; for states 1, 0,
     * 1, 0 the result is stranger top, like bottom, new fans top, comment bottom.
     */
    @Override public void noMessageType(List<NoMessageType> noMessageTypes) {
        //列表顺序：陌生人、点赞、新粉丝、评论；state 为 1 时选中上方选项，否则选中下方选项
        if (noMessageTypes.get(0).getState() == 1) {

            strangerMessageMenu.selectTop();
        } else {
            strangerMessageMenu.selectBottom();
        }

        if (noMessageTypes.get(1).getState() == 1) {
            likeMessageMenu.selectTop();
        } else {
            likeMessageMenu.selectBottom();
        }

        if (noMessageTypes.get(2).getState() == 1) {
            newFansMenu.selectTop();
        } else {
            newFansMenu.selectBottom();
        }

        if (noMessageTypes.get(3).getState() == 1) {
            commentMenu.selectTop();
        } else {
            commentMenu.selectBottom();
        }
    }
}
