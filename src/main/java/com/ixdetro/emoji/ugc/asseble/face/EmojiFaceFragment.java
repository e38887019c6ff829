/*
 * Overrides the two hooks the outline page calls. getMaterials is called from requestData, and
 * onMaterialPlaced after a successful placement; here it is left empty, so this page posts no tab
 * change.
 */
package com.ixdetro.emoji.ugc.asseble.face;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.ugc.asseble.outline.EmojiOutlineFragment;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.List;

import rx.Observable;

/**
 * DIY 表情页: 和轮廓页一样, 素材换成服务器上的表情(五官)素材, 放好后留在本页.
 */
public class EmojiFaceFragment extends EmojiOutlineFragment {

    public static EmojiFaceFragment newInstance(int columnNum) {
        // withColumnNum is the parent's helper, so the column count goes into the same argument
        // key that the parent's initView reads.
        return withColumnNum(new EmojiFaceFragment(), columnNum);
    }

    public static Factory getFactory(int tabNameResId, int tabBgResId, int columnNum) {
        return new Factory(tabNameResId, tabBgResId, columnNum);
    }

    @Override
    protected Observable<List<EmojiBean>> getMaterials(RequestParams params) {
        return EmojiObservable.getFaceMaterials(params);
    }

    @Override
    protected void onMaterialPlaced() {
    }

    public static class Factory extends EmojiOutlineFragment.Factory {
        /**
         * Kept here as well, because createFragment must call this class's newInstance to produce
         * a face page rather than an outline page.
         */
        private int mColumnNum;

        public Factory(int tabNameResId, int tabBgResId, int columnNum) {
            super(tabNameResId, tabBgResId, columnNum);
            mColumnNum = columnNum;
        }

        @Override
        protected BaseFragment createFragment() {
            return newInstance(mColumnNum);
        }
    }
}
