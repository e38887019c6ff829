package com.ixdetro.emoji.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.observable.CategoryBagObservable;
import com.ixdetro.emoji.model.observable.CommentObservable;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.observable.UserObservable;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The data layer against the stand-in server: what comes back is what the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservablesTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        HttpConfig.resetSession("");
    }

    @After
    public void tearDown() {
        AppTestSupport.logout();
    }

    private static RequestParams page(int skip) {
        RequestParams params = DefaultRequestParams.getPageParams();
        params.put("skip", String.valueOf(skip));
        return params;
    }

    private static List<String> ids(List<EmojiBean> emojis) {
        List<String> ids = new ArrayList<>();
        for (EmojiBean e : emojis) {
            ids.add(e.getId());
        }
        return ids;
    }

    @Test
    public void pagesFollowSkip() {
        List<EmojiBean> first = AppTestSupport.await(EmojiObservable.getNewestEmojis(page(0)));
        List<EmojiBean> second = AppTestSupport.await(EmojiObservable.getNewestEmojis(page(first.size())));
        assertEquals(DefaultRequestParams.PAGE_SIZE, first.size());
        assertFalse(second.isEmpty());
        List<String> both = ids(first);
        both.retainAll(ids(second));
        assertTrue("pages overlap: " + both, both.isEmpty());

        // the first-commit observable reads the older home: categories with their bags
        List<CategoryBagBean> categories = AppTestSupport.await(CategoryBagObservable.getCategoryBags(page(0)));
        assertEquals(2, categories.size());
        assertFalse(categories.get(0).getBag().isEmpty());
    }

    @Test
    public void hottestFollowsUse() {
        List<EmojiBean> hot = AppTestSupport.await(EmojiObservable.getHotestEmojis(page(0)));
        String top = hot.get(0).getId();
        String runnerUp = hot.get(1).getId();
        RequestParams dest = new RequestParams();
        dest.put("dest", "qq");
        int sends = 0;
        while (!runnerUp.equals(hot.get(0).getId())) {
            assertTrue("sending never made " + runnerUp + " the hottest", sends++ < 100);
            AppTestSupport.await(EmojiObservable.statisticsSend(runnerUp, dest));
            hot = AppTestSupport.await(EmojiObservable.getHotestEmojis(page(0)));
        }
        assertEquals(top, hot.get(1).getId());
        assertTrue(sends > 0);
        assertEquals(sends, countFor(AppTestSupport.records("send"), "emoji", runnerUp));
    }

    private static int countFor(JsonArray records, String key, String value) {
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (r.has(key) && value.equals(r.get(key).getAsString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void collectsShowUpInTheUsersBags() {
        UserBean user = AppTestSupport.login("data-collector");
        RequestParams bag = new RequestParams();
        bag.put("bag_id", "b5");
        AppTestSupport.await(BagObservable.collectionBag(bag));

        List<BagBean> mine = AppTestSupport.await(BagObservable.getUserBags(user.getId(), page(0)));
        assertEquals(1, mine.size());
        assertEquals("b5", mine.get(0).getId());
        assertTrue(mine.get(0).isfavor());

        // an emoji collected into a new bag of mine: the bag lists it, my bags say it is in
        BagBean created = AppTestSupport.await(BagObservable.createBag("收藏夹", null));
        RequestParams emoji = new RequestParams();
        emoji.put("bag_id", created.getId());
        emoji.put("resource_id", "e7");
        AppTestSupport.await(EmojiObservable.collectionEmoji(emoji));
        List<OwnBagBean> own = AppTestSupport.await(EmojiObservable.getOwnBags("e7"));
        assertEquals(created.getId(), own.get(0).getId());
        assertTrue(own.get(0).isIn());
        List<EmojiBean> myEmojis = AppTestSupport.await(EmojiObservable.getUserEmojis(user.getId(), page(0)));
        assertEquals(Collections.singletonList("e7"), ids(myEmojis));
        assertTrue(myEmojis.get(0).isfavor());

        AppTestSupport.await(BagObservable.cancelCollectionBag(bag));
        mine = AppTestSupport.await(BagObservable.getUserBags(user.getId(), page(0)));
        assertEquals(1, mine.size());
        assertEquals(created.getId(), mine.get(0).getId());
    }

    @Test
    public void uploadsAndCommentsAreKept() throws Exception {
        AppTestSupport.login("data-uploader");
        BagBean bag = AppTestSupport.await(BagObservable.createBag("上传", "desc"));
        File image = File.createTempFile("upload", ".png");
        Files.copy(new File("stubs/server/images/red_circle.png").toPath(), image.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        EmojiBean uploaded = AppTestSupport.await(EmojiObservable.uploadEmoji(bag.getId(), image));
        assertEquals(0, uploaded.getStatus());
        assertEquals(48, uploaded.getWidth());

        RootBean own = AppTestSupport.await(EmojiObservable.getBagEmojiDatas(bag.getId(), page(0)));
        assertEquals(uploaded.getId(), own.getRes().getAsJsonArray("data").get(0)
                .getAsJsonObject().get("id").getAsString());
        // others don't see an emoji still being audited
        HttpConfig.resetSession("");
        RootBean others = AppTestSupport.await(EmojiObservable.getBagEmojiDatas(bag.getId(), page(0)));
        assertEquals(0, others.getRes().getAsJsonArray("data").size());
        assertEquals(0, others.getRes().getAsJsonObject("bag").get("count").getAsInt());

        AppTestSupport.login("data-uploader");
        CommentBean added = AppTestSupport.await(CommentObservable.addComment("e2", "resource", "好图"));
        List<CommentBean> newest = AppTestSupport.await(CommentObservable.getNewComments("e2", "resource", page(0)));
        assertEquals(added.getId(), newest.get(0).getId());
        assertEquals(CommentBean.CommentType.NEW, newest.get(0).getCommentType());
        assertEquals(1, countFor(AppTestSupport.records("comment"), "comment", added.getId()));
        assertEquals(1, countFor(AppTestSupport.records("upload"), "emoji", uploaded.getId()));
    }

    @Test
    public void refusedSessionIsCodeFour() {
        HttpConfig.resetSession("no-such-session");
        try {
            AppTestSupport.await(UserObservable.validateSession());
            fail("an unknown session was accepted");
        } catch (BaseCodeException e) {
            assertEquals(4, e.getCode());
        }
        RequestParams bag = new RequestParams();
        bag.put("bag_id", "b5");
        try {
            AppTestSupport.await(BagObservable.collectionBag(bag));
            fail("collect without a session was accepted");
        } catch (BaseCodeException e) {
            assertEquals(4, e.getCode());
            assertNotNull(e.getMessage());
        }
        // the session the server handed out is accepted
        HttpConfig.resetSession(AppTestSupport.serverLogin("data-session").getSession());
        AppTestSupport.await(UserObservable.validateSession());
    }
}
