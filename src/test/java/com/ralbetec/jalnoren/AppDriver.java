/*
 * Runs the app under Robolectric the way Android would. launch builds SplashAct from a launcher
 * intent. step then collects the activities and services the app started, builds each one with
 * Robolectric, grants permission requests, and shuts down finishing activities, delivering their
 * results to the caller. The activities list keeps entries in the order they were opened, and
 * top() is the latest one that is not finishing. The external list collects intents whose target
 * class cannot be loaded. tap, type, back and advance all end in idle, so the app settles before
 * the next call to find or screen.
 */
package com.ralbetec.jalnoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Drives the app under Robolectric as Android would: launches the launcher, follows started activities and results. */
public class AppDriver {
    /** A started activity, who started it and with what. */
    static class Entry {
        /**
         * Built with the started intent; get() returns the same activity across lifecycle calls.
         */
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        int requestCode;
        /**
         * The last permission request already answered for this activity, so the same request is
         * not granted twice.
         */
        ShadowActivity.PermissionsRequest asked;
    }

    /** Answers a runtime permission request as a user who allows it. */
    private void grant(Activity a, ShadowActivity.PermissionsRequest p) {
        shadowOf(app).grantPermissions(p.requestedPermissions);
        // A new int array holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] results = new int[p.requestedPermissions.length];
        a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, results);
    }

    public final List<Entry> activities = new ArrayList<>();
    /** Intents for activities outside the app (browser, market...). */
    public final List<Intent> external = new ArrayList<>();
    /**
     * The Robolectric application shared by all entries; its shadow holds the queues of started
     * activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    public static AppDriver launch(Intent extras) {
        StandInServer.start();
        resetGlide();
        AppDriver d = new AppDriver();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(d.app, SplashAct.class.getName());
        if (extras != null) intent.putExtras(extras);
        // A requestCode of -1 and no caller, so the splash screen never delivers a result.
        d.open(intent, null, -1);
        d.idle();
        return d;
    }

    /** Glide outlives a test: a picture load the last test left running would hold every later load of that picture. */
    private static void resetGlide() {
        try {
            // Glide.tearDown is private, so it is reached by reflection to drop the instance left
            // by the last test.
            java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            // Clears the retriever's cached application manager so the next Glide instance creates
            // a fresh one.
            java.lang.reflect.Field app = com.bumptech.glide.manager.RequestManagerRetriever.class.getDeclaredField("applicationManager");
            app.setAccessible(true);
            app.set(com.bumptech.glide.manager.RequestManagerRetriever.get(), null);
            // Registers the app's OkHttp loader for GlideUrl on the new Glide, so picture loads go
            // through OkHttp.
            com.bumptech.glide.Glide.get(RuntimeEnvironment.getApplication()).register(com.bumptech.glide.load.model.GlideUrl.class,
                    java.io.InputStream.class, new com.ralbetec.jalnoren.bbnetwork.OkHttpGlideUrlLoader.Factory());
        } catch (ReflectiveOperationException e) {
            // A missing method or field fails loudly instead of letting tests share Glide state.
            throw new IllegalStateException(e);
        }
    }

    void open(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            // An implicit intent has no component and throws here; a class that cannot be found or
            // is not an Activity also throws. Each of these goes to external.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            external.add(intent);
            return;
        }
        Entry e = new Entry();
        e.caller = caller;
        e.intent = intent;
        e.requestCode = requestCode;
        e.controller = Robolectric.buildActivity(cls, intent);
        activities.add(e);
        // setup runs create, start, post-create, resume and makes the activity visible.
        e.controller.setup();
    }

    /** Runs what is due on the main looper, follows new and finished activities, and waits for background work. */
    public AppDriver idle() {
        // Runs at most 200 rounds and stops after 3 rounds in a row with no change. Each quiet
        // round sleeps 30 ms of real time so background threads can post back, so a settled app
        // costs about 90 ms.
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) {
                quiet = 0;
            } else {
                quiet++;
                sleep(30);
            }
        }
        return this;
    }

    /** Lets the given time pass on the main looper. */
    public AppDriver advance(long ms) {
        // Moves the clock in 100 ms slices and rounds up: 250 ms runs 3 slices, 300 ms in all.
        // step runs after each slice so activities started mid-way are built.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            step();
        }
        return idle();
    }

    /**
     * Returns true when it started a service or an activity, granted a permission, or closed an
     * activity; idle uses this to decide when the app is quiet.
     */
    private boolean step() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        Activity top = top();
        ShadowActivity.IntentForResult r;
        while (top != null && (r = shadowOf(top).getNextStartedActivityForResult()) != null) started.add(r);
        // Empties the application's queue of started activities so it does not grow; only the
        // entries taken above are opened.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        // Opens the intents in the reverse of the order the queue returned them; the last one
        // opened becomes top().
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult s : started) {
            open(s.intent, top, s.requestCode);
            changed = true;
        }
        // Loops over a copy because finished entries are removed during the loop.
        for (Entry e : new ArrayList<>(activities)) {
            Activity a = e.controller.get();
            ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
            // Compares by identity, so only a new request object is granted.
            if (p != null && p != e.asked) {
                e.asked = p;
                grant(a, p);
                changed = true;
            }
            if (!a.isFinishing()) continue;
            activities.remove(e);
            // Takes the finishing activity down through pause, stop and destroy, as Android does.
            e.controller.pause().stop().destroy();
            // A result goes back only if the activity was started for a result and its caller is
            // still tracked; entryOf returns null for an untracked caller, and the list never
            // contains null.
            if (e.requestCode >= 0 && e.caller != null && activities.contains(entryOf(e.caller))) {
                // Delivers the result code and data the finishing activity set, paired with the
                // intent that started it.
                shadowOf(e.caller).receiveResult(e.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            changed = true;
        }
        return changed;
    }

    /** Runs a service of the app that was started, as Android would. */
    private void startService(Intent intent) {
        try {
            // Creates the service and calls onStartCommand with flags 0 and startId 1.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        } catch (Exception e) {
            // A service class that cannot be loaded is recorded like an external intent.
            external.add(intent);
        }
    }

    private Entry entryOf(Activity a) {
        for (Entry e : activities) if (e.controller.get() == a) return e;
        return null;
    }

    /**
     * Walks from the newest entry back, skipping finishing activities, and returns null when none
     * is left.
     */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).controller.get();
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    /** The windows on screen, the top one first: shown dialogs, then the top activity. */
    public List<View> windows() {
        List<View> list = new ArrayList<>();
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) if (d.isShowing()) list.add(d.getWindow().getDecorView());
        if (top() != null) list.add(top().getWindow().getDecorView());
        return list;
    }

    /** A shown view by its id name or its text. */
    public View find(String key) {
        for (View root : windows()) {
            View v = find(root, key);
            if (v != null) return v;
        }
        throw new AssertionError("no view '" + key + "' on screen:\n" + screen());
    }

    private View find(View v, String key) {
        // Skips INVISIBLE and GONE views with their whole subtree, so hidden views never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Ids of 0 or less, such as NO_ID, have no resource name and are skipped.
        if (v.getId() > 0 && key.equals(idName(v))) return v;
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            // An id with no resource entry, such as one generated at runtime, throws and yields
            // null.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Accepts the privacy consent, then the guide that a new install shows before the permissions are asked. */
    public AppDriver accept() {
        // Taps agreement_accept at most twice, and only while the top activity's class is in an
        // agreement package.
        for (int i = 0; i < 2 && top() != null && top().getClass().getName().contains(".agreement."); i++) tap("agreement_accept");
        return this;
    }

    public AppDriver tap(String key) {
        View v = find(key);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return idle();
    }

    /** Types into the field, or into the first field of an input row. */
    public AppDriver type(String id, String text) {
        View v = find(id);
        while (!(v instanceof EditText)) v = ((ViewGroup) v).getChildAt(0);
        ((EditText) v).setText(text);
        return idle();
    }

    public AppDriver back() {
        // The latest dialog still showing takes the back press first; the activity gets it only
        // when no dialog is showing.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                return idle();
            }
        }
        if (top() != null) top().onBackPressed();
        return idle();
    }

    /** The top activity and the texts on screen. */
    public String screen() {
        // The first line names the top activity; each window follows under "--- window", top
        // window first, one indented line per view.
        StringBuilder sb = new StringBuilder("activity: ").append(top() == null ? "none" : top().getClass().getName());
        for (View root : windows()) {
            sb.append("\n--- window");
            texts(root, sb);
        }
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? idName(v) : null;
        if (v instanceof WebView) sb.append("\n  [web] ").append(web((WebView) v));
        // Writes a TextView when it has an id or non-empty text, marking fields with "[edit] " and
        // ids with "#name". Other clickable views with an id appear as "[button] #name".
        if (v instanceof TextView && (id != null || ((TextView) v).length() > 0)) {
            sb.append("\n  ").append(v instanceof EditText ? "[edit] " : "").append(id == null ? "" : "#" + id + " ")
                    .append(((TextView) v).getText());
        } else if (id != null && v.isClickable()) {
            sb.append("\n  [button] #").append(id);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /** What a web view shows: the text of the page it was given, else its url. */
    public static String web(WebView v) {
        // Uses loadDataWithBaseURL content first, then loadData content, and falls back to the
        // last loaded url.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(v).getLastLoadDataWithBaseURL();
        ShadowWebView.LoadData plain = shadowOf(v).getLastLoadData();
        String html = data != null ? data.data : plain != null ? plain.data : null;
        // Replaces tags with spaces and collapses whitespace, so "<p>Hi</p><b>x</b>" becomes "Hi
        // x".
        return html != null ? html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : shadowOf(v).getLastLoadedUrl();
    }

    /** A PNG of the screen: the top activity with its shown dialogs over it. */
    public void shot(File file) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) return;
        // The last window is the top activity, and its size sets the size of the image.
        View base = windows.get(windows.size() - 1);
        // At least 1x1, because Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws from the activity up to the newest dialog. Each dialog is centred by half the size
        // difference: a 600 px dialog on a 1280 px screen is shifted 340 px.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            canvas.save();
            canvas.translate((base.getWidth() - w.getWidth()) / 2f, (base.getHeight() - w.getHeight()) / 2f);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Real-time pause for background threads; an interrupt only ends the pause early.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
