/*
 * Runs the app's launcher activity once under Robolectric against a local points server and prints
 * the visible text of its first screen. main starts the server, puts its URL in two system
 * properties, runs the launch test through JUnitCore, prints any failure traces, stops the server
 * and exits with 0 or 1. launch finds the activity class from the package's launch intent, starts
 * it with that intent, and then walks its view tree.
 */
package com.alsalia.earncash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PointsServer;

/**
 * Starts the app: the stand-in points server on this machine, then the launcher activity in
 * Robolectric as the launcher intent starts it, and prints what its first screen holds.
 * Run with `mvn -q -B test-compile exec:exec` (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) throws Exception {
        PointsServer server = PointsServer.start(0);
        // The properties are set before JUnitCore runs the test, so anything that reads them
        // during launch gets this server's URL.
        System.setProperty("earncash.server", server.url());
        System.setProperty("ironsource.server", server.url());
        System.out.println("Points server stand-in at " + server.url());
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the class to start, and the unchecked cast treats it
        // as an Activity. buildActivity gets the same intent, so the activity sees what the
        // launcher would pass it.
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so the views
        // printed next are the ones a user first sees.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        System.out.println("Started " + activityClass.getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so they print too. The indent is the same at
        // every depth, so the output is a flat list in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
