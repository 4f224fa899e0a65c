/*
 * Shared check for a level's pass red packet. It waits for GamePassRedPacketDialog and checks the
 * amount shown. It then claims the normal reward and checks the RewardShowDialog that follows, and
 * that the server's coin balance rose by exactly that amount.
 */
package com.tool.matrix_talentedme;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.server.GameServer;

import org.robolectric.shadows.ShadowDialog;

/** A game's level pass packet, as the idiom game, the puzzle and the quiz show it. */
public final class LevelPackets {

    private LevelPackets() {
    }

    /** The pass packet shows {@code yuan}元; its claim's reward dialog, returned, shows it and the balance rises by it. */
    public static Dialog passAndClaim(GameServer server, String yuan) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GamePassRedPacketDialog);
        Dialog packet = ShadowDialog.getLatestDialog();
        // The amount is split over two TextViews, so their texts are joined and compared with yuan
        // followed by the unit.
        assertEquals(yuan + "元", text(packet, R.id.tv_reward) + text(packet, R.id.tv_reward_desc));
        // Coins are read before the claim, so the check below measures only this claim's change.
        int coins = server.state().coins;
        packet.findViewById(R.id.tvNormalReward).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardShowDialog);
        assertEquals("恭喜获得" + yuan + "元", text(ShadowDialog.getLatestDialog(), R.id.tv_num));
        // The coin difference is turned back into yuan text by CoinNumFormatter, so yuan must be
        // written exactly as that formatter writes it.
        assertEquals(yuan, CoinNumFormatter.format(server.state().coins - coins));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
