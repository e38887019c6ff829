/*
 * Carries one OwnBagBean as an event payload marking a selected bag; it is set only in the
 * constructor and read through the getter.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.OwnBagBean;

public class SelectedOwnBagEvent {
	private OwnBagBean mOwnBagBean;

	public SelectedOwnBagEvent(OwnBagBean mOwnBagBean) {
		super();
		this.mOwnBagBean = mOwnBagBean;
	}

	public OwnBagBean getmOwnBagBean() {
		return mOwnBagBean;
	}
}
