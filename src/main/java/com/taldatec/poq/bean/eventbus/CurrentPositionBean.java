/*
 * Event holding a pager index and an open flag. Both values are required at construction and can
 * be changed afterwards through setters.
 */
package com.taldatec.poq.bean.eventbus;

/**
 * description : 首页分栏的当前位置
 */
public class CurrentPositionBean {
    private int pagerPosition;
    /**
     * The accessors are isOpen and setOpen, so bean tools see a property named open.
     */
    private boolean isOpen;

    public CurrentPositionBean(int pagerPosition, boolean isOpen) {
        this.pagerPosition = pagerPosition;
        this.isOpen = isOpen;
    }

    public int getPagerPosition() {
        return pagerPosition;
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
