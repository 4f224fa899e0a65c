package com.daltedex.smartdialer.home.mine;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.nc.NcActivity;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMineFragmentTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        UserPref.setKey("account_auth_token", "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheServersTasksAndATapOpensByType() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeMineFragment()).commitNow();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitFor(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            return grid.getAdapter().getItemCount() > 0 && grid.getChildCount() >= 4;
        });
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView title = grid.getChildAt(2).findViewById(R.id.tv_title);
        assertEquals("无门槛提现", title.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(1)); // past the fast-click guard
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().equals(NcActivity.class.getName()));
    }
}
