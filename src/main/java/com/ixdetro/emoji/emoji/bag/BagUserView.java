/*
 * A header view showing a bag's author and the users who favorited it. updateUi draws from mItem.
 * With no item, the whole content is hidden. Otherwise the author's avatar loads as a bordered
 * circle beside the nickname. The favorer row shows at most MAX_FAVORER_COUNT avatars plus a
 * count. Tapping the author area opens UserActivity for the bag's user.
 */
package com.ixdetro.emoji.emoji.bag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.user.UserActivity;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.emoji.view.SpacingLinearLayout;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class BagUserView extends ItemLinearLayoutView<BagBean> {

    private static final String tag = "BagUserView";

    /**
     * The root of bag_user_view must be this class, or the cast throws. The null parent means the
     * root's XML layout_ attributes are ignored.
     */
    public static BagUserView getInstance(LayoutInflater inflater) {
        return (BagUserView) inflater.inflate(R.layout.bag_user_view, null);
    }

    public static BagUserView getInstance(Context context) {
        return getInstance(LayoutInflater.from(context));
    }

    public BagUserView(Context context) {
        super(context);
    }

    public BagUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BagUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BagUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Bind(R.id.bag_user_content_view)
    View mBagUserContentView;

    @Bind(R.id.bag_author_content_view)
    View mBagAuthorContentView;

    @Bind(R.id.bag_author_avatar_iv)
    SimpleDraweeView mAvatarIv;
    @Bind(R.id.bag_author_name_tv)
    TextView mNameTv;

    @Bind(R.id.bag_favorer_avatar_ll)
    SpacingLinearLayout mFavorerLl;
    @Bind(R.id.bag_favorer_content_view)
    View mFavorerContentView;
    @Bind(R.id.favorer_count_tv)
    TextView mFavorerCountTv;

    /**
     * Caps the avatars shown. With nine favorers, six item views are added, while the count text
     * still shows the full getFavorCount value.
     */
    private final static int MAX_FAVORER_COUNT = 6;

    @Override
    protected void updateUi() {
        if (mItem == null) {
            mBagUserContentView.setVisibility(GONE);
            return;
        }
        mBagUserContentView.setVisibility(VISIBLE);
        {
            UserBean userBean = mItem.getUser();
            if (userBean != null) {
                // Decode size for the avatar. It stays 150 by 150 unless the avatar's layout
                // params give a positive width and height. MATCH_PARENT and WRAP_CONTENT are
                // negative, so they fall back to 150.
                int imageWidth = 150, imageHeight = 150;
                LinearLayout.LayoutParams layoutParams = (LayoutParams) mAvatarIv.getLayoutParams();
                if (layoutParams != null) {
                    if (layoutParams.width > 0 && layoutParams.height > 0) {
                        imageWidth = layoutParams.width;
                        imageHeight = layoutParams.height;
                    }
                }
                // A border in the c_line color, one dp wide converted to pixels. White is passed
                // as the color argument of loadImageShape.
                FrescoUtil.ImageBorder border = new FrescoUtil.ImageBorder(
                        getContext().getResources().getColor(R.color.c_line),
                        DeviceUtil.dip2px(getContext(), 1));
                FrescoUtil.loadImageShape(userBean.getAvatar(), mAvatarIv, FrescoUtil.ShapeType.CIRCLE, 0f, border
                        , getContext().getResources().getColor(R.color.WHITE), imageWidth, imageHeight);
                mNameTv.setText(userBean.getNickname());
            }
        }
        //收藏：
        {
            final UserBean[] favorer = mItem.getFavorer();
            // A null favorer array leaves the favorer section as it was. An empty array hides it.
            if (favorer != null) {
                if (favorer.length == 0) {
                    mFavorerContentView.setVisibility(GONE);
                } else {
                    mFavorerContentView.setVisibility(VISIBLE);
                    // The count text shows only for a positive count, for example "12人" for 12.
                    if (mItem.getFavorCount() > 0) {
                        mFavorerCountTv.setVisibility(VISIBLE);
                        mFavorerCountTv.setText(mItem.getFavorCount() + "人");
                    } else {
                        mFavorerCountTv.setVisibility(GONE);
                    }
                    // Old avatars are removed first so that repeated updateUi calls don't stack
                    // them.
                    mFavorerLl.removeAllViews();
                    for (int t = 0; t < MAX_FAVORER_COUNT && t < favorer.length; t++) {
                        BagFavorerItemView itemView = BagFavorerItemView.getInstance(getContext());
                        itemView.setItem(favorer[t]);
                        mFavorerLl.addViewWithParams(itemView);
                    }
                }
            }
        }
    }

    public Observable<Void> getOnAuthorClick() {
        // Each subscription makes RxView set its own click listener on the author area. That
        // listener takes the place of the one bound to onAuthorClick.
        return RxView.clicks(mBagAuthorContentView);
    }

    @OnClick(R.id.bag_author_content_view)
    public void onAuthorClick() {
        // Opens the user screen only when both the bag and its user are present, and otherwise
        // ignores the click.
        if (mItem != null && mItem.getUser() != null) {
            UserActivity.launch(getContext(), mItem.getUser());
        }
    }

}
