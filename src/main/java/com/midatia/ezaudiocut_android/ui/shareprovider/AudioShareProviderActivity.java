/*
 * Shows the stored audio rows in a grid and returns a result to the launching activity, starting
 * from a cancelled result. onCreate loads models from the audio DAO if the field initialiser left
 * it null. It then builds the action bar with a back button and sizes the grid from the display:
 * one column when the display is not wider than tall, two when it is. resultIntent is created with
 * a return action but is not set as the result here.
 */
package com.midatia.ezaudiocut_android.ui.shareprovider;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import app.ui.action.ViewClickListener;

import java.util.ArrayList;

import app.audiopreview.AudioPreviewDialog;

import sharegrid.AudioGridAdapter;
import sharegrid.GridSpacingDecoration;

import display.DensityUtil;

public class AudioShareProviderActivity extends BaseActivity {

    public static final int defaultValue = 0;
    public AudioPreviewDialog dialog;
    /**
     * Loaded when the activity is constructed; onCreate reloads it only if this came back null.
     */
    public ArrayList models = EZAlbeTiaAPP.instance.getAudioListDao().allModelWithOutInRecycle();
    public boolean dialogShowing = false;
    public int spanCount;
    public RecyclerView recyclerView;
    public ImageButton backButton;
    public Intent resultIntent;
    public AudioGridAdapter adapter;

    /////////////////////////////////////////////////////////////////////////////////////
    //Override Method
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Until a later setResult, the caller sees RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED, null);

        resultIntent = new Intent("com.midatia.ezaudiocut_android.ACTION_RETURN_FILE");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        ActionBar actionBarCompat = getSupportActionBar();
        if (actionBarCompat != null) {
            actionBarCompat.setDisplayShowCustomEnabled(true);
            actionBarCompat.setCustomView(R.layout.default_actionbar);
        }

        View actionBarView = actionBarCompat.getCustomView();
        backButton = actionBarView.findViewById(R.id.backBtnID);
        TextView titleView = actionBarView.findViewById(R.id.titleID);

        titleView.setText(R.string.Insert_Audio_type_EZAlbeTia);
        backButton.setOnClickListener(new ViewClickListener(18, this));

        if (models == null) {
            models = EZAlbeTiaAPP.instance.getAudioListDao().allModelWithOutInRecycle();
        }

        setContentView(R.layout.activity_audio_share_provider);

        recyclerView = findViewById(R.id.recycle_view);
        // A width greater than the height selects two columns, and a square or portrait display
        // gets one.
        spanCount = size.x > size.y ? 2 : 1;

        int spacingInPixels = DensityUtil.dpToPx(8.0f, this);
        // With spacing s and n columns there are n+1 gaps. If dpToPx gave 24 on a portrait display
        // 1080 wide, this is (1080 - 2*24) / 1 = 1032; on a landscape display 1920 wide, it is
        // (1920 - 3*24) / 2 = 924.
        int itemWidth = (size.x - (spanCount + 1) * spacingInPixels) / spanCount;

        // space left per column once the items are laid out
        int itemSpacing = (size.x - itemWidth * spanCount) / spanCount;
        // Continuing the example, portrait gives (1080 - 1032) / 1 = 48 and landscape gives (1920
        // - 1848) / 2 = 36 pixels, and that value is handed to the decoration.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(this, itemSpacing);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new AudioGridAdapter(this);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed only if the flag marks it as showing, and the reference is
        // dropped so it is not held after destruction.
        if (this.dialogShowing && this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
