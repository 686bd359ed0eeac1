/*
 * Base activity for the clip editing screens. It shows an action bar with an up arrow and a title,
 * and it keeps the open project across process death. onSaveInstanceState stores the session's
 * clip UUID under openedPrjUUID. onCreate reads that key back when the work queue has no project
 * open and reopens the matching clip from the database; if that fails, it returns to the main
 * activity and finishes.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.db.RMClipsListModelDAO;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import androidx.appcompat.app.ActionBar;

import dialog.EditSession;

import java.util.ArrayList;

public class ClipBaseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this call comes
        // before super.onCreate.
        this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        ActionBar ac = this.getSupportActionBar();
        ac.setDisplayShowHomeEnabled(false);
        ac.setDisplayHomeAsUpEnabled(true);
        ac.setDisplayShowTitleEnabled(true);
        // After process death, reopen the saved project or fall back to the main screen
        if (savedInstanceState != null && !EZAlbeTiaAPP.instance.workQueue.isOpen()) {
            boolean foundProject = false;
            String uuid = savedInstanceState.getString("openedPrjUUID");
            // A missing UUID, or one of ten characters or fewer, counts as no project.
            if (uuid != null && uuid.length() > 10) {
                EZAlbeTiaAPP app = EZAlbeTiaAPP.instance;

                // The DAO is created on demand, because after a restart the app instance may not
                // have one yet.
                if (app.clipsListDao == null) {
                    app.clipsListDao = new RMClipsListModelDAO(app);
                }

                ArrayList<RMClipListModel> list = app.clipsListDao.modelsWithUUID(uuid);
                // Only a single match is reopened; no row or several rows fall back to the main
                // screen.
                if (list.size() == 1) {
                    RMClipListModel model = list.get(0);
                    boolean result = app.workQueue.openProject(model);
                    foundProject = result;
                }
            }
            if (!foundProject) {
                Intent i = new Intent(this, MainActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so the activities above an existing
                // main activity are removed.
                i.addFlags(67108864);
                this.startActivity(i);
                this.finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        RMClipListModel clipModel = (RMClipListModel) EditSession.getInstance().clipModel;
        if (clipModel != null) {
            // This is the key that onCreate reads when the activity is recreated.
            savedInstanceState.putString("openedPrjUUID", clipModel.getUuid());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
