/*
 * Exercises OkGoManager's posting, caching and reply checks against a local server. Each request
 * reports to a Got recorder, whose await waits for a number of callbacks and then idles a little
 * longer, so an extra late callback would break the exact lists the tests compare. The cache tests
 * first fill the cache with live replies, then stop the server and check what each cache mode
 * gives the caller. The last test passes raw reply strings straight to handlerSuccessData.
 */
package com.n.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.n.net.bean.RspNewsList;
import com.n.net.bean.RspPlayList;
import com.syritra.funreader.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OkGoManagerTest {
    /**
     * Page 2 of the home list; Got records its reply as "ok 2".
     */
    private static final String PAGE_2 = "/api/page/displayList?page_id=home&page=2&limit=10";

    /** Records what the caller is told, in order: "ok <page>" or "ok news", or "fail <msg>". */
    private static class Got implements OnRequestcallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(String jsonStr, Object entity) {
            got.add(entity instanceof RspPlayList ? "ok " + ((RspPlayList) entity).data.page : "ok news");
        }

        @Override
        public void onFailure(String msg) {
            got.add("fail " + msg);
        }

        List<String> await(int count) {
            assertTrue(got.toString(), TestSupport.idleUntil(() -> got.size() >= count, 10000));
            // Idling 300 ms more, on a condition that never holds, lets any callback beyond count
            // arrive before the list is returned.
            TestSupport.idleUntil(() -> false, 300);
            return got;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    /** OkGoManager.post reaches the server through the OkGo replacement; a cached post answers from the cache, then from the network. */
    @Test
    public void postAnswersFromNetworkThenCacheFirst() throws Exception {
        String url = TestSupport.useStandInServer() + PAGE_2;
        Got plain = new Got();
        // With the cache off there is a single network reply.
        OkGoManager.post(7, false, url, null, null, null, RspPlayList.class, plain);
        assertEquals(Arrays.asList("ok 2"), plain.await(1));
        Got first = new Got();
        // The first cached post under id 8 finds an empty cache, so only the network answers; the
        // second post under the same id answers twice, cache first.
        OkGoManager.post(8, true, url, null, null, null, RspPlayList.class, first);
        assertEquals(Arrays.asList("ok 2"), first.await(1));
        Got second = new Got();
        OkGoManager.post(8, true, url, null, null, null, RspPlayList.class, second);
        assertEquals(Arrays.asList("ok 2", "ok 2"), second.await(2));
    }

    /** Cache modes with the server gone: REQUEST_FAILED_READ_CACHE serves the cached page, FIRST_CACHE_THEN_REQUEST the cache then the failure, NO_CACHE only the failure. */
    @Test
    public void unreachableServerFallsBackByCacheMode() throws Exception {
        StandInServer server = StandInServer.start(0, null);
        NetAPI.DOMAIN = server.base() + "/api/";
        NetAPI.DOMAIN_NEWS = server.base() + "/";
        Got live = new Got();
        new NetAPI().getPlayList(2, 10, live);
        new NetAPI().getNewsList("1001", 1, 10, live);
        OkGoManager.post(9, true, server.base() + PAGE_2, null, null, null, RspPlayList.class, live);
        live.await(3);
        // Replies come back in no fixed order, so the list is sorted before it is compared.
        Collections.sort(live.got);
        assertEquals(Arrays.asList("ok 2", "ok 2", "ok news"), live.got);
        server.stop();
        String fail = "fail 数据异常或网络错误，请稍后重试";
        Got readCache = new Got();
        new NetAPI().getPlayList(2, 10, readCache);
        // getPlayList falls back to the page cached above once the network fails, giving one
        // success and no failure.
        assertEquals(Arrays.asList("ok 2"), readCache.await(1));
        Got cacheFirst = new Got();
        OkGoManager.post(9, true, server.base() + PAGE_2, null, null, null, RspPlayList.class, cacheFirst);
        assertEquals(Arrays.asList("ok 2", fail), cacheFirst.await(2));
        Got noCache = new Got();
        new NetAPI().getNewsList("1001", 1, 10, noCache);
        OkGoManager.post(9, false, server.base() + PAGE_2, null, null, null, RspPlayList.class, noCache);
        // Neither call reads a cache: the news list fetched earlier is not used, and the uncached
        // post only fails.
        assertEquals(Arrays.asList(fail, fail), noCache.await(2));
    }

    /** Envelope rule: a non-success result or bad JSON fails only when it comes from the network; a cached one is dropped; replies without a result field pass. */
    @Test
    public void handlerSuccessDataChecksEnvelope() {
        Got got = new Got();
        for (boolean cache : new boolean[]{true, false}) {
            OkGoManager.handlerSuccessData(cache, "{\"result\":\"1\",\"msg\":\"no such page\"}", RspPlayList.class, got);
            OkGoManager.handlerSuccessData(cache, "<html>busy</html>", RspPlayList.class, got);
            OkGoManager.handlerSuccessData(cache, "{\"result\":\"0\",\"data\":{\"page\":\"3\"}}", RspPlayList.class, got);
            OkGoManager.handlerSuccessData(cache, "{\"code\":\"500\"}", RspNewsList.class, got);
        }
        // Traced: with cache true, the result-1 and HTML replies are dropped while result 0 and
        // the result-less code 500 pass; with cache false, the same four give the message, the
        // generic failure, ok 3 and ok news.
        assertEquals(Arrays.asList("ok 3", "ok news", "fail no such page", "fail 数据异常或网络错误，请稍后重试", "ok 3", "ok news"), got.got);
    }
}
