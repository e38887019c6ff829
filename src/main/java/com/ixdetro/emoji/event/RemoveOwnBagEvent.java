/*
 * Carries one OwnBagBean as an event payload naming a bag to remove; the constructor stores it and
 * the getter returns it.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.OwnBagBean;

public class RemoveOwnBagEvent {
	private OwnBagBean mOwnBagBean;

	public RemoveOwnBagEvent(OwnBagBean ownBag) {
		super();
		this.mOwnBagBean = ownBag;
	}

	public OwnBagBean getmOwnBagBean() {
		return mOwnBagBean;
	}
}
