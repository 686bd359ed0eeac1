/*
 * Shows the imported audio sources of the project held by the edit session, newest first, in a
 * list whose rows come from an AudioSourceAdapter and whose item clicks go to a
 * SwitchItemClickListener. onCreate fills the public audioSources field before it attaches the
 * adapter, and leaves the field null when no project is open. The mini player starts hidden and is
 * stopped each time the activity pauses.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.midatia.core.RMAudioSrc;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.MiniFilePlayer;

import dialog.EditSession;

import app.ui.AudioSourceAdapter;
import app.ui.SwitchItemClickListener;

public class AudioImportedActivity extends ClipBaseActivity {
    public ListView listView;

    public AudioSourceAdapter adapter;
    public RMAudioSrc[] audioSources;
    public int selectedIndex = -1;

    public MiniFilePlayer miniPlayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_imported);

        listView = findViewById(R.id.listViewID);
        listView.setOnItemClickListener(new SwitchItemClickListener(5, this));

        setTitle(R.string.Imported_Audio);
        RMPrj project = EditSession.getInstance().getProject();
        if (project != null) {
            RMAudioSrc[] srcs = project.getImportSrcFiles();
            // With zero or one source there is nothing to reorder, so the project's array,
            // possibly null, is used as is.
            if (srcs != null && srcs.length > 1) {
                // Newest source first
                int count = srcs.length;
                audioSources = new RMAudioSrc[count];
                for (int i = 0; i < audioSources.length; i++) {
                    // Mirror copy: with three sources a, b, c, index 0 gets c and index 2 gets a.
                    audioSources[i] = srcs[count - 1 - i];
                }
            } else {
                audioSources = srcs;
            }
        }
        miniPlayer = findViewById(R.id.miniPlayerID);
        miniPlayer.setVisibility(View.GONE);

        adapter = new AudioSourceAdapter(this, 1);
        listView.setAdapter(adapter);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow in the action bar behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground.
        miniPlayer.stop();
    }
}
