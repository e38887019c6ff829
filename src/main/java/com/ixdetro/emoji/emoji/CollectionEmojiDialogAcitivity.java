/*
 * Shows a dialog-sized activity for filing one emoji into the user's own bags. launch puts the
 * emoji into the intent, onCreate reads it back and passes it to the bag list fragment, and the OK
 * click reads which bags the user ticked or unticked. It then sends a collect request and a cancel
 * request for those bags. On success, each request updates the emoji's favor flag and the favored
 * store under the user id joined to the emoji id, and it posts an RxBus event so that other lists
 * refresh.
 */
package com.ixdetro.emoji.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.own.OwnBagListFragment;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.create.CreateBagAvtivity;
import com.ixdetro.emoji.event.EmojiCancelCollectionEvent;
import com.ixdetro.emoji.event.EmojiCollectionSuccessEvent;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.mannager.FavoredManager;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.SignleFragmentActivity;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CollectionEmojiDialogAcitivity extends SignleFragmentActivity {
    private static final String tag = "CollectionEmojiDialogAcitivity";


    private OwnBagListFragment mFragment;

    /**
     * The emoji that arrived in the intent; both requests send its id as resource_id.
     */
    private EmojiBean mItem;

    @Bind(R.id.create_emoji_bag_view)
    View mCreateView;

    /**
     * The emoji is stored under "item_key", which is the same key that initData reads back, so the
     * two strings must match.
     */
    public static final void launch(Context context, EmojiBean item) {

        Intent intent = new Intent(context, CollectionEmojiDialogAcitivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragment is built on the later line, which passes mItem to
        // newInstance.
        initData();
        setContentView(R.layout.collection_emoji_dialog_activity);

        ButterKnife.bind(this);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 by 1920 display gives a window of 1026 by 1440 pixels after the int
        // casts.
        p.width = (int) (DeviceUtil.getDisplayW(this) * 0.95);    //宽度设置为屏幕的0.95
        p.height = (int) (DeviceUtil.getDisplayH(this) * 0.75);    //高度设置为屏幕的0.75
        getWindow().setAttributes(p);
        mFragment = OwnBagListFragment.newInstance(mItem);
        launchFragment(mFragment);
    }

    private void initData() {
        mItem = (EmojiBean) getIntent().getSerializableExtra("item_key");
    }


    @OnClick(R.id.create_emoji_bag_view)
    public void onCreateBagClick() {
        CreateBagAvtivity.launch(this);
    }

    @OnClick(R.id.ok_view)
    public void onOkClick() {
        // Both requests need the fragment's selections and a non-empty emoji id, so the click does
        // nothing without them.
        if (mFragment == null || mItem == null || TextUtils.isEmpty(mItem.getId())) {
            return;
        }
        // Both requests are sent one after the other without waiting, and their callbacks check
        // isFinishing before they call finish themselves, because this method finishes the
        // activity right away.
        collectionRequest();

        canCelCollectionRequest();

        if (!isFinishing()) {
            finish();
        }
    }

    private void canCelCollectionRequest() {
        //取消收藏表情
        if (mFragment == null) {
            return;
        }
        // These are the bags that the fragment reports as unticked; a null list means there is
        // nothing to cancel.
        List<OwnBagBean> ownBagBeens = mFragment.getUnFavorBags();
        LogUtil.i(tag, "canCelCollectionRequest ownBagBeens = " + ownBagBeens);
        if (ownBagBeens == null) {
            return;
        }
        // Joins the bag ids with commas, so bags 3 and 7 give "3,7"; an empty result means no
        // request is sent.
        String ids = "";
        for (int i = 0; i < ownBagBeens.size(); i++) {
            if (TextUtils.isEmpty(ids)) {
                ids += ownBagBeens.get(i).getId();
            } else {
                ids += "," + ownBagBeens.get(i).getId();
            }
        }
        LogUtil.i(tag, "canCelCollectionRequest ids = " + ids);
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("bag_id", ids);
        requestParams.put("resource_id", mItem.getId());
        EmojiObservable.cancelCollectionEmoji(requestParams).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Void>() {


            @Override
            public void onNext(Void aVoid) {

                // The favored entry and the flag are cleared only when the emoji is left in no
                // bag; the key is the uid followed by the item id, so uid "12" and item "45" give
                // "1245".
                if (mFragment.isAllUnFavor()) {
                    String uid = UserLoginManager.getLoginUid();
                    if (!TextUtils.isEmpty(uid) &&
                            mItem != null && !TextUtils.isEmpty(mItem.getId())) {
                        FavoredManager.removeFavored(uid + mItem.getId());
                    }

                    mItem.setIsfavor(false);
                }

                //更新所有能更新到的列表
                RxBus.getDefault().post(new EmojiCancelCollectionEvent(ownBagBeens, mItem));

                if (!isFinishing()) {
                    finish();
                }
            }

        });
    }

    private void collectionRequest() {
        // Builds the same comma-joined bag_id value as the cancel request, but from the ticked
        // bags.
        List<OwnBagBean> ownBagBeens = mFragment.getFavorBags();
        if (ownBagBeens == null) {
            return;
        }
        String ids = "";
        for (int i = 0; i < ownBagBeens.size(); i++) {
            if (TextUtils.isEmpty(ids)) {
                ids += ownBagBeens.get(i).getId();
            } else {
                ids += "," + ownBagBeens.get(i).getId();
            }
        }
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("bag_id", ids);
        requestParams.put("resource_id", mItem.getId());
        EmojiObservable.collectionEmoji(requestParams).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Void>() {


            @Override
            public void onNext(Void aVoid) {

                ToastUtil.showToast(CollectionEmojiDialogAcitivity.this, R.string.collection_success);

                // The flag is set on the shared item before the event is posted, so listeners see
                // it already marked as favored.
                mItem.setIsfavor(true);

                //更新所有能更新到的列表
                RxBus.getDefault().post(new EmojiCollectionSuccessEvent(mItem));

                String uid = UserLoginManager.getLoginUid();
                if (!TextUtils.isEmpty(uid) &&
                        mItem != null && !TextUtils.isEmpty(mItem.getId())) {
                    FavoredManager.addFavored(uid + mItem.getId());
                }

                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A BaseCodeException shows its server message when that message is present, and
                // any other error shows the generic failure text.
                if (e instanceof BaseCodeException) {
                    // Code 4 clears the stored session, logs the user out, broadcasts a
                    // LoginOutEvent and opens the login screen, before the message is shown.
                    if (((BaseCodeException) e).getCode() == 4) {
                        HttpConfig.resetSession("");
                        UserLoginManager.logout(CollectionEmojiDialogAcitivity.this);

                        RxBus.getDefault().post(new LoginOutEvent());

                        UserLoginActivity.launch(CollectionEmojiDialogAcitivity.this);
                    }
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtil.showToast(CollectionEmojiDialogAcitivity.this, e.getMessage());
                    }
                } else {
                    ToastUtil.showToast(CollectionEmojiDialogAcitivity.this, R.string.collection_fail);
                }
            }
        });
    }


}
