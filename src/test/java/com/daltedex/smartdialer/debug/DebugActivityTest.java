package com.daltedex.smartdialer.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.tool.matrix_talentedme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void tabsSwitchPanelsAndTogglesFlipTheirPrefs() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab0).getVisibility());

        activity.findViewById(R.id.btnTab3).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tab0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab3).getVisibility());

        Button toggle = activity.findViewById(R.id.btnGameLibrary);
        assertEquals("GameLibrary:开", toggle.getText().toString());
        toggle.performClick();
        assertFalse(PrefUtil.getKeyBoolean("game_record_GameLibrary", true));
        assertEquals("GameLibrary:关", toggle.getText().toString());
    }
}
