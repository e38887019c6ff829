/*
 * Header above the home list: a grid of banners plus two category tiles, chat and pk, whose labels
 * and targets come from the two "head" categories. HomeFragment pushes data in through setBanners
 * and setHeads, and each stores its list and rebuilds its part of the UI. The click handlers read
 * the same stored heads, so taps before setHeads has delivered two categories do nothing.
 */
package com.ixdetro.emoji.nav.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.chat.ChatBagActivity;
import com.ixdetro.emoji.bag.pk.PkBagActivity;
import com.ixdetro.emoji.bean.BannerBean;
import com.ixdetro.emoji.bean.CategoryBean;
import com.ixdetro.emoji.statistics.Statistics;
import com.ixdetro.emoji.view.BaseLinearLayoutView;
import com.ixdetro.emoji.view.SpacingGridLayout;

import java.util.List;

public class HomeListHeaderView extends BaseLinearLayoutView {

    @Bind(R.id.banner_gl)
    SpacingGridLayout mBannerGl;

    @Bind(R.id.chat_view)
    View mChatView;

    @Bind(R.id.pk_view)
    View mPkView;

    @Bind(R.id.chat_view_tv)
    TextView mChatTv;

    @Bind(R.id.pk_view_tv)
    TextView mPkTv;


    /**
     * Kept so that getBanners can return them and the grid can be rebuilt from them. mHeads is
     * read again by both click handlers.
     */
    private List<BannerBean> mBanners;
    private List<CategoryBean> mHeads;

    public static HomeListHeaderView getInstance(LayoutInflater inflater) {
        return (HomeListHeaderView) inflater.inflate(R.layout.home_list_header_view, null);
    }

    public static HomeListHeaderView getInstance(Context ctx) {
        return getInstance(LayoutInflater.from(ctx));
    }

    public HomeListHeaderView(Context context) {
        super(context);
    }

    public HomeListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeListHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBanners(List<BannerBean> bannerBeens) {
        mBanners = bannerBeens;
        updateBannerUi();
    }

    public void setHeads(List<CategoryBean> headBeens) {
        mHeads = headBeens;
        updateHeadUi();
    }

    public List<BannerBean> getBanners(){
        return mBanners;
    }

    private void updateBannerUi() {
        if (mBanners != null && !mBanners.isEmpty() && mBannerGl != null) {
            // The row count is the banner count divided by the column count, rounded up: 5 banners
            // in 2 columns give ceil(2.5) = 3 rows. The 1.0 factor forces floating-point division
            // so the remainder is not truncated away before rounding.
            mBannerGl.setRowCount((int) Math.ceil(mBanners.size() * 1.0 / mBannerGl.getColumnCount()));
            addBanners();
        }
    }

    private void addBanners(){
        // Removing the old children first makes repeated setBanners calls replace the grid rather
        // than append to it.
        mBannerGl.removeAllViews();
        for (BannerBean bannerBean : mBanners) {
            BannerItemView bannerItemView = BannerItemView.getInstance(LayoutInflater.from(getContext()));
            bannerItemView.setItem(bannerBean);
            mBannerGl.addViewWithParams(bannerItemView);
        }
    }

    private void updateHeadUi() {
        // Labels are set only when exactly two heads arrive, the first for chat and the second for
        // pk; any other count leaves both labels as they were.
        if (mHeads != null && !mHeads.isEmpty() && mHeads.size() == 2) {
            if (mChatTv != null && mHeads.get(0) != null) {
                mChatTv.setText(mHeads.get(0).getName());
            }
            if (mPkTv != null && mHeads.get(1) != null) {
                mPkTv.setText(mHeads.get(1).getName());
            }
        }
    }


    @OnClick(R.id.chat_view)
    public void onChatClick(){
        // Follows the same two-head rule as updateHeadUi. Index 0 is the chat category, and the
        // tap is logged with Statistics.clickChat before ChatBagActivity is launched with it.
        if ( mHeads != null && mHeads.size() == 2){
            Statistics.clickChat(getContext());
            ChatBagActivity.launch(getContext(),mHeads.get(0));
        }
    }

    @OnClick(R.id.pk_view)
    public void onPkClick(){
        // Index 1 is the pk category, and the tap is logged with Statistics.clickPk before
        // PkBagActivity is launched with it.
        if ( mHeads != null && mHeads.size() == 2){
            Statistics.clickPk(getContext());
            PkBagActivity.launch(getContext(),mHeads.get(1));
        }
    }

}
