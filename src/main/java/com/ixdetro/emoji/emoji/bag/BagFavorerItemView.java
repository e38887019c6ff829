/*
 * Round avatar for one UserBean in a row of favorers. getInstance inflates the item layout without
 * a parent. updateUi loads mItem's avatar as a circle with a one-dp line-colored border on a white
 * background, at the view's fixed size when it has one.
 */
package com.ixdetro.emoji.emoji.bag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 收藏者头像: one favorer avatar in the bag header.
 */
public class BagFavorerItemView extends ItemLinearLayoutView<UserBean> {

    @Bind(R.id.favorer_avatar_iv)
    SimpleDraweeView mAvatarIv;

    public static BagFavorerItemView getInstance(Context context) {
        // Inflated with no parent, so the layout params on the XML root are not applied; the view
        // takes its params from the container it is added to.
        return (BagFavorerItemView) LayoutInflater.from(context).inflate(R.layout.bag_favorer_item_view, null);
    }

    public BagFavorerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateUi() {
        if (mItem != null) {
            // 100x100 is used when the avatar's layout params hold no positive pixel size, for
            // example when the width is WRAP_CONTENT.
            int w = 100, h = 100;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAvatarIv.getLayoutParams();
            if (lp != null && lp.width > 0 && lp.height > 0) {
                w = lp.width;
                h = lp.height;
            }
            FrescoUtil.ImageBorder border = new FrescoUtil.ImageBorder(
                    getContext().getResources().getColor(R.color.c_line), DeviceUtil.dip2px(getContext(), 1));
            FrescoUtil.loadImageShape(mItem.getAvatar(), mAvatarIv, FrescoUtil.ShapeType.CIRCLE, 0f, border,
                    getContext().getResources().getColor(R.color.WHITE), w, h);
        }
    }
}
