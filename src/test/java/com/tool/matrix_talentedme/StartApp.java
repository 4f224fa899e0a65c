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
 * The top activity's window has the focus, as on a device. Animations and timers run on the host's
 * clock, which only moves as a person's time passes (a second before and after each tap, "wait:N").
 * -Dpermissions=grant lets the host grant the runtime permissions the app asks for; -Dsim=46000 gives the
 * device a ready SIM of that operator.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private int screen;
  private Intent main;
  private CharSequence lastToast;
  private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
  private GameServer server;

  @Test
  public void start() throws Exception {
    server = GameServer.start();
    // WeChat is its stand-in here (stubs/java/com/tencent/mm/stand/WeChatStandIn.java)
    System.setProperty(WXApiHelpler.WECHAT_PROPERTY, System.getProperty(WXApiHelpler.WECHAT_PROPERTY, WXApiHelpler.STAND_IN));
    try {
      run();
      if (server.state().authPhone != null) {
        System.out.println("=== the server stand-in received /auth/info: " + server.state().authPhone);
      }
    } finally {
      server.stop();
    }
  }

  private void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File[] old = new File("target/screens").listFiles();
    if (old != null) for (File f : old) f.delete();
    if ("grant".equals(System.getProperty("permissions"))) {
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
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    launch(main);
    settle();
    this.main = main;
    String taps = System.getProperty("taps", "");
    for (String tap : taps.split(",")) {
      tap = tap.trim();
      if (tap.isEmpty()) continue;
      System.out.println("\n>>> tap " + tap);
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a person's pace
      tap(tap);
      settle();
    }
  }

  private void launch(Intent intent) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    List<ResolveInfo> ri = app.getPackageManager().queryIntentActivities(intent, 0);
    String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
        : ri.isEmpty() ? null : ri.get(0).activityInfo.name;
    if (cls == null || !cls.startsWith("com.") || cls.startsWith("com.android")) {
      System.out.println("=== intent outside the app, not followed: " + intent);
      return;
    }
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !stack.isEmpty() && stack.peek().get().getClass().getName().equals(cls)) {
      System.out.println("=== new intent to " + cls); // a single-top activity already on top gets it
      stack.peek().newIntent(intent);
      return;
    }
    System.out.println("=== start activity " + cls);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
    if (!stack.isEmpty()) stack.peek().windowFocusChanged(false); // the new window takes the focus
    stack.push(controller);
    controller.setup();
    if (controller.get().isFinishing()) return;
    controller.visible();
    frame(); // its first frame
    controller.windowFocusChanged(true);
  }

  /** Runs the main looper, answers permission requests, follows started and finished activities. */
  private void settle() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    for (int round = 0; round < 20; round++) {
      frame();
      boolean changed = false;
      for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
        ShadowActivity.PermissionsRequest req = shadowOf(c.get()).getLastRequestedPermission();
        if (req != null && !c.get().isFinishing() && answered.add(req)) {
          int[] results = new int[req.requestedPermissions.length];
          for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(req.requestedPermissions[i]);
            System.out.println("=== host answers " + req.requestedPermissions[i] + ": "
                + (results[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
          }
          c.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
          changed = true;
        }
      }
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        launch(next);
        changed = true;
      }
      ActivityController<? extends Activity> top = stack.peek();
      for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
        if (!done.get().isFinishing()) continue;
        List<ActivityController<? extends Activity>> order = new ArrayList<>(stack);
        int at = order.indexOf(done);
        stack.remove(done);
        System.out.println("=== finished " + done.get().getClass().getName());
        if (at + 1 < order.size()) { // its result goes to the activity below, as Android does for a start for a result
          try {
            shadowOf(order.get(at + 1).get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
          } catch (RuntimeException notForResult) {
            // started without a request code: no result to hand back
          }
        }
        done.pause().stop().destroy();
        changed = true;
      }
      if (stack.peek() != top && stack.peek() != null) stack.peek().windowFocusChanged(true); // back on top
      if (!changed) { // let answers of background calls (the server's) land: up to 1.5 s for the next one
        for (int i = 0; i < 15 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(100);
        changed = !shadowOf(Looper.getMainLooper()).isIdle();
      }
      if (!changed) break;
    }
    CharSequence toast = ShadowToast.getTextOfLatestToast();
    if (toast != null && toast != lastToast) {
      System.out.println("=== toast: " + toast);
      lastToast = toast;
    }
    print();
  }

  private void tap(String tap) throws Exception {
    if (tap.equals("restart")) { // the user closes the app and starts it again; what it stored stays
      while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
      launch(new Intent(main));
      return;
    }
    if (stack.isEmpty()) {
      System.out.println("no activity left");
      return;
    }
    if (tap.startsWith("server:")) {
      server.state().down = tap.equals("server:down");
      return;
    }
    if (tap.startsWith("type:")) { // the user types text into a field: type:<id>=<text>
      String[] idText = tap.substring(5).split("=", 2);
      List<View> rs = windowRoots();
      for (int i = rs.size() - 1; i >= 0; i--) {
        View f = find(rs.get(i), idText[0]);
        if (f instanceof android.widget.EditText) {
          ((android.widget.EditText) f).setText(idText[1]);
          return;
        }
      }
      System.out.println("no field with id " + idText[0] + " on the screen");
      return;
    }
    if (tap.startsWith("wait:")) { // the user waits that many seconds
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Long.parseLong(tap.substring(5))));
      return;
    }
    if (tap.equals("back")) {
      stack.peek().get().onBackPressed();
      return;
    }
    boolean longPress = tap.startsWith("long:");
    String name = longPress ? tap.substring(5) : tap;
    List<View> roots = windowRoots();
    for (int i = roots.size() - 1; i >= 0; i--) {
      View v = find(roots.get(i), name);
      if (v != null && name.startsWith("text:")) { // the clickable view around the text, e.g. a list cell
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
      }
      if (v != null) {
        if (longPress) v.performLongClick(); else touch(roots.get(i), v);
        return;
      }
    }
    System.out.println("no view with id " + name + " on the screen");
  }

  /** Runs what is due on the main looper and lets one frame pass, so the layout is current. */
  private static void frame() {
    shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
  }

  /** A finger's tap: down and up at the view's centre, through its window like a real touch. */
  private static void touch(View root, View v) {
    frame(); // what the server's answers changed since the last frame is laid out first
    if (v.getWidth() == 0 || !v.isShown()) {
      v.performClick();
      return;
    }
    int[] at = new int[2], base = new int[2];
    v.getLocationInWindow(at);
    root.getLocationInWindow(base);
    float x = at[0] - base[0] + v.getWidth() / 2f, y = at[1] - base[1] + v.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
    android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0);
    root.dispatchTouchEvent(down);
    root.dispatchTouchEvent(up);
    down.recycle();
    up.recycle();
  }

  private static View find(View v, String name) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (v.getId() != View.NO_ID && name.equals(idName(v))) return v;
    if (v instanceof android.widget.TextView && name.equals("text:" + ((android.widget.TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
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
      Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
      Object inst = wmg.getMethod("getInstance").invoke(null);
      java.lang.reflect.Field f = wmg.getDeclaredField("mViews");
      f.setAccessible(true);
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
    List<View> roots = windowRoots();
    for (View root : roots) {
      if (root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow()) continue;
      dump(root, 1);
    }
    View decor = top.getWindow().getDecorView();
    int w = decor.getWidth() > 0 ? decor.getWidth() : 822, h = decor.getHeight() > 0 ? decor.getHeight() : 1462;
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    for (View root : roots) {
      if (root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow() || root.getWidth() == 0) continue;
      int[] at = new int[2];
      root.getLocationOnScreen(at);
      canvas.save();
      canvas.translate(root == decor ? 0 : (w - root.getWidth()) / 2f, root == decor ? 0 : (h - root.getHeight()) / 2f);
      root.draw(canvas);
      canvas.restore();
    }
    File dir = new File("target/screens");
    dir.mkdirs();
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
      return "0x" + Integer.toHexString(v.getId());
    }
  }

  private static void dump(View v, int depth) {
    if (v.getVisibility() == View.GONE && depth > 1) return;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) sb.append(" id=").append(idName(v));
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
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
