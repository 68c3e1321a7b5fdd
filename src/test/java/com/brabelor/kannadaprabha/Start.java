/*
 * Drives the app from SplashActivity, with the local server running and storage permission
 * granted, and prints the visible texts of each screen. It follows every activity the previous one
 * starts, and stops when none arrives within ten seconds. If an AlertDialog is showing after two
 * seconds, its positive button is pressed before the loop begins. For each started activity that
 * holds a DrawerLayout, the drawer is opened and the texts of its panel are printed as well.
 */
package com.brabelor.kannadaprabha;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;

import com.brabelor.kannadaprabha.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, from the launcher activity with the local
 * server up, answers the first-run dialogs as a user would, follows the activities it starts and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Started before Splash is built, so anything Splash does while it is being set up finds
        // the server running.
        LocalServer.start();
        // Granted before the activity exists, so a permission check in its lifecycle sees the
        // permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(activity);
        Host.idle(2000);
        // getLatestDialog can return null or a dialog that was already dismissed; the instanceof
        // test rejects null and isShowing skips a stale dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("== dialog: " + Host.texts(dialog.getWindow().getDecorView()));
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            System.out.println("   accepted");
        }
        Intent next;
        // The loop ends when awaitStarted returns null, meaning nothing was started within 10000
        // ms; reassigning activity each round makes the next wait watch the newest screen.
        while ((next = Host.awaitStarted(activity, 10000)) != null) {
            activity = Host.start(next);
            Host.idle(5000);
            print(activity);
            DrawerLayout drawer = Host.find(activity.getWindow().getDecorView(), DrawerLayout.class);
            if (drawer != null) {
                // Passing false opens the drawer without animation, so one second of idle time is
                // enough before reading it.
                drawer.openDrawer(GravityCompat.START, false);
                Host.idle(1000);
                System.out.println("== " + activity.getClass().getSimpleName() + ", its menu opened");
                // Child 1 is taken as the drawer's menu panel, with child 0 as the main content.
                System.out.println("   " + Host.texts(drawer.getChildAt(1)));
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
