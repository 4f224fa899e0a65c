/*
 * Opens ExitShowDialogFragment in a bare FragmentActivity once per tap and records what its click
 * listener reports. Only the confirm button may report true.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tool.matrix_talentedme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Only "leave" (and Back) tells the home screen to move to the back; close and "stay" do not. */
@RunWith(RobolectricTestRunner.class)
public class ExitShowDialogFragmentTest {

    /**
     * A fresh activity and dialog on each call keep one tap's report out of the next. Idling after
     * show creates the view, and idling after the click lets the listener run; exactly one report
     * must arrive.
     */
    private Boolean tap(int id) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExitShowDialogFragment dialog = ExitShowDialogFragment.newInstance();
        List<Boolean> reported = new ArrayList<>();
        dialog.setOnDialogClickListener(reported::add);
        dialog.show(activity.getSupportFragmentManager(), "exit");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView().findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reported.size());
        return reported.get(0);
    }

    @Test
    public void confirmMovesTaskToBack() {
        assertEquals(true, tap(R.id.iv_confirm));
    }

    @Test
    public void closeAndCancelStay() {
        assertEquals(false, tap(R.id.iv_close));
        assertEquals(false, tap(R.id.iv_cancel));
    }
}
