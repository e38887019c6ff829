/*
 * Loads the bags of one category into the inherited list. newInstance stores the category in the
 * fragment arguments, initData restores it, and requestData fetches that category's bags and hands
 * the result or the failure to the base class callbacks.
 */
package com.ixdetro.emoji.bag.category;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixdetro.emoji.bag.BagListFragment;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.staus.LoadingStatusView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CategoryBagListFragment extends BagListFragment{
    protected CategoryBagBean mItem;
    public static CategoryBagListFragment newInstance(CategoryBagBean item){
        CategoryBagListFragment fragment = new CategoryBagListFragment();
        Bundle bundle= new Bundle();
        bundle.putSerializable("item_key",item);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initData() {
        super.initData();
        // This uses the key newInstance writes, and the arguments Bundle survives fragment
        // re-creation, so the category is restored from here rather than kept only in a field.
        mItem = (CategoryBagBean) getArguments().getSerializable("item_key");
    }

    @Override
    protected void requestData() {
        // Without a category id there is nothing to query, so the list shows the empty state and
        // no request is made.
        if(mItem == null || TextUtils.isEmpty(mItem.getId())){
            setLoadingStatus(LoadingStatusView.LoadingStatus.EMPTY);
            return;
        }
        // Results are observed on the main thread so onRequestSuccess and onRequestFailed can
        // update views; on failure the base subscriber's onError runs before onRequestFailed.
        BagObservable.getCategoryBagLists(mItem.getId(),getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<BagBean>>() {
                    @Override
                    public void onNext(List<BagBean> bagBeen) {
                        onRequestSuccess(bagBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }
}
