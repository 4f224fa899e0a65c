/*
 * A single test that runs the app as a scripted session. run() sets up permissions, the SIM, the
 * clock and the schedulers, then launches the launcher intent; for each tap it waits a second,
 * acts through tap() and calls settle(). settle() loops through frames, permission answers,
 * started intents (passed to launch()) and finished activities until a round changes nothing, then
 * prints the screen. The stack, the stopped set and the focused window are shared state; launch,
 * settle and tap keep them in step with Android's lifecycle. shown(), topWindow() and focus()
 * derive what the user sees from that state. Window roots and main-queue internals are read by
 * reflection.
 */
package com.tool.matrix_talentedme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.daltedex.dialer.wechat.WXApiHelpler;
import com.daltedex.smartdialer.TPApplication;
import com.tool.matrix_talentedme.server.GameServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the app under Robolectric, the host here (README: tools/start.sh). Launches the
 * manifest's launcher activity with the manifest's Application, prints every screen's view tree
 * and writes it as a PNG under target/screens/, follows each activity the app starts, and takes
 * the taps of -Dtaps=a,b,c (view id names, "back", "long:id" for a long press, "text:X" for the view showing the text X, or "restart" to
 * close the app and start it again; "server:down" / "server:up" make the server stand-in stop / resume answering).
 * As on a device, the activity below a started one pauses and stops and comes back when the top one
 * finishes; taps, keys and text reach only the top window (the top dialog, else the top activity), which
 * has the window focus. One clock, which only moves as a person's time passes (a second before and
 * after each tap, "wait:N"), runs the looper, animations, System.currentTimeMillis() in the app's
 * packages and the server stand-in (instrumentedPackages) and RxJava's timers (rx is instrumented too,
 * and its computation scheduler waits on the main looper).
 * -Dpermissions=grant lets the host grant the runtime permissions the app asks for; -Dsim=46000 gives the
 * device a ready SIM of that operator.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TPApplication.class, qualifiers = "w411dp-h731dp-xhdpi", instrumentedPackages = {"com.daltedex", "com.eldedor", "com.game", "com.mob", "com.tool", "rx."})
public class StartApp {

  // push and peek work at the head, so the top activity is first; iteration runs top to bottom,
  // which shown() and the finish logic rely on.
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  // Activities that were stopped and hidden because an opaque one covered them; membership decides
  // whether finishing or restart must still pause and stop, so no controller is stopped twice.
  private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
  private View focused; // the window that has the focus
  // Counts printed screens and numbers the PNG files.
  private int screen;
  // The launcher intent, which restart launches again.
  private Intent main;
  // Compared by identity, so a toast object is printed once, while a new toast with the same text
  // is printed again.
  private CharSequence lastToast;
  // Permission requests already answered, by identity, so a request the shadow still reports in a
  // later round is not answered twice.
  private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
  private GameServer server;

  @Test
  public void start() throws Exception {
    server = GameServer.start();
    // WeChat is its stand-in here (stubs/java/com/tencent/mm/stand/WeChatStandIn.java)
    System.setProperty(WXApiHelpler.WECHAT_PROPERTY, System.getProperty(WXApiHelpler.WECHAT_PROPERTY, WXApiHelpler.STAND_IN));
    try {
      run();
      // Printed only when the server recorded a phone from the auth info call.
      if (server.state().authPhone != null) {
        System.out.println("=== the server stand-in received /auth/info: " + server.state().authPhone);
      }
    } finally {
      // In finally, so a failing run still stops the server.
      server.stop();
    }
  }

