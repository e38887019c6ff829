/*
 * Shows every image found in the device's image folders as a selectable list and forwards taps to
 * the hosting activity. requestData scans folders on an io thread, then flattens the images and
 * sorts them newest first on the computation scheduler. On the main thread it flags beans already
 * present and hands the whole list to EmojiListFragment in one go. Taps are posted on RxBus as
 * LocalEmojiClickEvent; no selection state is kept here.
 */
package com.ixdetro.emoji.emoji.local;

import android.view.View;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.LocalEmojiBean;
import com.ixdetro.emoji.bean.LocalImageDirBean;
import com.ixdetro.emoji.emoji.EmojiListFragment;
import com.ixdetro.emoji.event.LocalEmojiClickEvent;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.util.http.BaseException;
import com.ixdetro.rxbing.ItemClickInfo;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalEmojiFragment extends EmojiListFragment {
    private static final String tag ="LocalEmojiFragment";
    public static LocalEmojiFragment newInstance(){
        return new LocalEmojiFragment();
    }

    @Override
    protected void requestData() {
        LocalImageDirObservable.getLocalImageDir(getContext())
                .observeOn(Schedulers.computation())
                .map(new Func1<List<LocalImageDirBean>, List<LocalEmojiBean>>() {
                    @Override
                    public List<LocalEmojiBean> call(List<LocalImageDirBean> localImageDirBeen) {
                        // Folder boundaries are dropped here; the flat list is then sorted across
                        // all folders.
                        List<LocalEmojiBean> localImageBeens = new ArrayList<LocalEmojiBean>();
                        for(LocalImageDirBean localImageDirBean : localImageDirBeen){
                            localImageBeens.addAll(localImageDirBean.getLocalImageBeens());
                        }

                        //按修改时间排序
                        return LocalImageDirObservable.sortLocalImageBeans(localImageBeens);
                    }
                })
                .map(new Func1<List<LocalEmojiBean>, List<EmojiBean>>() {
                    @Override
                    public List<EmojiBean> call(List<LocalEmojiBean> localImageBeen) {
                        // Copies into a new List<EmojiBean> because Java generics won't accept a
                        // List<LocalEmojiBean> where a List<EmojiBean> is expected, even though
                        // each element already is an EmojiBean.
                        List<EmojiBean> emojiBeens = new ArrayList<EmojiBean>(localImageBeen.size());
                        emojiBeens.addAll(localImageBeen);

                        return emojiBeens;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFun1<List<EmojiBean>, List<EmojiBean>>() {
                    @Override
                    public List<EmojiBean> call(List<EmojiBean> emojiBeen) {
                        if(emojiBeen != null){
                            for(EmojiBean bean :emojiBeen){
                                bean.setDownload(isEmojiExists(bean));
                            }
                        }
                        return emojiBeen;
                    }
                })
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {
                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        // A preview is set only when the scan found something and the fragment
                        // held no items yet.
                        if(!emojiBeen.isEmpty() && isEmpty()){
                            setPreviewItem(emojiBeen.get(0));
                        }

                        for(EmojiBean bean : emojiBeen){
                            LogUtil.i(tag,"path = " + bean.getUrl());
                        }

                        onRequestSuccess(emojiBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Only BaseException messages are toasted; the scan raises one when no SD
                        // card is mounted or the media query returns no cursor. The failure is
                        // then reported through onRequestSuccess(null), not onRequestFailed.
                        if(e instanceof BaseException){
                            ToastUtil.showToast(getContext(),e.getMessage());
                        }

                        onRequestSuccess(null);
                    }
                });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Called right after the base view setup so hidePreviewCollection runs on the views it
        // just built.
        hidePreviewCollection();
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void doItemClick(ItemClickInfo itemClickInfo) {
        super.doItemClick(itemClickInfo);

        // The item id is narrowed to int and used as the index for getItem; a null result posts
        // nothing.
        EmojiBean emojiBean =  getItem((int) itemClickInfo.getId());
        if(emojiBean != null) {
            RxBus.getDefault().post(new LocalEmojiClickEvent(emojiBean));
        }
    }
}
