/*
 * Loads the search tags from the server and shows each one as a chip in a flow layout, with a
 * status view for the loading, empty and fail states. initView wires the status view's retry taps
 * to startRequest and then starts the first request. Each request sets LOADING. The reply then
 * sets GONE when tags come back, EMPTY when none do, or FAIL on error. initLoadingStatusView
 * throws if the status view field is still null when initView runs.
 */
package com.ixdetro.emoji.search;

import android.view.View;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.TagBean;
import com.ixdetro.emoji.model.observable.TagObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.staus.LoadingStatusView;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TagFragment extends BaseFragment {

    private static final String tag = "TagFragment";
    @Bind(R.id.loading_status_view)
    protected LoadingStatusView mLoadingStatusView;
    @Bind(R.id.tag_fl)
    FlowLayout mTagContentFl;

    public static TagFragment newInstance() {
        return new TagFragment();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.tag_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initLoadingStatusView();
        startRequest();
    }

    /**
     * Both the fail and the net-error taps go through startRequest, so a retry shows LOADING again
     * before the new request. The view starts hidden until the first request sets LOADING.
     */
    private void initLoadingStatusView() {
        if (mLoadingStatusView == null) {
            throw new RuntimeException("mLoadingStatusView is null");
        }
        mLoadingStatusView.getOnFailClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startRequest();
            }
        });
        mLoadingStatusView.getOnNetErrorClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startRequest();
            }
        });
        setLoadingStatus(LoadingStatusView.LoadingStatus.GONE);
    }

    protected void setLoadingStatus(LoadingStatusView.LoadingStatus status) {
        if (mLoadingStatusView != null) {
            mLoadingStatusView.setStatus(status);
        }
    }

    /**
     * Sets LOADING before the request, so the status view is already showing when a fast reply
     * replaces it with GONE, EMPTY or FAIL.
     */
    protected void startRequest() {
        setLoadingStatus(LoadingStatusView.LoadingStatus.LOADING);
        requestData();
    }

    private void requestData() {
        // Results are observed on the main thread because onNext changes views. A failed request
        // shows the fail state, whose tap retries.
        TagObservable.getSearchTags(DefaultRequestParams.getPageParams()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<TagBean>>() {

            @Override
            public void onNext(List<TagBean> tagBeen) {
                // A null list and an empty list are both treated as no results and show the EMPTY
                // state instead of an empty flow layout.
                if (tagBeen != null && !tagBeen.isEmpty()) {
                    setLoadingStatus(LoadingStatusView.LoadingStatus.GONE);
                    addTagView(tagBeen);
                } else {
                    setLoadingStatus(LoadingStatusView.LoadingStatus.EMPTY);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setLoadingStatus(LoadingStatusView.LoadingStatus.FAIL);
            }
        });
    }

    /**
     * Rebuilds the whole flow layout from the list: it removes the old chips first, so repeated
     * calls replace the tags instead of adding to them.
     */
    private void addTagView(List<TagBean> tagBeen) {
        if (tagBeen != null && !tagBeen.isEmpty()) {
            mTagContentFl.removeAllViews();
            for (int i = 0; i < tagBeen.size(); i++) {
                // Each chip gets a new bean holding only the name copied from the server bean; the
                // item view sees no other fields.
                TagBean tagBean = new TagBean();
                tagBean.setName(tagBeen.get(i).getName());
                TagItemView tagItemView = TagItemView.getInstance(getContext());
                tagItemView.setItem(tagBean);
                mTagContentFl.addView(tagItemView);
            }
        }
    }


}
