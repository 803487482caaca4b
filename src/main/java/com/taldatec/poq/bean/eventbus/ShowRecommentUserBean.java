/*
 * Event payload with a flag, an int register value and a user id. All three are set by the single
 * constructor and exposed through getters and setters.
 */
package com.taldatec.poq.bean.eventbus;

public class ShowRecommentUserBean {
    /**
     * The accessors are isMain and setMain, so bean tools see a property named main.
     */
    private boolean isMain;
    private int register;
    private int uid;

    public ShowRecommentUserBean(boolean isMain, int register, int uid) {
        this.isMain = isMain;
        this.register = register;
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }
}
