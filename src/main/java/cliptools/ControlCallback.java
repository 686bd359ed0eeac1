package cliptools;

import actionsheet.ActionSheetListener;

import app.ui.action.ActionHandler;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Hears a choice in one of the editor's sheets. Kind 7 is the insert-mute sheet, whose entries
 * are the mute lengths of ActionHandler's default branch; any other kind is the add/import menu,
 * whose entries are the actions of ActionHandler kind 7. The shown sheet is forgotten either way.
 */
public final class ControlCallback implements ActionSheetListener {
    public final BraviNixActivity activity;
    public final int kind;

    public ControlCallback(BraviNixActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(int position) {
        // Cleared before the action runs, so anything the action stores there is kept.
        this.activity.backCallback = null;
        // the cancel button gives -1, which no action matches
        new ActionHandler(this, position, this.kind == 7 ? 8 : 7).perform();
    }
}
