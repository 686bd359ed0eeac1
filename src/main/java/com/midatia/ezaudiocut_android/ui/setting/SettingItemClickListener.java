/*
 * Handles list-item taps for two settings screens, chosen by the action code. Action 0 treats the
 * host as RecFormatActivity: it marks the tapped row as selected, refreshes the adapter, and saves
 * the name of the matching format value under "recordFormat" with a synchronous commit. Any other
 * action casts the host to SettingActivity and passes it the position.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import format.AudioFormatMapper;

public final class SettingItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseActivity activity;
    public final int action;

    public SettingItemClickListener(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        switch (this.action) {
            case 0: // 录制格式
                RecFormatActivity actRec = (RecFormatActivity) this.activity;
                actRec.selectedIndex = pos;
                actRec.adapter.notifyDataSetChanged();

                // pos indexes formatValues directly, so the list rows must follow the order of
                // that array.
                int format = actRec.formatValues[pos];
                SharedPreferences prefs = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("recordFormat", AudioFormatMapper.formatName(format));
                editor.commit();
                break;
            default: // 进入设置子页面
                ((SettingActivity) this.activity).onItemCellClick(pos);
                break;
        }
    }
}