  private void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Screens from a previous run are deleted first; listFiles gives null while the folder does
    // not exist yet.
    File[] old = new File("target/screens").listFiles();
    if (old != null) for (File f : old) f.delete();
    if ("grant".equals(System.getProperty("permissions"))) {
      // Grants every permission the manifest requests, so settle() answers them as granted;
      // without the flag, checkSelfPermission reports them denied.
      shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
          PackageManager.GET_PERMISSIONS).requestedPermissions);
    }
    String sim = System.getProperty("sim"); // the host's SIM: an operator code such as 46000
    if (sim != null) {
      android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
      shadowOf(tm).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
      shadowOf(tm).setSimOperator(sim);
    }
    // A frame only when time passes, as on a device, not every animation run to its end whenever
    // the looper idles.
    org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    // The host's clock starts at the machine's time; RxJava's timers (the computation scheduler) wait
    // on the main looper like the app's own.
    android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
    rx.plugins.RxJavaHooks.setOnComputationScheduler(s -> rx.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()));
    // launch() resolves this through the package manager and takes the first matching activity.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    launch(main);
    settle();
    this.main = main;
    String taps = System.getProperty("taps", "");
    // An unset property gives one empty entry, which is skipped, so the run only shows the first
    // screen.
    for (String tap : taps.split(",")) {
      tap = tap.trim();
      if (tap.isEmpty()) continue;
      System.out.println("\n>>> tap " + tap);
      pass(1000); // a person's pace
      tap(tap);
      settle();
    }
  }

  private void launch(Intent intent) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    List<ResolveInfo> ri = app.getPackageManager().queryIntentActivities(intent, 0);
    // An explicit component wins; otherwise the first resolved activity is used, and null when
    // nothing matches.
    String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
        : ri.isEmpty() ? null : ri.get(0).activityInfo.name;
    // Only classes under com. and outside com.android are built; other intents are logged and
    // dropped, so nothing comes back from them.
    if (cls == null || !cls.startsWith("com.") || cls.startsWith("com.android")) {
      System.out.println("=== intent outside the app, not followed: " + intent);
      return;
    }
    // A single-top intent reuses the top activity only when its class matches; otherwise a new
    // instance is pushed, whatever launch mode the manifest gives.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !stack.isEmpty() && stack.peek().get().getClass().getName().equals(cls)) {
      System.out.println("=== new intent to " + cls); // a single-top activity already on top gets it
      stack.peek().newIntent(intent);
      return;
    }
    System.out.println("=== start activity " + cls);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
    ActivityController<? extends Activity> below = stack.peek();
    if (below != null) below.pause(); // the screen below pauses, and stops once the new one covers it
    // Pushed before setup, so an activity that finishes inside onCreate stays on the stack and
    // settle() retires it like any other.
    stack.push(controller);
    controller.setup();
    // An activity that finishes at once is neither shown nor covers the one below, which stays
    // paused until settle() resumes it.
    if (controller.get().isFinishing()) return;
    controller.visible();
    frame(); // its first frame
    for (ActivityController<? extends Activity> covered : stack) { // stopped and hidden under an opaque one
      // stopped.add makes each covered activity stop only once; a translucent new top leaves those
      // below it paused but not stopped.
      if (covered != controller && !translucent(controller.get()) && stopped.add(covered)) {
        covered.stop();
        covered.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
      }
    }
    focus();
  }

  /** Runs the main looper, answers permission requests, follows started and finished activities. */
  private void settle() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // One second of app time passes first, the same pace run() keeps between taps.
    pass(1000);
    // At most 20 rounds, so an app that keeps posting work, such as an endless animation, cannot
    // hang the run.
    for (int round = 0; round < 20; round++) {
      int windows = windowRoots().size();
      frame();
      boolean changed = windowRoots().size() != windows; // a window came or went: it is laid out in the next round
      for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
        ShadowActivity.PermissionsRequest req = shadowOf(c.get()).getLastRequestedPermission();
        // Each request is answered once, and never for an activity already finishing; answers come
        // from the app's permission state, so -Dpermissions decides them.
        if (req != null && !c.get().isFinishing() && answered.add(req)) {
          int[] results = new int[req.requestedPermissions.length];
          for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(req.requestedPermissions[i]);
            System.out.println("=== host answers " + req.requestedPermissions[i] + ": "
                + (results[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
          }
          // Delivered straight to the activity's callback, with one result for each requested
          // permission.
          c.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
          changed = true;
        }
      }
      // One started intent per round; any others are taken in later rounds, because this round
      // counts as changed.
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        launch(next);
        changed = true;
      }
      // Iterates a copy, since the stack changes inside the loop.
      for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
        if (!done.get().isFinishing()) continue;
        // The position is taken before removal: index 0 means the activity was on top, and the
        // next index is the activity that was below it.
        List<ActivityController<? extends Activity>> order = new ArrayList<>(stack);
        int at = order.indexOf(done);
        stack.remove(done);
        System.out.println("=== finished " + done.get().getClass().getName());
        // A stopped activity was already paused; one still running is paused here, so it goes
        // through pause, stop and destroy in order.
        boolean wasStopped = stopped.remove(done);
        if (!wasStopped) done.pause();
        ActivityController<? extends Activity> below = at + 1 < order.size() ? order.get(at + 1) : null;
        boolean back = at == 0 && below != null && !below.get().isFinishing(); // the one below comes back on top
        for (ActivityController<? extends Activity> c : stack) { // shown again: the one below, and those under it while it is translucent
          if (!back) break;
          // Only activities that settle() stopped are restarted; the walk ends at the first opaque
          // one.
          if (stopped.remove(c)) {
            c.restart();
            c.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
          }
          if (!translucent(c.get())) break;
        }
        if (below != null) { // its result goes to the activity below, as Android does for a start for a result
          try {
            // The finished activity's own start intent is used to find the pending request,
            // together with the result code and data it set.
            shadowOf(below.get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
          } catch (RuntimeException notForResult) {
            // started without a request code: no result to hand back
          }
        }
        // The activity below resumes only after it has its result, since on a device
        // onActivityResult comes before onResume.
        if (back) below.resume();
        // A finished activity that was still running stops only after the new top has resumed,
        // then it is destroyed.
        if (!wasStopped) done.stop();
        done.destroy();
        changed = true;
      }
      focus();
      if (!changed) { // let answers of background calls (the server's) land: up to 1.5 s for the next one
        // Waits in real time, at most 15 × 100 ms, while the looper stays idle, because server
        // answers arrive on other threads; anything due afterwards starts another round.
        for (int i = 0; i < 15 && idle(); i++) Thread.sleep(100);
        changed = !idle();
      }
      if (!changed) break;
    }
    CharSequence toast = ShadowToast.getTextOfLatestToast();
    // Compared by identity: a toast already printed is skipped while it is still the latest.
    if (toast != null && toast != lastToast) {
      System.out.println("=== toast: " + toast);
      lastToast = toast;
    }
    frame(); // what the last answers changed (a list's new rows) is laid out in the next frame, as on a device
    print();
  }

  private void tap(String tap) throws Exception {
    if (tap.equals("restart")) { // the user closes the app and starts it again; what it stored stays
      while (!stack.isEmpty()) {
        ActivityController<? extends Activity> c = stack.pop();
        // Stopped activities were already paused and stopped; the others go through pause and stop
        // before destroy.
        if (!stopped.remove(c)) c.pause().stop();
        c.destroy();
      }
      // A copy of the launcher intent starts the app again; the settle() in run() follows whatever
      // it starts.
      launch(new Intent(main));
      return;
    }
    // Once the app has closed, only restart, handled above, can do anything.
    if (stack.isEmpty()) {
      System.out.println("no activity left");
      return;
    }
    if (tap.startsWith("server:")) {
      // Any server: value other than down, such as server:up, makes the server answer again.
      server.state().down = tap.equals("server:down");
      return;
    }
    if (tap.startsWith("wait:")) { // the user waits that many seconds: frames and timers run, every clock moves
      // wait:N takes whole seconds; a value that is not a number throws NumberFormatException and
      // ends the run.
      pass(Long.parseLong(tap.substring(5)) * 1000);
      return;
    }
    frame(); // what changed since the last frame (a dialog just shown) is laid out and takes the focus first
    focus();
    View window = topWindow();
    if (tap.startsWith("type:")) { // the user types text into a field: type:<id>=<text>
      // The limit of 2 lets the text itself contain '='; an entry with no '=' has no text part and
      // throws on idText[1].
      String[] idText = tap.substring(5).split("=", 2);
      View f = find(window, idText[0]);
      // Only an EditText is typed into; any other view is reported instead.
      if (f instanceof android.widget.EditText) ((android.widget.EditText) f).setText(idText[1]);
      else System.out.println("no field with id " + idText[0] + " in the top window");
      return;
    }
    if (tap.equals("back")) { // the back key, to the focused window
      // Down and then up, sent to the top window's root, so that dialog or activity handles back
      // in its own way.
      window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
      window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
      return;
    }
    boolean longPress = tap.startsWith("long:");
    String name = longPress ? tap.substring(5) : tap;
    View v = find(window, name), finger = v; // a text is touched where it shows
    if (v != null && name.startsWith("text:")) { // the clickable view around the text, e.g. a list cell
      while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    }
    // Long presses are performed directly; plain taps go through touch events, so touch listeners
    // and pressed states run as they do on a device.
    if (v == null) System.out.println("no view with id " + name + " in the top window");
    else if (longPress) v.performLongClick();
    else touch(window, v, finger);
  }

  /** The windows a device shows, bottom first: the top activity's (and those under a translucent one). */
  private List<View> shown() {
    List<View> out = new ArrayList<>();
    for (ActivityController<? extends Activity> c : stack) {
      // Each activity's windows are inserted at the front, so the result is bottom first even
      // though the stack iterates top first; the walk stops under the first opaque activity.
      out.addAll(0, windows(c.get()));
      if (!translucent(c.get())) break;
    }
    return out;
  }

  /** The top window: the top activity's last dialog, else the activity's own. */
  private View topWindow() {
    List<View> ws = shown();
    // Falls back to the top activity's decor view when none of its windows qualify.
    return ws.isEmpty() ? stack.peek().get().getWindow().getDecorView() : ws.get(ws.size() - 1);
  }

  /** The top window takes the window focus, as on a device, and the one that had it loses it. */
  private void focus() {
    View top = stack.isEmpty() ? null : topWindow();
    // Compared by identity; nothing changes while the same window stays on top.
    if (top == focused) return;
    // Only attached windows are told; a removed dialog's root loses the focus without a callback.
    if (focused != null && focused.isAttachedToWindow()) focus(focused, false);
    if (top != null && top.isAttachedToWindow()) focus(top, true);
    focused = top;
  }

  private static void focus(View window, boolean has) {
    ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(has);
  }

  /** An activity's windows (those added with its token), bottom first: by type (its own below its dialogs), then as added. */
  private static List<View> windows(Activity a) {
    // Dialogs built on an activity carry its window token, which ties them to it; a null token
    // gives no windows.
    Object token = a.getWindow().getAttributes().token;
    List<View> out = new ArrayList<>();
    for (View root : windowRoots()) {
      // Invisible roots, such as those launch() hid under an opaque activity, are skipped.
      if (token != null && root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()
          && root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
          && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).token == token) out.add(root);
    }
    // List.sort is stable, so windows of equal type keep their add order; the activity's base
    // application type sorts below the application type dialogs use.
    out.sort(java.util.Comparator.comparingInt(root -> ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type));
    return out;
  }

  private static boolean translucent(Activity a) {
    // Reads windowIsTranslucent from the activity's theme, defaulting to opaque.
    android.content.res.TypedArray t = a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
    boolean translucent = t.getBoolean(0, false);
    t.recycle();
    return translucent;
  }

  /**
   * Lets {@code ms} pass on the main looper: timers and frames run as their time comes. A layout waiting behind its
   * sync barrier hides what is queued after it from Robolectric's idleFor (which would then jump to the end): a frame
   * at a time lets it run first.
   */
  private static void pass(long ms) {
    org.robolectric.shadows.ShadowPausedLooper looper = (org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    // Each step moves the looper clock to the next task, or by one frame delay while a barrier
    // blocks the queue, but never past end.
    long end = android.os.SystemClock.uptimeMillis() + ms;
    while (android.os.SystemClock.uptimeMillis() < end) {
      // getNextScheduledTaskTime is zero when nothing is queued, and the clock then jumps straight
      // to end; e.g. now 1000, end 2000, next 1300 idles 300 ms, then 700 ms.
      long now = android.os.SystemClock.uptimeMillis(), next = looper.getNextScheduledTaskTime().toMillis();
      long until = barrier() != null ? now + org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis()
          : next == 0 ? end : Math.max(next, now + 1);
      looper.idleFor(java.time.Duration.ofMillis(Math.min(until, end) - now));
    }
  }

  /** The main queue's head when it is a layout's sync barrier (a message without a target), else null. */
  private static android.os.Message barrier() {
    // Reads the queue's private head field by reflection; a message with no target is a sync
    // barrier.
    android.os.Message head = org.robolectric.util.ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
    return head != null && head.getTarget() == null ? head : null;
  }

  /** Nothing is due on the main looper: also no message that is due behind a layout's sync barrier (isIdle misses those). */
  private static boolean idle() {
    if (!shadowOf(Looper.getMainLooper()).isIdle()) return false;
    android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
    // MessageQueue guards its list by locking itself, so holding that lock keeps the list still
    // while it is walked.
    synchronized (queue) {
      android.os.Message m = barrier();
      if (m == null) return true;
      // Walks past the barrier; any message due by now counts as pending, even though the barrier
      // is holding it back.
      for (m = org.robolectric.util.ReflectionHelpers.getField(m, "next"); m != null; m = org.robolectric.util.ReflectionHelpers.getField(m, "next")) {
        if (m.getWhen() <= android.os.SystemClock.uptimeMillis()) return false;
      }
      return true;
    }
  }

  /** Runs what is due on the main looper and lets one frame pass, so the layout is current. */
  private static void frame() {
    // The Choreographer is paused, so idling one frame delay is what lets a frame run.
    shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
  }

  /** A finger's tap: down and up at the centre of {@code at} (v or a view inside it), through its window like a real touch. */
  private static void touch(View root, View v, View at) {
    // A view with no size, or not shown, cannot be hit, so its click is performed directly.
    if (v.getWidth() == 0 || !v.isShown()) {
      v.performClick();
      return;
    }
    android.graphics.Rect seen = new android.graphics.Rect();
    // Also scrolls when only part of the view is visible, so the centre used below is on screen.
    if (!at.getGlobalVisibleRect(seen) || seen.height() < at.getHeight()) { // out of sight: the user scrolls it into view first
      at.requestRectangleOnScreen(new android.graphics.Rect(0, 0, at.getWidth(), at.getHeight()), true);
      frame();
    }
    int[] xy = new int[2], base = new int[2];
    at.getLocationInWindow(xy);
    root.getLocationInWindow(base);
    // Relative to the root: a 100×40 view at window (50,200) in a root at (0,0) gives x 100 and y
    // 220.
    float x = xy[0] - base[0] + at.getWidth() / 2f, y = xy[1] - base[1] + at.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
    // The up comes 80 ms after the down, well short of a long press.
    android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0);
    // Dispatched through the root, so parents' interception and touch listeners run along the way.
    root.dispatchTouchEvent(down);
    root.dispatchTouchEvent(up);
    down.recycle();
    up.recycle();
  }

  private static View find(View v, String name) {
    // Invisible and gone subtrees are never searched.
    if (v.getVisibility() != View.VISIBLE) return null;
    // Matched by resource entry name; ids that have no entry name match only their hex form from
    // idName.
    if (v.getId() != View.NO_ID && name.equals(idName(v))) return v;
    if (v instanceof android.widget.TextView && name.equals("text:" + ((android.widget.TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      // Children are searched last first, so the sibling drawn on top wins when names repeat.
      for (int i = g.getChildCount() - 1; i >= 0; i--) {
        View f = find(g.getChildAt(i), name);
        if (f != null) return f;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private static List<View> windowRoots() {
    try {
      // Reads WindowManagerGlobal's private list of root views by reflection.
      Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
      Object inst = wmg.getMethod("getInstance").invoke(null);
      java.lang.reflect.Field f = wmg.getDeclaredField("mViews");
      f.setAccessible(true);
      // Returns a copy, so windows added or removed later do not change a caller's list.
      return new ArrayList<>((List<View>) f.get(inst));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private void print() throws Exception {
    if (stack.isEmpty()) {
      System.out.println("=== no activity left: the app is closed");
      return;
    }
    Activity top = stack.peek().get();
    screen++;
    System.out.println("=== screen " + screen + ": " + top.getClass().getName());
    List<View> roots = shown();
    for (View root : roots) dump(root, 1);
    View decor = top.getWindow().getDecorView();
    // Falls back to 822×1462 px when the decor has no size yet, which is the configured 411×731 dp
    // at xhdpi's factor of 2.
    int w = decor.getWidth() > 0 ? decor.getWidth() : 822, h = decor.getHeight() > 0 ? decor.getHeight() : 1462;
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    for (View root : roots) {
      // Roots not yet laid out are skipped.
      if (root.getWidth() == 0) continue;
      int[] at = new int[2];
      root.getLocationOnScreen(at);
      canvas.save();
      // The activity's decor is drawn at the origin; any other window, such as a dialog, is
      // centred in the image.
      canvas.translate(root == decor ? 0 : (w - root.getWidth()) / 2f, root == decor ? 0 : (h - root.getHeight()) / 2f);
      root.draw(canvas);
      canvas.restore();
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    // The two-digit screen number comes first, so files sort in order; screen 3 on an activity X
    // gives 03-X.png.
    File out = new File(dir, String.format("%02d-%s.png", screen, top.getClass().getSimpleName()));
    try (FileOutputStream fos = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    System.out.println("=== screenshot " + out.getPath());
  }

  private static String idName(View v) {
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (Exception e) {
      // Ids with no resource entry, such as ones set in code, fall back to hex.
      return "0x" + Integer.toHexString(v.getId());
    }
  }

  private static void dump(View v, int depth) {
    // A GONE view below the root is left out together with its subtree; the root prints even if it
    // is gone.
    if (v.getVisibility() == View.GONE && depth > 1) return;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) sb.append(" id=").append(idName(v));
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      // Newlines are escaped so each view stays on one output line.
      sb.append(" text=\"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
    }
    if (v.getVisibility() == View.INVISIBLE) sb.append(" INVISIBLE");
    System.out.println(sb);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }
}
