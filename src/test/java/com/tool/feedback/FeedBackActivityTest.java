/*
 * Drives FeedBackActivity under Robolectric against a local GameServer. A fresh server starts
 * before each test and stops after it, so every test begins with no uploads and no forms. Helpers
 * fill the text and email fields, add pictures through the activity's picker result, tap submit,
 * and read the button's selected state and the loading dialog. Answers to background calls land
 * only as the main looper runs, so checks on them go through waitFor. Refusals made on the tap
 * itself, such as validation and the rate limit, are checked right after it. FeedbackPaths reads
 * what the server received: uploads keyed by path, and the posted forms.
 */
package com.tool.feedback;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.matrixbase.view.LoadingDialog;
import com.google.gson.JsonObject;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.FeedbackPaths;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The feedback form: pictures and form reach the server, and the rules before sending. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;
    private FeedBackActivity activity;

    @Before
    public void start() {
        // A new server for each test; stop() in @After still runs when a test fails.
        server = GameServer.start();
        // setup() takes the activity through create, start, resume and visible before the test
        // body runs.
        activity = open();
    }

    @After
    public void stop() {
        server.stop();
    }

    private FeedBackActivity open() {
        return Robolectric.buildActivity(FeedBackActivity.class, new Intent(app, FeedBackActivity.class)).setup().get();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of the looper clock, enough for
        // the picker result and the grid refresh to land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void type(String content, String email) {
        ((EditText) activity.findViewById(R.id.ed_content)).setText(content);
        ((EditText) activity.findViewById(R.id.ed_email)).setText(email);
    }

    private boolean submitSelected() {
        // The selected state, not the enabled state, is what marks a submit as allowed; a tap on
        // an unselected button sends nothing.
        return activity.findViewById(R.id.btn_text).isSelected();
    }

    /** Taps submit; answers from the background wait for the main looper to run. */
    private void submit() {
        activity.findViewById(R.id.btn_text).performClick();
    }

    /** Taps the add slot and answers the picker with the file; returns the file's bytes. */
    private byte[] addPicture(String name, String content) throws Exception {
        // the temp copy is named by the second: a later pick needs a later second
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(20);
        // Written to the app's cache dir, so Uri.fromFile gives a file URI the activity can read.
        File file = new File(app.getCacheDir(), name);
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Lets pending layout run, so the grid's last view holder exists before it is clicked.
        idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The add slot is taken as the grid's last position; the two-picture test relies on it
        // staying last after each addition.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Fails the test if the click did not open a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Hands the file's URI back as if the user had picked it, reaching the activity's result
        // callback.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return bytes;
    }

    private static boolean loadingShown() {
        // Only the newest dialog is checked, so a LoadingDialog covered by a later dialog reads as
        // not shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LoadingDialog && dialog.isShowing();
    }

    @Test
    public void twoPicturesAndTheFormReachTheServer() throws Exception {
        type("游戏卡住了", "player@example.com");
        List<byte[]> sent = new ArrayList<>();
        sent.add(addPicture("one.jpg", "first picture"));
        sent.add(addPicture("two.jpg", "second picture"));

        submit();
        // The loading dialog shows on the tap itself, before any upload has answered.
        assertTrue(loadingShown());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server's records are read only after the success toast, once the background calls
        // have answered.
        FeedbackPaths received = FeedbackPaths.of(server);
        // Upload order comes from the map's iteration order and is matched against the order the
        // pictures were picked.
        List<byte[]> uploads = new ArrayList<>(received.uploads().values());
        assertEquals(2, uploads.size());
        assertArrayEquals(sent.get(0), uploads.get(0));
        assertArrayEquals(sent.get(1), uploads.get(1));
        JsonObject form = received.forms().get(0);
        assertEquals("游戏卡住了", form.get("feedback").getAsString());
        // The email travels Base64-encoded with NO_WRAP, while the feedback text travels as plain
        // text.
        assertEquals("player@example.com",
                new String(Base64.decode(form.get("email").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertEquals("callershow_default", form.get("version").getAsString());
        List<String> paths = new ArrayList<>(received.uploads().keySet()); // the uploaded pictures' URLs reach the form
        // Each picture URL is server.url() plus the upload path without its leading slash, so a
        // url ending in '/' and a path '/a' give url + 'a'; the two are joined by a comma in pick
        // order.
        assertEquals(server.url() + paths.get(0).substring(1) + "," + server.url() + paths.get(1).substring(1),
                form.get("pictures").getAsString());
        // After success the loading dialog is closed and the activity finishes itself.
        assertFalse(loadingShown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitIsSelectedWithAnEmailAndTextOrAPicture() throws Exception {
        // An email is always required, plus either text or at least one picture.
        assertFalse(submitSelected());
        type("", "player@example.com");
        assertFalse(submitSelected());
        type("你好", "");
        assertFalse(submitSelected());
        type("你好", "player@example.com");
        assertTrue(submitSelected());
        type("", "player@example.com");
        addPicture("one.jpg", "a picture");
        assertTrue(submitSelected());

        // The picture is still attached, but with no email the button stays unselected, and the
        // tap neither shows loading nor posts a form.
        type("", "");
        submit();
        assertFalse("an unselected submit does nothing", loadingShown());
        assertTrue(FeedbackPaths.of(server).forms().isEmpty());
    }

    @Test
    public void aBadEmailIsRefused() {
        // A domain with no dot fails the email check, and the refusal comes before any loading or
        // network call.
        type("你好", "player@example");
        submit();
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShown());
        assertTrue(FeedbackPaths.of(server).forms().isEmpty());
    }

    @Test
    public void oneSubmitInTenMinutes() throws Exception {
        type("你好", "player@example.com");
        // The time of an accepted submit is kept under KEY_FEEDBACK_LAST_TIME in PrefUtil, so it
        // outlives this activity.
        submit();
        waitFor(() -> activity.isFinishing());

        // A fresh activity still sees the stored time, so the limit does not reset with the
        // screen.
        activity = open();
        type("再说一次", "player@example.com");
        submit();
        assertEquals("提交太频繁了，10分钟后再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FeedbackPaths.of(server).forms().size());

        // Moving the stored time back 11 minutes puts it outside the 10-minute window, so the same
        // activity accepts the next tap.
        PrefUtil.setKey("KEY_FEEDBACK_LAST_TIME", System.currentTimeMillis() - 11 * 60 * 1000L);
        submit();
        waitFor(() -> FeedbackPaths.of(server).forms().size() == 2);
    }

    @Test
    public void withTheServerDownTheErrorShowsAndTheLoadingCloses() throws Exception {
        String url = server.url();
        server.stop();
        // The property still points at the stopped server's URL, so the app's calls fail to
        // connect.
        System.setProperty(GameServer.SERVER_PROPERTY, url);
        type("你好", "player@example.com");
        addPicture("one.jpg", "a picture");
        submit();
        assertTrue(loadingShown());
        // On failure the error toast shows, loading closes, and the activity stays open.
        waitFor(() -> "程序异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Both the back view and system back open FeedbackExitDialog; stay only dismisses it,
        // while leave finishes the activity.
        activity.findViewById(R.id.back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.feedback_exit_stay).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback_exit_leave).performClick();
        assertTrue(activity.isFinishing());
    }
}
