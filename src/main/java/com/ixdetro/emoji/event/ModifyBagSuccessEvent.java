/*
 * Carries one BagBean, stored by the constructor and only read back through getBagBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.BagBean;

public class ModifyBagSuccessEvent {
    private BagBean bagBean;

    public ModifyBagSuccessEvent(BagBean bagBean) {
        this.bagBean = bagBean;
    }

    public BagBean getBagBean() {
        return bagBean;
    }
}
