/*
 * Shows the purchase-history list: a ListView backed by AudioSourceAdapter (code 2), inside a
 * swipe-to-refresh layout whose listener is ViewBoundsHelper (code 3). onCreate shows the refresh
 * indicator and calls a fresh listener's onRefresh directly, so the first load runs without a
 * pull. showRefreshError shows a failure HUD with the error text and schedules a task 2.5 seconds
 * later on a main-looper handler that it creates when first needed.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.AutoSwipeRefreshLayout;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.RMVipInfo;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import androidx.appcompat.app.ActionBar;
import app.ui.AudioSourceAdapter;

public class BuyVipListActivity extends BaseActivity {

    public static final int INITIAL_CODE = 0;
    public ListView listView;
    public List<RMVipInfo> items;
    public AutoSwipeRefreshLayout refreshLayout;
    public AudioSourceAdapter adapter;
    public Handler handler = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_buy_vip_list);
        setTitle("购买记录");

        this.listView = findViewById(R.id.listViewID);
        this.refreshLayout = findViewById(R.id.swipe_refreshID);
        this.refreshLayout.setColorSchemeResources(R.color.coloriOSBlue);
        this.refreshLayout.setOnRefreshListener(new ViewBoundsHelper(3, this));
        this.listView.setAdapter(this.adapter = new AudioSourceAdapter(this, 2));

        // show the refresh indicator at start and run the first load, as a pull would
        this.refreshLayout.setRefreshing(true);
        new ViewBoundsHelper(3, this).onRefresh();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like Back;
        // the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public static void showRefreshError(BuyVipListActivity activity, String error) {
        ImageView imageView = new ImageView(activity);
        KProgressHUD hud = KProgressHUD.create(activity);
        hud.setCustomView(imageView);
        hud.setLabel("刷新失败！");
        hud.setDetailsLabel(error);
        hud.show();

        // The handler is created on the first error and reused after that; because it uses the
        // main looper, the delayed task runs on the UI thread.
        if (activity.handler == null) {
            activity.handler = new Handler(Looper.getMainLooper());
        }

        // Posts a task built from the activity, code 28 and the HUD, to run 2500 ms after the HUD
        // appears.
        activity.handler.postDelayed(new android.support.v4.media.g_2(activity, 28, hud), 2500L);
    }
}
