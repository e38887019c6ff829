/*
 * Loads the hot emoji list and shares it. requestData fetches hot emojis, flags each one already
 * present locally, hands the batch to the EmojiListFragment base, and then stores the fragment's
 * full item list in EmojiDataRepertory. A double tap opens the detail screen with the HOTESTEMOJIS
 * type and the tapped position. Destroying the view clears that stored list and drops it.
 */
package com.ixdetro.emoji.emoji.hotest;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.emoji.EmojiListFragment;
import com.ixdetro.emoji.emoji.detail.EmojiDetailActivity;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class HotestEmojiFragment extends EmojiListFragment {
    public static HotestEmojiFragment newInstance(){
        return new HotestEmojiFragment();
    }

    @Override
    protected void requestData() {
        // The download flag is set after observeOn, so isEmojiExists runs on the main thread for
        // every bean; a null list skips the loop.
        EmojiObservable.getHotestEmojis(getRequestParams())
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
                        // Only a non-empty batch arriving while the fragment still reports
                        // isEmpty() picks the preview item, so later pages leave the preview
                        // alone.
                        if(!emojiBeen.isEmpty() && isEmpty()){
                            setPreviewItem(emojiBeen.get(0));
                        }
                        onRequestSuccess(emojiBeen);
                        // This runs after onRequestSuccess, so the stored list is read once this
                        // batch has been handed to the base; the cast needs getItems to return an
                        // ArrayList at runtime.
                        EmojiDataRepertory.setHotData((ArrayList<EmojiBean>) getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        onRequestFailed();
                    }
                });
    }

    @Override
    protected void doItemDoubleClick(int position) {
        super.doItemDoubleClick(position);

        EmojiDetailActivity.launch(getContext(), Const.EmojisType.HOTESTEMOJIS, position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the shared hot list and then drops the reference, so the list stored in onNext
        // doesn't outlive this view.
        if(EmojiDataRepertory.getHotData() != null){
            EmojiDataRepertory.getHotData().clear();
            EmojiDataRepertory.setHotData(null);
        }
    }
}
