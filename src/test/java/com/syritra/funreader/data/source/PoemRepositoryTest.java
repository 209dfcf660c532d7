/*
 * Checks PoemRepository's loads against the local server by turning each callback into a blocking
 * call. list and one pass in a callback that stores the first answer, which is onLoad's data or
 * null for onNoNewData. They then poll the main looper for up to 5 s and return that answer,
 * failing if nothing arrives. setUp repoints the repository's static base URL at the server before
 * each test, and the expected titles and names are what the server returns for these queries.
 */
package com.syritra.funreader.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syritra.funreader.TestSupport;
import com.syritra.funreader.data.poem.DynastyPoetData;
import com.syritra.funreader.data.poem.PoemData;
import com.syritra.funreader.data.poem.PoetData;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.repository.NetRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PoemRepositoryTest {
    private final PoemRepository mRepo = PoemRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.useStandInServer();
    }

    /** Today's poems, poem list, poem detail, dynasty poets, poets and poet detail come back parsed from the server. */
    @Test
    public void loadsEveryPoemKind() {
        // The two titles are sorted before comparing, so the order the server returns them in does
        // not matter.
        List<PoemData> today = list(cb -> mRepo.loadToadyPoem(7, "李白", null, "山水", 5, cb));
        assertEquals(List.of("早发白帝城", "望庐山瀑布"), today.stream().map(PoemData::getTitle).sorted().collect(Collectors.toList()));
        List<PoemData> poems = list(cb -> mRepo.loadPoemList(null, "宋", "思乡", 1, 10, cb));
        assertEquals("泊船瓜洲", poems.get(0).getTitle());
        assertEquals(1, poems.size());
        PoemData poem = one(cb -> mRepo.loadPoemDetail("413", cb));
        // One list comparison checks title, poet, dynasty and tag together.
        assertEquals(List.of("如梦令", "李清照", "宋", "回忆"), List.of(poem.getTitle(), poem.getPoet(), poem.getDynasty(), poem.getTag()));
        assertTrue(poem.getAppreciativeAnalysis().contains("如梦令"));
        List<DynastyPoetData> dynasties = list(mRepo::loadDynastyPoetList);
        assertEquals(2, dynasties.size());
        assertEquals("唐", dynasties.get(0).getDynasty());
        // The dynasty list must keep the server's order, and index 1 is the second poet of the
        // first dynasty.
        assertEquals("杜甫", dynasties.get(0).getPoetList().get(1).getName());
        List<PoetData> song = list(cb -> mRepo.loadPoetListByDynasty("宋", cb));
        // Only the first three poets are compared, so more may follow.
        assertEquals(List.of("苏轼", "王安石", "李清照"), song.stream().limit(3).map(PoetData::getName).collect(Collectors.toList()));
        PoetData poet = one(cb -> mRepo.loadPoetDetail("王安石", cb));
        // The poetry count comes back as a string, next to its word form.
        assertEquals(List.of("p5", "宋", "2", "二首"), List.of(poet.getId(), poet.getDynasty(), poet.getPoetryCount(), poet.getPoetryCountZh()));
        // Only the end of the photo URL is checked, because its host part depends on the server
        // base.
        assertTrue(poet.getPhotoUrl().endsWith("/img/p5.png"));
    }

    /** Rule: the poem list asks for page 1 of 1 at least, whatever page and size it is given. */
    @Test
    public void poemListClampsPageAndSizeToOne() {
        // Page -2 and size 0 are each raised to 1, so exactly one poem, id 401, comes back.
        ArrayList<PoemData> got = list(cb -> mRepo.loadPoemList(null, null, null, -2, 0, cb));
        assertEquals(List.of("401"), got.stream().map(PoemData::getId).collect(Collectors.toList()));
    }

    private static <T extends IDataBase> ArrayList<T> list(Consumer<NetRepository.ILoadDataListCallback<T>> call) {
        List<ArrayList<T>> got = new ArrayList<>();
        call.accept(new NetRepository.ILoadDataListCallback<T>() {
            @Override
            public void onLoad(ArrayList<T> data) {
                got.add(data);
            }

            @Override
            public void onNoNewData() {
                // null marks the no-new-data answer, and list returns it in that case.
                got.add(null);
            }
        });
        // Fails when no callback arrives within 5 s; only the first answer is returned.
        assertTrue(TestSupport.idleUntil(() -> !got.isEmpty(), 5000));
        return got.get(0);
    }

    private static <T extends IDataBase> T one(Consumer<NetRepository.ILoadDataCallback<T>> call) {
        List<T> got = new ArrayList<>();
        call.accept(new NetRepository.ILoadDataCallback<T>() {
            @Override
            public void onLoad(T data) {
                got.add(data);
            }

            @Override
            public void onNoNewData() {
                got.add(null);
            }
        });
        // As in list, a missing answer fails here, and a no-new-data answer comes back as null.
        assertTrue(TestSupport.idleUntil(() -> !got.isEmpty(), 5000));
        return got.get(0);
    }
}
