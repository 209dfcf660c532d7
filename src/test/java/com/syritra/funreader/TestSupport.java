package com.syritra.funreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.LibCommon;
import com.n.net.NetAPI;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.funreader.data.source.NovelRepository;
import com.syritra.funreader.data.source.PoemRepository;
import com.syritra.zminifwk.util.Singleton;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Starts the stand-in server once, points every server setting of the app at it, and gives the
 * tests a fresh app state and a way to wait for answers on the main looper.
 */
public final class TestSupport {
    /**
     * Static, so it is kept across tests in the same JVM and the server starts once per run.
     */
    private static StandInServer sServer;

    private TestSupport() {
    }

    /** Starts the stand-in server (once) and points every host of the app at it. */
    public static String useStandInServer() throws Exception {
        if (sServer == null) {
            sServer = StandInServer.start(0, null);
        }
        String base = sServer.base();
        // These fields are static, so the hosts set here hold for all later tests until set again.
        NetAPI.DOMAIN = base + "/api/";
        NetAPI.DOMAIN_NEWS = base + "/";
        for (Field f : InformationRepository.ServerUrl.class.getFields()) {
            f.set(null, ((String) f.get(null)).replaceFirst("^https?://[^/]+", base));
        }
        NovelRepository.BASE_URL = base;
        PoemRepository.BASE_URL = base;
        return base;
    }

    /**
     * Robolectric keeps static state between tests: drops the app's singletons and LibCommon's
     * context so each test starts as a fresh process would.
     */
    public static void freshApp() throws Exception {
        // Each listed class needs a static INSTANCE field of type Singleton; setting its mInstance
        // to null drops the held instance.
        for (String name : new String[]{"com.syritra.zminifwk.view.ui.UiCenterV2",
                "com.syritra.zminifwk.view.ui.UiCenter", "com.syritra.funreader.track.ZTrackCenter",
                "com.syritra.funreader.ad.ZAdCenter"}) {
            Field f = Class.forName(name).getDeclaredField("INSTANCE");
            f.setAccessible(true);
            Field instance = Singleton.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(f.get(null), null);
        }
        LibCommon.mContext = null;
        // Runs after the clearing, so start-up builds the app state anew as a new process would.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds or the
     * timeout passes; returns the condition.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Moves the looper clock 20 ms per pass, so delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // Checked after the condition, so even a zero timeout tests the condition once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The real sleep gives background threads time to answer; moving the looper clock
                // does not advance them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
    }

    /** The view of the page that the activity shows (the one fragment not hidden), checked to be of the type. */
    public static View shownPage(FragmentActivity activity, Class<? extends Fragment> type) {
        // A condition that never holds makes this a fixed 200 ms wait for pending fragment work.
        idleUntil(() -> false, 200);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment not hidden; a second shown fragment is never checked.
            if (!f.isHidden()) {
                assertEquals(type, f.getClass());
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Records each insert ("+position") and removal ("-position") that the adapter reports. */
    public static List<String> insertsAndRemoves(RecyclerView.Adapter<?> adapter) {
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Only start positions are kept; counts, changes and moves are not recorded.
                events.add("+" + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("-" + start);
            }
        });
        return events;
    }

    /** The text of the TextView with the id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels don't shift positions in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
