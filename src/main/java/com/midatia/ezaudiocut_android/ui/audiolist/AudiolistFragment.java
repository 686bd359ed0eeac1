/*
 * Shows the stored audio files that are not in the recycle bin as a list with multi-select, a
 * settings menu entry and a selection toolbar. onCreateView loads the models from the app's DAO
 * and builds the adapter. It also wires the delete and share clicks, the row clicks and a local
 * broadcast receiver for "Notice_Insert_RecFile". Selection runs in modal multi-choice mode, and
 * getCheckedPositions turns the list's check state into row positions. onResume queries the models
 * again, and onDestroyView unregisters the receiver.
 */
package com.midatia.ezaudiocut_android.ui.audiolist;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;

import app.ui.action.WechatPayReceiver;

import app.ui.SwitchItemClickListener;

import app.audiopreview.AudioListClickListener;
import app.audiopreview.AudioListAdapter;
import app.audiopreview.AudioListChoiceListener;

import java.util.ArrayList;

public class AudiolistFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public RMAudioListModelDAO audioListDao;
    public ArrayList audioModels;
    public ListView listView;
    public LocalBroadcastManager broadcastManager;
    public WechatPayReceiver audioReceiver;
    public AudioListAdapter listAdapter;
    public AudioSeletedTool selectedTool;
    public AudioListChoiceListener choiceModeListener;

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting_item) {
            EZAlbeTiaAPP myApp = EZAlbeTiaAPP.instance;
            boolean isAdvancedVersion = myApp.adHelper.isAdvancedVersion();
            // Non-advanced users go through getActivity() before the settings screen opens; advanced users
            // open it directly.
            if (!isAdvancedVersion) {
                getActivity();
                openSettings();
            } else {
                openSettings();
            }
        } else if (item.getItemId() == R.id.select_item) {
            // In CHOICE_MODE_MULTIPLE_MODAL, checking an item starts the selection action mode,
            // and clearChoices then drops that check so the mode opens with nothing selected
            // before the listener refreshes its display.
            listView.setItemChecked(DEFAULT_INDEX, true);
            listView.clearChoices();
            choiceModeListener.updateSelection();
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Querying again on each resume picks up changes made on other screens, and the adapter is
        // then told to redraw.
        audioModels = audioListDao.allModelWithOutInRecycle();
        listAdapter.notifyDataSetChanged();
    }

    public ArrayList getCheckedPositions() {
        SparseBooleanArray checkStatus = listView.getCheckedItemPositions();
        // getCheckedItemPositions returns null when the list has no choice mode, so callers must
        // handle a null result.
        if (checkStatus == null) {
            return null;
        } else {
            ArrayList<Integer> positions = new ArrayList<>();
            // The sparse array can keep false entries for rows that were unchecked, so each one is
            // tested: keys {0:true, 3:false, 5:true} give [0, 5].
            for (int i = 0; i < checkStatus.size(); i++) {
                int position = checkStatus.keyAt(i);
                // 如果是 true，则该下标为选中的
                if (checkStatus.get(position)) {
                    positions.add(position);
                }
            }
            return positions;
        }
    }

    public void openSettings() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle state1) {
        super.onCreate(state1);
        // Without this call onCreateOptionsMenu is never invoked and the top menu stays empty.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.audio_list_top_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        audioListDao = EZAlbeTiaAPP.instance.getAudioListDao();
        audioModels = audioListDao.allModelWithOutInRecycle();

        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        View self = inflater.inflate(R.layout.fragment_audiolist, container, false);
        listView = self.findViewById(R.id.list_view);
        selectedTool = self.findViewById(R.id.toolbarID);
        // Hidden at start; each click listener receives this fragment and an index, 0 for delete
        // and 1 for share.
        selectedTool.setVisibility(View.GONE);
        selectedTool.deleteItem.setOnClickListener(new AudioListClickListener(this, 0));
        selectedTool.shareItem.setOnClickListener(new AudioListClickListener(this, 1));

        listAdapter = new AudioListAdapter(0, this);
        listView.setAdapter(listAdapter);

        // An earlier receiver is dropped first, so recreating the view does not leave two
        // receivers registered.
        if (audioReceiver != null) {
            // the receiver is registered with the local broadcast manager, not the context
            broadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Notice_Insert_RecFile");
        audioReceiver = new WechatPayReceiver(4, this);
        broadcastManager.registerReceiver(audioReceiver, intentFilter);
        listView.setOnItemClickListener(new SwitchItemClickListener(3, this));
        choiceModeListener = new AudioListChoiceListener(this);
        // In modal multi-choice mode a long press starts an action mode, and the listener is
        // notified of each check change.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(choiceModeListener);

        return self;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so broadcasts stop reaching the fragment
        // once its views are gone.
        broadcastManager.unregisterReceiver(audioReceiver);
    }
}
