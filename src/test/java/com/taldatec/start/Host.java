/*
 * Stands in for Android and the user under Robolectric. It keeps its own stack of activity
 * controllers; after every action, settle() pumps the main looper, opens activities the app
 * started or records outside screens that wait for a result, tears down finishing activities,
 * passes their results back to the caller, and collects toast texts. step() parses one script
 * string and hands it to back, answer, unity, type or click, each of which ends in settle(). Views
 * are searched across all shown windows, top first. The constructor snapshots the threads already
 * running, so a Host must be built before the app starts any background work it should wait for.
 */
package com.taldatec.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the Android host and the person for the start command and the tests: opens the activities
 * the app starts, hands results back, answers outside screens, clicks, types and presses Back.
 */
public class Host {

    /** An activity on the stack, with whoever started it for a result. */
    private static class Entry {
        /**
         * Drives this activity's lifecycle; handleFinished pauses, stops and destroys it.
         */
        ActivityController<? extends Activity> controller;
        /**
         * Non-null only when the activity was started for a result; it receives that result on
         * finish.
         */
        Activity caller;
        /**
         * Handed back as the request Intent in receiveResult.
         */
        Intent intent;
    }

    /**
     * The last element is the top; launch adds entries and handleFinished removes them.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * One instance per bridge class, created on the first call and reused, so state kept in the
     * bridge carries across calls.
     */
    private final Map<String, Object> unityObjects = new HashMap<>();
    private final List<String> toasts = new ArrayList<>();
    /**
     * How many of Robolectric's shown toasts have already been copied into toasts.
     */
    private int toastsSeen;
    /**
     * Only one outside screen waits at a time; a later one started for a result replaces it.
     */
    private Activity outsideCaller;
    private Intent outsideIntent;
    /** Threads that ran before the app: the app's own background work is any thread started since. */
    private final java.util.Set<Thread> before;

