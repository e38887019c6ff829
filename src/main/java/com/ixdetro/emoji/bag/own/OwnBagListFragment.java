/*
 * Lists the user's own bags for one emoji and lets the user tick or untick each bag. The bags come
 * from EmojiObservable.getOwnBags for the emoji id. Each bag's isIn is the server's state, while
 * taps are stored in mChecked by bag id and take priority over isIn in isChecked. The owning
 * screen reads the outcome through getFavorBags, getUnFavorBags and isAllUnFavor, which compare
 * each tick against isIn. Every return after onPause fetches again, and because mChecked is keyed
 * by id, the ticks outlive the refetch.
 */
package com.ixdetro.emoji.bag.own;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.list.ItemsAdapter;
import com.ixdetro.emoji.view.staus.LoadingStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的表情包列表, 每个包前面的勾表示表情是否在包里, 点一下切换.
 * 回到这个界面时 (例如新建表情包之后) 重新取列表, 已改的勾保留.
 */
public class OwnBagListFragment extends BaseFragment {

    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Taken from the arguments; if it is null, getOwnBags is called with a null id.
     */
    private EmojiBean mItem;
    private final ArrayList<OwnBagBean> mItems = new ArrayList<>();
    // 用户改过的勾: 包 id -> 是否勾选
    private final Map<String, Boolean> mChecked = new HashMap<>();
    private LoadingStatusView mLoadingStatusView;
    private BagAdapter mAdapter;
    /**
     * Set in onPause so that the next onResume fetches again. The first onResume after creation
     * does not fetch, because initView has already requested.
     */
    private boolean shouldRefresh;

    public static OwnBagListFragment newInstance(EmojiBean item) {
        OwnBagListFragment fragment = new OwnBagListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.own_bag_list_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        mItem = (EmojiBean) getArguments().getSerializable("item_key");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLoadingStatusView = new LoadingStatusView(getContext());
        // A tap on the failed footer sends the same request again.
        mLoadingStatusView.getOnFailClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                requestData();
            }
        });
        // The status footer is added before setAdapter and is not selectable. Its list position
        // equals mItems.size().
        mListView.addFooterView(mLoadingStatusView, null, false);
        mAdapter = new BagAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores any position outside the data, such as the footer row.
                if (position < 0 || position >= mItems.size()) return;
                OwnBagBean bean = mItems.get(position);
                // Stores the opposite of the current tick, so a second tap undoes the first. For
                // example, with isIn true and no entry, a tap stores false; another tap stores
                // true, which matches isIn, so the bag drops out of both result lists.
                mChecked.put(bean.getId(), !isChecked(bean));
                mAdapter.notifyDataSetChanged();
            }
        });
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        shouldRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            shouldRefresh = false;
            requestData();
        }
    }

    private void requestData() {
        // The spinner shows only when nothing is listed yet. A refresh with rows on screen keeps
        // the rows and hides the footer.
        setLoadingStatus(mItems.isEmpty() ? LoadingStatusView.LoadingStatus.LOADING : LoadingStatusView.LoadingStatus.GONE);
        EmojiObservable.getOwnBags(mItem == null ? null : mItem.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<OwnBagBean>>() {
                    @Override
                    public void onNext(List<OwnBagBean> ownBagBeen) {
                        // Replaces the whole list but leaves mChecked alone, so earlier ticks
                        // still apply to bags with the same id.
                        mItems.clear();
                        if (ownBagBeen != null) {
                            mItems.addAll(ownBagBeen);
                        }
                        // The callback can arrive after onDestroyView has nulled the adapter and
                        // status view, hence the null checks here and in setLoadingStatus.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        setLoadingStatus(mItems.isEmpty() ? LoadingStatusView.LoadingStatus.EMPTY
                                : LoadingStatusView.LoadingStatus.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setLoadingStatus(LoadingStatusView.LoadingStatus.FAIL);
                    }
                });
    }

    private void setLoadingStatus(LoadingStatusView.LoadingStatus status) {
        if (mLoadingStatusView != null) {
            mLoadingStatusView.setStatus(status);
        }
    }

    /**
     * Returns the user's recorded toggle for this id if there is one, otherwise the server's isIn.
     */
    private boolean isChecked(OwnBagBean bean) {
        Boolean checked = mChecked.get(bean.getId());
        return checked == null ? bean.isIn() : checked;
    }

    /**
     * 新勾上的包 (表情还不在里面), 要加入.
     */
    public List<OwnBagBean> getFavorBags() {
        List<OwnBagBean> bags = new ArrayList<>();
        for (OwnBagBean bean : mItems) {
            // Picks only ticks that differ from the server: a bag with isIn false that the user
            // ticked is returned, while a ticked bag that is already in is not.
            if (isChecked(bean) && !bean.isIn()) bags.add(bean);
        }
        return bags;
    }

    /**
     * 去掉勾的包 (表情原本在里面), 要移出.
     */
    public List<OwnBagBean> getUnFavorBags() {
        List<OwnBagBean> bags = new ArrayList<>();
        for (OwnBagBean bean : mItems) {
            if (!isChecked(bean) && bean.isIn()) bags.add(bean);
        }
        return bags;
    }

    /**
     * 一个包都没勾: 表情不在我的任何表情包里.
     */
    public boolean isAllUnFavor() {
        // Looks at the ticks themselves, not at changes. An empty list returns true.
        for (OwnBagBean bean : mItems) {
            if (isChecked(bean)) return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that late request callbacks, which check for null, skip the destroyed views.
        // mItems and mChecked are kept for the next view.
        mLoadingStatusView = null;
        mAdapter = null;
        super.onDestroyView();
    }

    /**
     * Adapter over the shared mItems list, so calling notifyDataSetChanged after each change is
     * enough.
     */
    private class BagAdapter extends ItemsAdapter<OwnBagBean> {
        BagAdapter() {
            super(mItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and every field is set below, so nothing carries over from one
            // bag to another.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.own_bag_item_view, parent, false);
            }
            OwnBagBean bean = mItems.get(position);
            ((TextView) convertView.findViewById(R.id.bag_name_tv)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.bag_count_tv)).setText(String.valueOf(bean.getCount()));
            ((CheckBox) convertView.findViewById(R.id.bag_check_view)).setChecked(isChecked(bean));
            return convertView;
        }
    }
}
