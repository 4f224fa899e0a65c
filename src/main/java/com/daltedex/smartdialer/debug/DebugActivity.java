/*
 * Builds the debug panel's buttons in initWidget, giving each its own listener object, built with
 * this activity or with the button it relabels. Toggle labels read their state once, when the
 * screen opens, from DaltedexUtils.logUsage() or a game_record_ pref. The ad spinner's listener
 * gets the type array and this activity, and adType holds the choice that test2..test4 read. The
 * game spinner fills with the recommend-tab games once GameListManager answers.
 */
package com.daltedex.smartdialer.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabConfig;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabItem;
import com.daltedex.smartdialer.home.recommend.manager.GameListManager;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug panel of qa and dev builds: four tabs (switches, a UserPref key to delete, the ad type
 * with test2..4, a debug game to start), each button handled by one listener of this package.
 */
public class DebugActivity extends AppCompatActivity {

    /** Tints for the clear button; ClearSpKeyListener picks one of the first 8. */
    public long[] bgColor = {0xFFE57373L, 0xFFF06292L, 0xFFBA68C8L, 0xFF7986CBL, 0xFF4FC3F7L, 0xFF4DB6ACL, 0xFFAED581L, 0xFFFFB74DL};
    /**
     * Written from outside through the activity reference held by the spinner listener;
     * test2..test4 put it in their toast.
     */
    public String adType = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        initWidget();
    }

    /**
     * Public so that code outside this class, such as listeners handed this activity, can look up
     * its views.
     */
    public View getView(int id) {
        return findViewById(id);
    }

    private void initWidget() {
        getView(R.id.btnTab0).setOnClickListener(new ShowTab0Listener(this));
        getView(R.id.btnTab1).setOnClickListener(new ShowTab1Listener(this));
        getView(R.id.btnTab2).setOnClickListener(new ShowTab2Listener(this));
        getView(R.id.btnTab3).setOnClickListener(new ShowTab3Listener(this));
        Button clear = (Button) getView(R.id.btnClearSpKey);
        clear.setOnClickListener(new ClearSpKeyListener(clear, this));

        Button usage = (Button) getView(R.id.btnUsageLog);
        // The label reflects DaltedexUtils.logUsage() as the screen opens, and the listener is
        // handed the button itself.
        usage.setText("埋点日志:" + (DaltedexUtils.logUsage() ? "开" : "关"));
        usage.setOnClickListener(new UsageLogToggleListener(usage));
        Button b;
        // Each name passed here forms the pref key game_record_<name> that gameRecordToggle reads
        // for the label.
        b = gameRecordToggle(R.id.btnBenefitGamePlay, "BenefitGamePlay");
        b.setOnClickListener(new BenefitGamePlayToggleListener(b));
        b = gameRecordToggle(R.id.btnCouponCenter, "CouponCenter");
        b.setOnClickListener(new CouponCenterToggleListener(b));
        b = gameRecordToggle(R.id.btnDeliveryGameView, "DeliveryGameView");
        b.setOnClickListener(new DeliveryGameViewToggleListener(b));
        b = gameRecordToggle(R.id.btnGameLibrary, "GameLibrary");
        b.setOnClickListener(new GameLibraryToggleListener(b));
        b = gameRecordToggle(R.id.btnRecommendCardGroupView, "RecommendCardGroupView");
        b.setOnClickListener(new RecommendCardGroupViewToggleListener(b));
        b = gameRecordToggle(R.id.btnRecommendHorizontalBigImageView, "RecommendHorizontalBigImageView");
        b.setOnClickListener(new RecommendHorizontalBigImageViewToggleListener(b));
        b = gameRecordToggle(R.id.btnRecommendHorizontalCardView, "RecommendHorizontalCardView");
        b.setOnClickListener(new RecommendHorizontalCardViewToggleListener(b));
        b = gameRecordToggle(R.id.btnRecommendNewGameView, "RecommendNewGameView");
        b.setOnClickListener(new RecommendNewGameViewToggleListener(b));
        b = gameRecordToggle(R.id.btnRecommendRecentlyGameView, "RecommendRecentlyGameView");
        b.setOnClickListener(new RecommendRecentlyGameViewToggleListener(b));
        b = gameRecordToggle(R.id.btnRecommendTodayView, "RecommendTodayView");
        b.setOnClickListener(new RecommendTodayViewToggleListener(b));

        getView(R.id.btnTest2).setOnClickListener(new Test2Listener(this));
        getView(R.id.btnTest3).setOnClickListener(new Test3Listener(this));
        getView(R.id.btnTest4).setOnClickListener(new Test4Listener(this));
        // The spinner's positions index this same array, which SpinnerSelectionListener also
        // receives.
        String[] adTypes = {"reward", "splash", "popup", "embedded"};
        Spinner adSpinner = (Spinner) getView(R.id.adTypeSpinner);
        adSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, adTypes));
        adSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(adTypes, this));

        // The games of the home list (the recommend tab), fetched as the home screen does.
        Spinner gameSpinner = (Spinner) getView(R.id.gameSpinner);
        // Until onSuccessful runs, and for good if onFailed runs, the game spinner has no adapter
        // and stays empty.
        GameListManager.recommendTab(new GameListManager.IGameInfoFetchListener() {
            @Override
            public Context ctx() {
                return DebugActivity.this;
            }

            @Override
            public void onSuccessful(RecommendTabConfig response) {
                List<GameBodyCell> games = new ArrayList<>();
                // Flattens every tab item's games into one list, in config order, so spinner
                // positions run across all groups.
                for (RecommendTabItem item : response.getConfigs()) games.addAll(item.detail().listData());
                // ArrayAdapter labels each GameBodyCell with its toString().
                gameSpinner.setAdapter(new ArrayAdapter<>(DebugActivity.this, android.R.layout.simple_spinner_item, games));
            }

            @Override
            public void onFailed() {
            }
        });
        getView(R.id.btnStartGame).setOnClickListener(new StartGameListener(this));
    }

    /**
     * A toggle with no pref stored counts as on. For example, name CouponCenter reads
     * game_record_CouponCenter and, when unset, shows CouponCenter:开.
     */
    private Button gameRecordToggle(int id, String name) {
        Button button = (Button) getView(id);
        button.setText(name + ":" + (PrefUtil.getKeyBoolean("game_record_" + name, true) ? "开" : "关"));
        return button;
    }

    /**
     * With popup chosen in the ad spinner, this toasts "test2 popup".
     */
    public void test2() {
        ToastUtil.showToast(this, "test2 " + adType);
    }

    public void test3() {
        ToastUtil.showToast(this, "test3 " + adType);
    }

    public void test4() {
        ToastUtil.showToast(this, "test4 " + adType);
    }
}