    public Host() {
        // App logs are printed as well as kept for logs().
        ShadowLog.stream = System.out;
        StandInServer.start();
        // Clears anything a Host built earlier in this JVM left in the shared server.
        StandInServer.reset();
        before = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // The field is null when the manifest requests no permissions.
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            // An installed app is signed; the login screen reads the signature for Facebook's key hash.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature("0a0b0c0d")};
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls), null);
    }

    private Activity launch(Intent intent, Activity caller) {
        Class<? extends Activity> cls;
        try {
            // The activity class is loaded by the name in the Intent's component.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            // The current top is paused before the new activity starts, as Android does.
            top().controller.pause();
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.intent = intent;
        entry.controller = Robolectric.buildActivity(cls, intent);
        stack.add(entry);
        System.out.println("[host] opened " + cls.getName());
        // setup() runs the new activity up to resumed and visible.
        entry.controller.setup();
        return entry.controller.get();
    }

    private Entry top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().controller.get();
    }

    /** Lets the main looper and background work run until quiet, opening and closing activities. */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A hard 20-second cap, so a looping app cannot hang the run.
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Six quiet rounds in a row are needed, each at least 100 ms of looper time plus a 40 ms
        // sleep.
        while (quiet < 6 && System.currentTimeMillis() < deadline) {
            main.idleFor(Duration.ofMillis(100));
            // The non-short-circuit "|" makes all three handlers run every round; with "||" a
            // started activity would put off finished ones and toasts.
            if (handleStarted() | handleFinished() | readToasts()) {
                quiet = 0;
                continue;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A round is quiet only when the looper is idle and no background thread of the app is
            // runnable; anything else resets the count.
            quiet = main.isIdle() && !working() ? quiet + 1 : 0;
        }
    }

    /** Whether a thread the app started (a database query, a request) is still running; native ones aside. */
    private boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Threads from the snapshot, the calling thread, threads that are blocked or waiting,
            // and threads with empty stacks all count as idle.
            if (!before.contains(thread.getKey()) && thread.getKey() != Thread.currentThread()
                    && thread.getKey().getState() == Thread.State.RUNNABLE && thread.getValue().length > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean handleStarted() {
        Application app = RuntimeEnvironment.getApplication();
        boolean any = false;
        Intent intent;
        // Drains every Intent queued since the last round, not just one.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            any = true;
            // The caller is whatever is on top when the Intent is drained.
            Activity caller = activity();
            boolean forResult = requestCode(intent) >= 0;
            // Only activities of the app's own package that the package manager resolves are
            // opened; anything else becomes an outside screen.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())
                    && app.getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    launch(intent, forResult ? caller : null);
                } catch (RuntimeException e) {
                    System.out.println("[host] could not open " + intent.getComponent().getClassName() + ": " + e);
                    e.printStackTrace(System.out);
                }
            } else {
                System.out.println("[host] outside screen " + intent + (forResult ? " (waits for ok / cancel)" : ""));
                if (forResult) {
                    outsideCaller = caller;
                    outsideIntent = intent;
                }
            }
        }
        return any;
    }

    /**
     * Reads Robolectric's private record of startActivityForResult by reflection; any failure
     * gives -1, which counts as not started for a result.
     */
    private static int requestCode(Intent intent) {
        try {
            ShadowInstrumentation instrumentation = shadowOf(
                    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Method lookup = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            lookup.setAccessible(true);
            Object targetAndCode = lookup.invoke(instrumentation, intent);
            Field code = targetAndCode.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            return code.getInt(targetAndCode);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

    private boolean handleFinished() {
        boolean any = false;
        // Walking from the top down keeps removal by index from shifting entries not yet visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            any = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            System.out.println("[host] finished " + activity.getClass().getName()
                    + " result " + shadowOf(activity).getResultCode());
            entry.controller.pause().stop().destroy();
            // The result goes only to a caller that still exists.
            if (entry.caller != null && !entry.caller.isDestroyed()) {
                shadowOf(entry.caller).receiveResult(entry.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            // The entry below is resumed only when the removed activity was the top one.
            if (wasTop && !stack.isEmpty()) {
                top().controller.resume();
            }
        }
        return any;
    }

    private boolean readToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        boolean any = false;
        // toastsSeen persists across rounds, so each toast is copied once.
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            // Toasts with a custom view are read from their text views; plain ones from the
            // shadow's text field.
            String text = toast.getView() != null ? texts(toast.getView()) : toastText(toast);
            toasts.add(text);
            System.out.println("[toast] " + text);
            any = true;
        }
        return any;
    }

    private static String toastText(Toast toast) {
        try {
            ShadowToast shadow = shadowOf(toast);
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadow));
        } catch (ReflectiveOperationException e) {
            // When reflection fails, the latest toast's text is used instead.
            return ShadowToast.getTextOfLatestToast();
        }
    }

    /**
     * Depth first: a TextView gives its text, and a group joins its children's non-empty texts
     * with single spaces, so an icon beside "Login failed" yields "Login failed".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() > 0 ? " " : "").append(text);
                }
            }
        }
        return out.toString();
    }

    public List<String> toasts() {
        // The live list, oldest first; it grows as settle() runs.
        return toasts;
    }

    /** The messages logged under a tag so far, oldest first. */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** The windows on screen, the top one last: activities, dialogs, popups and the floating bar. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            // WindowManagerGlobal keeps the roots of all windows in mViews, read here by
            // reflection, with hidden ones dropped.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown()) {
                    out.add(view);
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view with this id name or tag, looked for from the top window down. */
    public View find(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no id has this name; then only the tag lookup is tried.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = id != 0 ? windows.get(i).findViewById(id) : null;
            // The tag is tried when the id is missing from this window or its view is hidden.
            if (view == null || !view.isShown()) {
                view = windows.get(i).findViewWithTag(name);
            }
            if (view != null && view.isShown()) {
                return view;
            }
        }
        // Views made in code without an id name or tag (the floating bar's buttons): by the picture they show.
        int picture = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        // This pass runs only when no window matched by id or tag, and only if a drawable has this
        // name.
        for (int i = windows.size() - 1; i >= 0 && picture != 0; i--) {
            View view = withPicture(windows.get(i), picture);
            if (view != null) {
                return view;
            }
        }
        // shown() in the tests relies on this exception type.
        throw new IllegalStateException("no view '" + name + "' on screen");
    }

    /**
     * Depth first, the first shown ImageView whose drawable was created from this resource.
     */
    private static View withPicture(View view, int picture) {
        if (view instanceof android.widget.ImageView && view.isShown() && ((android.widget.ImageView) view).getDrawable() != null
                && shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId() == picture) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withPicture(((ViewGroup) view).getChildAt(i), picture);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void click(String name) {
        View view = find(name);
        // performClick returns false without a listener; a list row is tried next, and callOnClick
        // comes last.
        if (!view.performClick() && !clickItem(view)) {
            view.callOnClick();
        }
        settle();
    }

    /** A view inside a list row picks that row, as a tap on it would. */
    private static boolean clickItem(View view) {
        // Walks up until the view's ancestor sits directly in an AdapterView, then taps that row;
        // false if there is none.
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** Types TEXT; "{mail}" stands for the last word of the last mail the stand-in server sent. */
    public void type(String name, String text) {
        ((EditText) find(name)).setText(text.replace("{mail}", String.valueOf(StandInServer.lastMailWord())));
        // Lets text watchers and anything they start run.
        settle();
    }

    /** The outside screen that waits for an answer (its Intent shows what the app handed it), or null. */
    public Intent outsideScreen() {
        return outsideIntent;
    }

    /** Answers the outside screen that the app opened for a result last. */
    public void answer(boolean ok, Map<String, String> extras) {
        // "ok" and "cancel" steps need an outside screen that was started for a result.
        if (outsideIntent == null) {
            throw new IllegalStateException("no outside screen waits for an answer");
        }
        Intent data = new Intent();
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            data.putExtra(extra.getKey(), extra.getValue());
        }
        Activity caller = outsideCaller;
        Intent request = outsideIntent;
        // Cleared before the result is delivered, so a screen the caller opens in response can
        // register itself.
        outsideCaller = null;
        outsideIntent = null;
        System.out.println("[host] " + (ok ? "ok " + extras : "cancel") + " for " + request.getAction());
        // The data Intent goes along even on cancel; every extra is a String.
        shadowOf(caller).receiveResult(request, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        settle();
    }

    public void back() {
        List<View> windows = windows();
        View topWindow = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        Activity activity = activity();
        // A dialog or popup on top of the activity gets the Back key down and up; otherwise the
        // activity handles Back itself.
        if (topWindow != null && activity != null && topWindow != activity.getWindow().getDecorView()) {
            topWindow.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            topWindow.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (activity != null) {
            activity.onBackPressed();
        }
        settle();
    }

    /** Calls a public method of a Unity bridge class the way the engine does: METHOD|ARG|ARG... */
    public void unity(String call) throws Exception {
        // Limit -1 keeps trailing empty arguments: "TALTEVELLogout|GameObj|" gives three parts and
        // so matches a two-parameter method.
        String[] parts = call.split("\\|", -1);
        // The first class in this order with a matching method wins.
        for (String className : new String[]{"com.taltevel.helper.UnityPluginInterface",
                "com.taltevel.helper.UnityExtraInterface", "com.example.yomoblauncher.FacebookAppEvent"}) {
            Class<?> cls = Class.forName(className);
            for (Method method : cls.getMethods()) {
                // Matching is by name and parameter count; inherited methods are skipped.
                if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1
                        && method.getDeclaringClass() == cls) {
                    Object target = unityObjects.get(className);
                    if (target == null) {
                        target = cls.newInstance();
                        unityObjects.put(className, target);
                    }
                    Object[] args = new Object[parts.length - 1];
                    Class<?>[] types = method.getParameterTypes();
                    for (int i = 0; i < args.length; i++) {
                        // Float parameters are parsed; every other argument is passed as its
                        // String.
                        args[i] = types[i] == float.class ? Float.valueOf(parts[i + 1]) : parts[i + 1];
                    }
                    System.out.println("[host] unity " + cls.getSimpleName() + "." + call);
                    method.invoke(target, args);
                    settle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no Unity method " + call);
    }

    /** Plays one step of the start command. */
    public void step(String step) throws Exception {
        // The order matters: "back" and "cancel" are exact words, "ok" steps are checked before
        // the "=" rule, so "ok user_id=1001" answers instead of typing, and a Unity call is never
        // mistaken for typing.
        if (step.equals("back")) {
            back();
        } else if (step.equals("cancel")) {
            answer(false, new HashMap<String, String>());
        } else if (step.equals("ok") || step.startsWith("ok ")) {
            Map<String, String> extras = new HashMap<>();
            // Drops "ok"; tokens without "=" are ignored, and values cannot contain spaces.
            for (String pair : step.substring(2).trim().split(" ")) {
                if (pair.contains("=")) {
                    extras.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            answer(true, extras);
        } else if (step.startsWith("unity:")) {
            unity(step.substring("unity:".length()));
        } else if (step.contains("=")) {
            // Splits at the first "=", so the typed text may itself contain "=".
            type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
        } else {
            click(step);
        }
    }

    /** Writes a PNG of the window on top. */
    public void screenshot(File file) throws Exception {
        List<View> windows = windows();
        // With no window left, nothing is written.
        if (windows.isEmpty()) {
            System.out.println("[host] no screen left: the app has closed");
            return;
        }
        View view = windows.get(windows.size() - 1);
        // Bitmap.createBitmap rejects a zero width or height, so a view not laid out still gets a
        // 1-by-1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // A white background fills any transparent parts of the drawn view.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screen written to " + file.getPath());
    }
}
