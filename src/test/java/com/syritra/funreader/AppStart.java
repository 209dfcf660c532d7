/*
 * Drives the app from its launcher entry as a first start would, printing each stage instead of
 * asserting anything. It points the app's hosts at the local server from TestSupport and asks the
 * package manager for the launcher activity. It then builds that activity, clicks the positive
 * button of the latest dialog, and waits for the activity that the launcher starts. Last, it
 * builds that activity and prints its tab titles and the rows its list lays out. Each step uses
 * what the one before it produced, so a change in the start flow shows up as an exception or a
 * different printout.
 */
package com.syritra.funreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start (README): runs the app under Robolectric against the stand-in server, agrees to the
 * privacy dialog and prints what the main screen shows. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + TestSupport.useStandInServer());
        // The intent is limited to this app's package, so queryIntentActivities returns only this
        // app's launcher entries; get(0) below throws if there are none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("launcher: " + launcher);
        // setup() takes the activity through create, start and resume, and the dialog read next is
        // shown during that run.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        // getLatestDialog gives null when no dialog was shown, and the cast expects an
        // AlertDialog; in either case the following lines fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog: " + TestSupport.texts(dialog.getWindow().getDecorView()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The next activity starts only after work posted to the main looper, so the looper runs
        // for up to 3 s. The result is not checked, and if nothing started the next line gets
        // null.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("opens: " + next.getComponent().getClassName());
        // The next activity is built from the intent the launcher sent, so its extras and
        // component match a real start.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("tabs: " + titles);
        RecyclerView rows = main.findViewById(R.id.recyclerview);
        // Rows arrive from the server asynchronously; the wait lasts up to 10 s, until the adapter
        // holds more than two items.
        TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2, 10000);
        // An explicit 1080 by 1920 measure and layout gives the list a size, so the loop below
        // prints only the rows laid out within that area.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("row " + i + ": " + TestSupport.texts(rows.getChildAt(i)));
        }
    }
}
