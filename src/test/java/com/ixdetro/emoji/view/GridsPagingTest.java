package com.ixdetro.emoji.view;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.nav.emoji.NavNewestEmojiFragment;
import com.ixdetro.emoji.util.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * GridsFragment paging, through the emoji tab's newest grid against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GridsPagingTest {

    /**
     * The newest grid, counting its requests and the skip each one sends.
     */
    public static class CountingNewestFragment extends NavNewestEmojiFragment {
        final List<String> skips = new ArrayList<>();

        @Override
        protected RequestParams getRequestParams() {
            RequestParams params = super.getRequestParams();
            skips.add(params.get("skip"));
            return params;
        }
    }

    @Test
    public void pagesFollowTheLoadedCountAndStopAfterAShortPage() {
        AppTestSupport.startServer();
        RequestParams all = new RequestParams();
        all.put("skip", "0");
        all.put("limit", "1000");
        List<EmojiBean> server = AppTestSupport.await(EmojiObservable.getNewestEmojis(all));
        // 40 seed emojis: two full pages of 15, then a short one of 10.
        assertEquals(40, server.size());

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        final CountingNewestFragment fragment = new CountingNewestFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        final GridView grid = (GridView) fragment.getView().findViewById(R.id.grid_view);

        AppTestSupport.waitFor("all pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolling to the end asks for the next page while there is one.
                grid.setSelection(grid.getCount() - 1);
                return fragment.getItems().size() >= 40;
            }
        });
        // Further scrolling to the end asks for nothing more.
        for (int i = 0; i < 5; i++) {
            grid.setSelection(grid.getCount() - 1);
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            }, 100);
        }

        assertEquals(Arrays.asList("0", "15", "30"), fragment.skips);
        List<String> shown = new ArrayList<>();
        for (EmojiBean bean : fragment.getItems()) {
            shown.add(bean.getId());
        }
        List<String> expected = new ArrayList<>();
        for (EmojiBean bean : server) {
            expected.add(bean.getId());
        }
        assertEquals(expected, shown);
        controller.pause().stop().destroy();
    }
}
