package com.midatia.ezaudiocut_android.ui.cliplist;

import audio.AudioSink;

import widget.ActionSheet;
import widget.ClipAdapter;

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

import notice.NoticeCenter;

import clipaction.ItemClickListener;
import clipaction.SettingLauncher;

import session.EditSession;

import java.util.ArrayList;
import java.util.Date;

/**
 * List of the user's clips, excluding those in the recycle bin, with a New action, a Settings
 * action and an action sheet that the back key can close.
 */
public class ClipListFragment extends BackHandleFragment {
    public static final int DEFAULT_INDEX = 0;
    public ClipAdapter clipAdapter;
    public RMClipsListModelDAO clipDao;
    public ArrayList clipList;
    public ListView listView;
    public WechatPayReceiver noticeReceiver;
    public NoticeCenter noticeCenter;
    public ActionSheet pendingCallback;
    public View rootView;

    @Override
    public final void z() {
        // Flag set before unregistering; the receiver registered in x() must be removed here so
        // notices stop reaching a detached fragment.
        this.F = true;
        this.noticeCenter.unregister(this.noticeReceiver);
    }

    @Override
    public final boolean D(MenuItem menuItem) {
        // Only the new-clip and setting items act; select_item and any other id fall through, and
        // the method always returns false.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.new_clip_item) {
            f();
            Base64Decoder.run(new AudioSink(this, null, 28));
        } else if (itemId != R.id.select_item && itemId == R.id.setting_item) {
            f();
            Base64Decoder.run(new SettingLauncher(this));
        }
        return false;
    }

    @Override
    public final void t(int requestCode, int resultCode, Intent intent) {
        super.t(requestCode, resultCode, intent);
        // Request codes 1 and 2 are the only results that persist the edited clip and tear down
        // the shared work queue.
        if (requestCode == 1 || requestCode == 2) {
            if (EZAlbeTiaAPP.instance.workQueue.isReady()) {
                if (EZAlbeTiaAPP.instance.workQueue.hasProject()) {
                    long duration = 0;
                    RMPrj project = (RMPrj) EZAlbeTiaAPP.instance.workQueue.project;
                    if (project != null) {
                        // Display length is in samples at 44100 Hz, turned into milliseconds; for
                        // example 88200 samples gives 2000 ms.
                        duration = (project.getActObjDisplayLen() * 1000L) / 44100L;
                    }
                    RMClipListModel clipModel = (RMClipListModel) EZAlbeTiaAPP.instance.workQueue.clipModel;
                    clipModel.setDuration(duration);
                    // A new clip is inserted once and then updated, and the list reloads only if
                    // the insert succeeded.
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
                // The session is cleared whether or not a project was present, so the next edit
                // starts from an empty queue.
                EditSession session = EZAlbeTiaAPP.instance.workQueue;
                session.clipModel = null;
                RMPrj project = (RMPrj) session.project;
                if (project != null) {
                    // The project is released before its reference is dropped.
                    project.release();
                    session.project = null;
                }
                if ((RMFilter) session.filter != null) {
                    session.filter = null;
                }
            }
        }
    }

    @Override
    public final void v(Bundle bundle) {
        super.v(bundle);
        Q(true);
    }

    @Override
    public final void w(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.clip_list_top_menu, menu);
    }

    @Override
    public final View x(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Kept across view recreation; the list is only loaded from the DAO the first time.
        if (this.clipList == null) {
            this.clipList = getClipDao().allModelWithOutInRecycle();
        }
        this.noticeCenter = NoticeCenter.getInstance(h());
        // The view, adapter and receiver are built once and reused, which keeps a second
        // registration of the same receiver from happening.
        if (this.rootView == null) {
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
            this.noticeReceiver = new WechatPayReceiver(6, this);
            this.noticeCenter.register(this.noticeReceiver, intentFilter);
            this.listView.setOnItemClickListener(new ItemClickListener(this));
        }
        return this.rootView;
    }

    /**
     * Lazily shares one DAO held on the application instance, creating it there on first use.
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
        // Back closes an open action sheet and consumes the event; with no sheet the press goes on
        // to the default handling.
        ActionSheet actionSheet = this.pendingCallback;
        if (actionSheet == null) {
            return false;
        }
        actionSheet.dismiss();
        this.pendingCallback = null;
        return true;
    }
}
