/*
 * Shows a dialog-sized picker where the user chooses which of their own bags hold a given emoji.
 * onCreate reads the emoji from the intent, sizes the window and hosts an OwnBagListFragment built
 * from it. The ok button reads the fragment's favored and unfavored bags and starts a collect
 * request and a cancel request, each carrying its bag ids as one comma-separated value. A
 * successful collect shows a toast, posts an EmojiCollectionSuccessEvent and closes the screen; an
 * error with code 4 clears the session and opens the login screen.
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
import com.ixdetro.emoji.event.EmojiCollectionSuccessEvent;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.UserActivity;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.SignleFragmentActivity;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CollectionEmojiAcitivity extends SignleFragmentActivity {
    private static final String tag = "CollectionEmojiAcitivity";
    @Bind(R.id.create_emoji_bag_view)
    View mCreateView;
    /**
     * Kept so onOkClick can read the bag selections back from the fragment.
     */
    private OwnBagListFragment mFragment;

    public static final void launch(Context context,EmojiBean item){
        Intent intent = new Intent(context,CollectionEmojiAcitivity.class);
        intent.putExtra("item_key", item);
        context.startActivity(intent);
    }
    private EmojiBean mItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before the fragment is built, because newInstance receives mItem.
        initData();
        setContentView(R.layout.collection_emoji_activity);
        ButterKnife.bind(this);
        // Sizes the window to 95% of the display width and 75% of its height; a 1080 x 1920
        // display gives 1026 x 1440, and the int cast drops any fraction.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (DeviceUtil.getDisplayW(this) * 0.95);
        p.height = (int) (DeviceUtil.getDisplayH(this) * 0.75);
        getWindow().setAttributes(p);
        mFragment = OwnBagListFragment.newInstance(mItem);
        launchFragment(mFragment);
    }

    private void initData() {
        mItem = (EmojiBean)getIntent().getSerializableExtra("item_key");
    }

    @OnClick(R.id.create_emoji_bag_view)
    public void onCreateBagClick(){
        CreateBagAvtivity.launch(this);
    }

    @OnClick(R.id.ok_view)
    public void onOkClick(){
        // When the fragment or the emoji id is missing, nothing is sent and the screen stays open.
        if(mFragment == null || mItem == null
                || TextUtils.isEmpty(mItem.getId())){
            return;
        }
        // Both requests start one after the other without waiting for results, and the screen is
        // closed here, so their callbacks run after finish has been called.
        collectionRequest();
        canCelCollectionRequest();
        if(!this.isFinishing()) {
            finish();
        }
    }
    /**
     * Cancels the collection in the bags the fragment reports as unfavored, and sends nothing when
     * that list is null or yields no ids.
     */
    private void canCelCollectionRequest(){
        List<OwnBagBean> ownBagBeens = mFragment.getUnFavorBags();
        LogUtil.i(tag,"canCelCollectionRequest ownBagBeens = "+ownBagBeens);
        if(ownBagBeens == null){
            return;
        }
        String ids="";
        // Joins the bag ids with commas, adding a comma only once ids is non-empty; ids 3, 7 and 9
        // give "3,7,9".
        for(int i = 0;i< ownBagBeens.size();i++){
            if(TextUtils.isEmpty(ids)) {
                ids = ids + ownBagBeens.get(i).getId();
            }else{
                ids = ids + ","+ownBagBeens.get(i).getId();
            }
        }
        LogUtil.i(tag,"canCelCollectionRequest ids = "+ids);
        if(TextUtils.isEmpty(ids)){
            return;
        }
        // One request covers every listed bag through bag_id, and resource_id names the emoji.
        RequestParams requestParams = new RequestParams();
        requestParams.put("bag_id", ids);
        requestParams.put("resource_id",mItem.getId());
        EmojiObservable.cancelCollectionEmoji(requestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        finish();
                    }
                });
    }
    /**
     * Works like canCelCollectionRequest but for the favored bags, and its subscriber also tells
     * the user whether the request succeeded.
     */
    private void collectionRequest(){
        List<OwnBagBean> ownBagBeens = mFragment.getFavorBags();
        if(ownBagBeens == null){
            return;
        }
        String ids="";
        for(int i = 0;i<ownBagBeens.size();i++){
            if(TextUtils.isEmpty(ids)) {
                ids = ids + ownBagBeens.get(i).getId();
            }else{
                ids = ids + ","+ownBagBeens.get(i).getId();
            }
        }
        if(TextUtils.isEmpty(ids)){
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("bag_id", ids);
        requestParams.put("resource_id",mItem.getId());
        EmojiObservable.collectionEmoji(requestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        ToastUtil.showToast(CollectionEmojiAcitivity.this,R.string.collection_success);
                        // Lets RxBus subscribers learn which emoji was collected.
                        RxBus.getDefault().post(new EmojiCollectionSuccessEvent(mItem));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A server error shows its own message when it has one; any other failure
                        // shows the generic failure string.
                        if(e instanceof BaseCodeException){
                            // code 4: session is no longer valid, force a new login
                            if(((BaseCodeException) e).getCode() == 4){
                                HttpConfig.resetSession("");
                                UserLoginManager.logout(CollectionEmojiAcitivity.this);
                                RxBus.getDefault().post(new LoginOutEvent());
                                UserActivity.launch(CollectionEmojiAcitivity.this);
                            }
                            // This runs for every code, including 4, so an expired session can
                            // also show the server's text.
                            if(!TextUtils.isEmpty(((BaseCodeException) e).getMsg())){
                                ToastUtil.showToast(CollectionEmojiAcitivity.this,((BaseCodeException) e).getMsg());
                            }
                        }else {
                            ToastUtil.showToast(CollectionEmojiAcitivity.this,R.string.collection_fail);
                        }
                    }
                });
    }
}
