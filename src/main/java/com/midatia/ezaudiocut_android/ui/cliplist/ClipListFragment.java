/*
 * Shows the clips that are not in the recycle bin in a list view and keeps the list in step with
 * edits. onCreateView loads the list once through the DAO shared on the application, inflates the
 * root view once, binds the adapter, and registers a local broadcast receiver for three notice
 * actions; onDestroy unregisters it. Top-menu items hand new action objects to Base64Decoder.run.
 * When a request with code 1 or 2 returns, onActivityResult reads the shared edit session from the
 * application, stores the clip's duration and modify date, saves it, refreshes the list and then
 * empties the session. onBackPressed closes any pending action sheet first.
 */
package com.midatia.ezaudiocut_android.ui.cliplist;

import backend.AudioSink;

import actionsheet.ActionSheet;
import ui.cliplist.ClipAdapter;

import util.Base64Decoder;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.action.WechatPayReceiver;

import com.midatia.core.RMFilter;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.db.RMClipsListModelDAO;
import com.midatia.ezaudiocut_android.ui.common.BackHandleFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ui.cliplist.ClipListItemClickListener;
import ui.cliplist.ClipListSettingsAction;

import dialog.EditSession;

import java.util.ArrayList;
import java.util.Date;

public class ClipListFragment extends BackHandleFragment {
    public static final int DEFAULT_INDEX = 0;
    public ClipAdapter clipAdapter;
    public RMClipsListModelDAO clipDao;
    /**
     * Filled lazily in onCreateView, then reassigned from the DAO after each save in
     * onActivityResult.
     */
    public ArrayList clipList;
    public ListView listView;
    public WechatPayReceiver noticeReceiver;
    public LocalBroadcastManager noticeCenter;
    /**
     * Action sheet that onBackPressed dismisses and clears; nothing in this class assigns it.
     */
    public ActionSheet pendingCallback;
    /**
     * Kept across view recreation, so the layout is inflated and the receiver registered only once
     * per fragment instance.
     */
    public View rootView;

    @Override
    public final void onDestroy() {
        // super.onDestroy runs before unregistering; the receiver registered in onCreateView must be
        // removed here so notices stop reaching a detached fragment.
        super.onDestroy();
        this.noticeCenter.unregisterReceiver(this.noticeReceiver);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the new-clip and setting items start an action, each through Base64Decoder.run; the
        // select item and any other item do nothing. The method always returns false, so the
        // selection is not reported as consumed.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.new_clip_item) {
            getActivity();
            Base64Decoder.run(new AudioSink(this, null, 28));
        } else if (itemId != R.id.select_item && itemId == R.id.setting_item) {
            getActivity();
            Base64Decoder.run(new ClipListSettingsAction(this));
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Session work runs only for request codes 1 and 2 and only when the session is ready.
        // Saving needs the session to be open as well, but the cleanup below runs for any ready
        // session, open or not.
        if (requestCode == 1 || requestCode == 2) {
            if (EZAlbeTiaAPP.instance.workQueue.isReady()) {
                if (EZAlbeTiaAPP.instance.workQueue.isOpen()) {
                    long duration = 0;
                    RMPrj project = (RMPrj) EZAlbeTiaAPP.instance.workQueue.project;
                    if (project != null) {
                        // The multiplication comes before the integer division so precision is
                        // kept, and 1000L makes it long arithmetic. For example, a length of 88200
                        // gives 88200000 / 44100 = 2000. With no project the duration stays 0.
                        duration = (project.getActObjDisplayLen() * 1000L) / 44100L;
                    }
                    RMClipListModel clipModel = (RMClipListModel) EZAlbeTiaAPP.instance.workQueue.clipModel;
                    clipModel.setDuration(duration);
                    // A new item is first added through the DAO, and the update and list refresh
                    // happen only if addModel returns true. If it fails, nothing is refreshed, but
                    // the session is still cleared below.
                    if (clipModel.isNewItem()) {
                        clipModel.setNewItem(false);
                        clipModel.setModifyDate(new Date());
                        if (getClipDao().addModel(clipModel)) {
                            getClipDao().update(clipModel);
                            this.clipList = this.clipDao.allModelWithOutInRecycle();
                            this.clipAdapter.notifyDataSetChanged();
                        }
                    } else {
                        clipModel.setModifyDate(new Date());
                        getClipDao().update(clipModel);
                        this.clipList = this.clipDao.allModelWithOutInRecycle();
                        this.clipAdapter.notifyDataSetChanged();
                    }
                }
                // The clip model, the project (closed first) and the filter are all dropped, so
                // the next edit starts from an empty session.
                EditSession session = EZAlbeTiaAPP.instance.workQueue;
                session.clipModel = null;
                RMPrj project = (RMPrj) session.project;
                if (project != null) {
                    project.close();
                    session.project = null;
                }
                if ((RMFilter) session.filter != null) {
                    session.filter = null;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.clip_list_top_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The list is loaded only when null, so returning to this fragment keeps the list it
        // already has.
        if (this.clipList == null) {
            this.clipList = getClipDao().allModelWithOutInRecycle();
        }
        this.noticeCenter = LocalBroadcastManager.getInstance(getContext());
        if (this.rootView == null) {
            // attachToRoot is false because the fragment framework attaches the returned view to
            // the container itself.
            View inflate = layoutInflater.inflate(R.layout.fragment_clip_list, viewGroup, false);
            this.rootView = inflate;
            ListView listView = (ListView) inflate.findViewById(R.id.list_view);
            this.listView = listView;
            ClipAdapter clipAdapter = new ClipAdapter(1, this);
            this.clipAdapter = clipAdapter;
            listView.setAdapter(clipAdapter);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Notice_New_Clip");
            intentFilter.addAction("Notice_Rapid_Edit_Audio_Step1");
            intentFilter.addAction("Notice_Clip_Save_change");
            // The receiver is registered with LocalBroadcastManager, so only in-process broadcasts
            // carrying one of the three actions above reach it.
            this.noticeReceiver = new WechatPayReceiver(6, this);
            this.noticeCenter.registerReceiver(this.noticeReceiver, intentFilter);
            this.listView.setOnItemClickListener(new ClipListItemClickListener(this));
        }
        return this.rootView;
    }

    /**
     * The DAO is created lazily and stored on the application instance, so every caller that goes
     * through here shares one DAO. This fragment caches the reference, which also makes the direct
     * clipDao reads in onActivityResult valid after a getClipDao() call.
     */
    public final RMClipsListModelDAO getClipDao() {
        if (this.clipDao == null) {
            EZAlbeTiaAPP app = EZAlbeTiaAPP.instance;
            if (app.clipsListDao == null) {
                app.clipsListDao = new RMClipsListModelDAO(app);
            }
            this.clipDao = app.clipsListDao;
        }
        return this.clipDao;
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true (handled) only when an action sheet is pending. Clearing the field means
        // the next back press falls through to default handling.
        ActionSheet actionSheet = this.pendingCallback;
        if (actionSheet == null) {
            return false;
        }
        actionSheet.dismiss();
        this.pendingCallback = null;
        return true;
    }
}
