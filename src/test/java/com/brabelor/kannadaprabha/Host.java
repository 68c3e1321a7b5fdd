/*
 * Drives the app from the tests under Robolectric. idle pumps the main looper in 100 ms steps,
 * with short real sleeps so worker threads can finish and post back, and it starts any services
 * queued meanwhile. awaitStarted polls the queue of activities a screen asked for, and start or
 * home build those screens through their full setup. page, texts and find then look into the
 * screens' fragments and view trees. The started-service and started-activity queues are consumed
 * as they are read, so each intent is handed out once.
 */
package com.brabelor.kannadaprabha;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.fragments.ArticleFragment;
import com.brabelor.kannadaprabha.fragments.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the host does for the app under Robolectric: runs its looper and starts the activities it asks for. */
public final class Host {

    private Host() {
    }

    /** Runs the main looper for the given time, letting background work (AsyncTask, Volley) post back. */
    public static void idle(long millis) {
        // The limit is wall-clock time, so a zero or negative millis runs nothing. Each pass
        // sleeps at least 20 ms and advances the looper 100 ms, so idle(2000) makes at most 100
        // passes and can move looper time up to 10 seconds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Services queued by the tasks just run are started in the same pass; whatever they
            // post runs in the next pass.
            runStartedServices();
            try {
                // Real time for network and other background threads, which the looper clock does
                // not drive.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the services that the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        // Each read removes the intent, so the loop drains the queue, including services started
        // by the commands it runs.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // A fresh service instance for every start, created and then given one start
                // command with flags 0 and start id 1.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // Unchecked, so idle and its callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the looper until the activity asks for another one, at most the given time. */
    public static Intent awaitStarted(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Checked before idling, so an activity already asked for is returned without running
            // the looper.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(100);
        }
        // Null on timeout; a caller that reads its component then fails with a
        // NullPointerException.
        return null;
    }

    /** The home screen as the app starts it, with the server's categories and articles loaded. */
    public static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(4000);
        return home;
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The home tab fragment (a HomeFragment, or the "My choice" ArticleFragment) at that position. */
    public static <T extends Fragment> T page(HomeActivity home, Class<T> type, int position) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // A fragment that passes the type check but is not a HomeFragment is cast to
            // ArticleFragment, so type must be one of those two classes.
            if (type.isInstance(fragment) && (fragment instanceof HomeFragment
                    ? ((HomeFragment) fragment).iPositionFragment : ((ArticleFragment) fragment).iPositionFragment) == position) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The texts of the views that are shown, in the order of the view tree. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The first view of the given type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also requires every ancestor to be visible, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank text is dropped and the rest is trimmed, so " | Nation " is kept as "|
            // Nation".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
