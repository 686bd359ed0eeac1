/*
 * Robolectric tests for the settings screen and the screens it leads to: recycle bin, format
 * picker, web pages, contact info, login, VIP purchase and the user agreement. Each test begins in
 * agreed(), which starts the app through AgreedApp.start() and reads the preferences the app
 * writes, so assertions can check both the stored value and its visible effect. The helpers row,
 * toggle and tap find a settings row by its title string and add the list's header count before
 * clicking, so tests never depend on row order. Screens are checked through the intents they
 * start, the dialogs they show and the files and database rows they change.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;

import com.midatia.core.RMFilter;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.PublicWebViewActivity;
import com.midatia.ezaudiocut_android.ui.common.SettingBaseActivity;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.ContactInfoActivity;
import com.midatia.ezaudiocut_android.ui.setting.LoginActivity;
import com.midatia.ezaudiocut_android.ui.setting.RecFormatActivity;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;
import com.midatia.ezaudiocut_android.ui.setting.SettingItem;
import com.midatia.ezaudiocut_android.ui.setting.UserAgreementActivity;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.UUID;

import android.support.v4.media.g_2;
import app.bravinix.touch.ExportRequest;
import format.AudioFormatMapper;
import com.kaopiz.kprogresshud.KProgressHUD;
import trash.AudioTrashFragment;
import trash.ClipTrashFragment;

/** Settings and their rows, the recycle bin, the web pages and the contact screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The window flag the "prevent sleep" switch controls; keepOn masks it out of an activity's
     * window flags.
     */
    static final int KEEP_ON = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    EZAlbeTiaAPP app;
    SharedPreferences prefs;

    @Before
    public void agreed() {
        app = AgreedApp.start();
        prefs = (SharedPreferences) app.prefsManager.preferences;
    }

    /**
     * Gives KEEP_ON when the flag is set and 0 when it is not, so tests compare directly against
     * those two values.
     */
    static int keepOn(Activity a) {
        return a.getWindow().getAttributes().flags & KEEP_ON;
    }

    /** The list position of the row titled so (the user header comes first). */
    static int row(SettingActivity s, int title) {
        // Indexes into the models array, which holds no header, so callers must add the list's
        // header count before using the index as an adapter position.
        SettingItem[] models = s.getModels();
        // The title id is resolved to text and compared with each row's title. A missing row
        // throws AssertionError, so a renamed or removed row fails the test at this point instead
        // of clicking the wrong row.
        for (int i = 0; i < models.length; i++) if (s.getString(title).equals(models[i].title)) return i;
        throw new AssertionError("no row " + s.getString(title));
    }

    static void toggle(SettingActivity s, int title) {
        ListView list = s.findViewById(R.id.list_view);
        // With one header, models index 3 becomes adapter position 4. A null convertView makes the
        // adapter build a fresh row view, and clicking its Switch runs that row's own listener as
        // a user tap would.
        View view = list.getAdapter().getView(row(s, title) + list.getHeaderViewsCount(), null, list);
        ((Switch) view.findViewById(R.id.switch1)).performClick();
    }

    static Intent tap(SettingActivity s, int title) {
        ListView list = s.findViewById(R.id.list_view);
        // The click passes no view and id 0. The returned intent is null when the row starts no
        // activity, which the version-info check relies on.
        list.performItemClick(null, row(s, title) + list.getHeaderViewsCount(), 0);
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void switchesWriteTheirPrefsAndTakeEffect() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // On first launch the switch is on, so the settings window already has the flag set.
        assertEquals(KEEP_ON, keepOn(s));
        toggle(s, R.string.setting_prevent_sleep);
        // The default passed to getBoolean is true, so reading false proves the switch actually
        // wrote false.
        assertFalse(prefs.getBoolean("EnableLockSleep", true));
        assertEquals(0, keepOn(s));
        // A newly built screen also comes up without the flag, showing that each screen reads the
        // preference itself.
        assertEquals("every screen applies it while resumed", 0, keepOn(Robolectric.buildActivity(RecycleActivity.class).setup().get()));
        toggle(s, R.string.setting_prevent_sleep);
        // After the switch is turned back on, a newly built contact screen gets the flag again.
        assertEquals(KEEP_ON, keepOn(Robolectric.buildActivity(ContactInfoActivity.class).setup().get()));

        toggle(s, R.string.setting_use_new_pitch);
        assertTrue(prefs.getBoolean("UseNewPitch", false));
        // The static RMFilter.useHighQuality follows the UseNewPitch preference at once, without a
        // restart.
        assertTrue(RMFilter.useHighQuality);
        toggle(s, R.string.setting_auto_start_play);
        assertFalse(prefs.getBoolean("autoStartPlay", true));

        // The export's last step (posted by AudioExportTask) shares the new file, unless switched off.
        BraviNixActivity editor = Robolectric.buildActivity(BraviNixActivity.class).get();
        RMAudioListModel exported = new RMAudioListModel();
        exported.setUuid("exported");
        exported.setFileType("wav");
        ExportRequest request = new ExportRequest(editor, "x", 0, 0, KProgressHUD.create(editor), null);
        // The same request and model are run once with sharing on and once with it off, so the
        // preference is the only thing that changes between the two runs. With sharing on, a share
        // chooser is started.
        new g_2(request, 22, exported).run();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
        toggle(s, R.string.setting_share_after_export);
        assertFalse(prefs.getBoolean("enableShareAfterExport", true));
        new g_2(request, 22, exported).run();
        // With sharing off, no activity starts and a toast with the save-list notice is shown
        // instead.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(app.getString(R.string.export_audio_save_list_notice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(RecycleActivity.class.getName(), tap(s, R.string.setting_recycle).getComponent().getClassName());
        // The format screen is built from the intent the row started, so it receives whatever
        // extras the row put in.
        RecFormatActivity format = Robolectric.buildActivity(RecFormatActivity.class, tap(s, R.string.setting_file_format)).setup().get();
        // Picking position 2 stores that entry's format name under recordFormat.
        format.listView.performItemClick(null, 2, 0);
        // Request code 1 stands for the return from the format screen; handling it refreshes the
        // row's detail text.
        s.onActivityResult(1, Activity.RESULT_OK, null); // back on the settings, the row shows the new format
        assertEquals(AudioFormatMapper.formatName(format.formatValues[2]), prefs.getString("recordFormat", null));
        // The detail shows the stored format name in upper case.
        assertEquals(AudioFormatMapper.formatName(format.formatValues[2]).toUpperCase(), s.getModels()[row(s, R.string.setting_file_format)].detail);
        assertEquals(ContactInfoActivity.class.getName(), tap(s, R.string.contact_us).getComponent().getClassName());
        // The terms row opens the shared web page screen and passes the page address in the
        // openWebUrl extra.
        assertTrue(tap(s, R.string.TermofUse).getStringExtra("openWebUrl").endsWith("/termofuse_ch.html"));
        s.userInfoHeaderView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.userInfoHeaderView.vipRenewButton.performClick();
        assertEquals(BuyVipActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // An empty result means the version row started nothing.
        assertNull(tap(s, R.string.setting_version_info)); // the update check: no Play Store here, so no update
        s.checkNewUpdate(); // and no crash (the row swallows what its action throws)
        // Draining the main looper runs any work the update check posted, so a failure in that
        // work would surface in this test.
        shadowOf(Looper.getMainLooper()).idle();

        Intent privacy = tap(s, R.string.Privacy);
        String url = privacy.getStringExtra("openWebUrl");
        assertTrue(url.endsWith("/privacy_ch.html"));
        PublicWebViewActivity web = Robolectric.buildActivity(PublicWebViewActivity.class, privacy).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // Back walks the web history before it closes the page.
        shadowOf(web.webView).pushEntryToHistory(url);
        shadowOf(web.webView).pushEntryToHistory(url + "#more");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
    }

    /** Both bases show the relogin dialog while resumed; its login button opens the sign-in screen. */
    @Test
    public void reloginNoticeOffersLogin() {
        // The same check runs on both activity classes, each built and resumed in turn.
        for (Class<? extends Activity> base : java.util.Arrays.asList(SettingActivity.class, SettingBaseActivity.class)) {
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(base).setup();
            Activity a = c.get();
            // The app-wide sendBroadcast is used, and the looper must idle before the receiver
            // runs and shows the dialog.
            app.sendBroadcast(new Intent("EZAlbeTia_MT_Need_Relogin"));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The title must match this exact literal text.
            assertEquals("需要重新登录", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Pausing unregisters the receiver, so the next pass's broadcast reaches only the
            // newly built activity.
            c.pause(); // it listens only while resumed
        }
    }

    /**
     * Each call makes a new random uuid, so two calls give two separate rows and two separate
     * files.
     */
    static RMAudioListModel trashedAudio() throws Exception {
        RMAudioListModel model = new RMAudioListModel();
        model.setUuid(UUID.randomUUID().toString());
        model.setFileName("take");
        model.setFileType("wav");
        // The recycle flag is what places this row in the recycle bin list and not in the normal
        // list.
        model.setRecycle(true);
        AudioTrashFragment.dao().addModel(model);
        // createNewFile returns false if the file already exists, so this assertion also guards
        // against two models sharing one file path.
        assertTrue(AudioTrashFragment.audioFile(model).createNewFile());
        return model;
    }

    /** Taps row i of the tab and the sheet's entry with the given label. */
    static void choose(RecycleActivity r, ListView list, int i, int label) {
        // The tap opens the action sheet of the fragment whose tab is currently checked. The
        // sheet's buttons are then searched by label.
        list.performItemClick(null, i, 0);
        // The tab is read from the segmented group, because the audio fragment and the clip
        // fragment each own a separate action sheet.
        ViewGroup sheet = (r.segmentedGroup.getCheckedRadioButtonId() == R.id.audio ? r.audioFragment.actionSheet : r.clipFragment.actionSheet).sheetView;
        for (int c = 0; c < sheet.getChildCount(); c++)
            if (sheet.getChildAt(c) instanceof Button && ((Button) sheet.getChildAt(c)).getText().equals(r.getString(label))) sheet.getChildAt(c).performClick();
        // Idling runs the posted work after the choice, including the overlay removal the sheet
        // posts once its hide animation ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recycleBinRecoversAndDeletesForGood() throws Exception {
        RMAudioListModel kept = trashedAudio(), gone = trashedAudio();
        RMClipListModel clip = new RMClipListModel();
        clip.setUuid(UUID.randomUUID().toString());
        clip.setFileName("project");
        clip.setRecycle(true);
        ClipTrashFragment.dao().addModel(clip);
        // Creating a nested folder inside the project folder means the later clear must delete a
        // non-empty directory.
        File folder = ClipTrashFragment.projectFolder(clip);
        assertTrue(new File(folder, "tracks").mkdirs());

        RecycleActivity r = Robolectric.buildActivity(RecycleActivity.class).setup().get();
        // Idling lets the fragments load their lists before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        AudioTrashFragment audio = r.audioFragment;
        assertEquals(2, audio.listView.getAdapter().getCount());
        // The type column shows the stored file type "wav" upper-cased to "WAV".
        assertEquals("WAV", ((android.widget.TextView) audio.adapter.getView(0, null, audio.listView).findViewById(R.id.audioType)).getText().toString());
        // The list order is not assumed; the index is whichever of rows 0 or 1 holds the model to
        // recover.
        choose(r, audio.listView, audio.dataList.get(0).getUuid().equals(kept.getUuid()) ? 0 : 1, R.string.recover);
        assertEquals(1, audio.dataList.size());
        // A recovered model shows up in the query that leaves out recycled rows.
        assertTrue(AudioTrashFragment.dao().allModelWithOutInRecycle().stream().anyMatch(m -> m.getUuid().equals(kept.getUuid())));
        choose(r, audio.listView, 0, R.string.delete);
        assertEquals(0, audio.listView.getAdapter().getCount());
        // Deleting for good removes the audio file, while the recovered model's file stays on
        // disk.
        assertFalse(AudioTrashFragment.audioFile(gone).exists());
        assertTrue(AudioTrashFragment.audioFile(kept).exists());

        r.segmentedGroup.check(R.id.clip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, r.clipFragment.listView.getAdapter().getCount());
        // The clear button asks for confirmation first; clicking the positive button empties the
        // current tab.
        r.clearButton.performClick(); // clear all, once confirmed
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, r.clipFragment.listView.getAdapter().getCount());
        // Clearing removes the project folder together with its nested tracks folder.
        assertFalse(folder.exists());
    }

    @Test
    public void contactCopiesIdsAndSendsMail() {
        ContactInfoActivity c = Robolectric.buildActivity(ContactInfoActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        c.copyWeChatButton.performClick();
        // The copy buttons put fixed ids on the clipboard; each copy replaces the primary clip
        // that was there before.
        assertEquals("example_wechat_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        c.copyQqButton.performClick();
        assertEquals("100000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        c.copyMailButton.performClick();
        Intent mail = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The mail button starts a chooser that wraps an email intent, which is why the inner
        // intent's type is read from EXTRA_INTENT.
        assertEquals("message/rfc822", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        c.copyWebButton.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(c).getNextStartedActivity().getAction());
    }

    @Test
    public void agreementLinksOpenTermsAndPrivacy() {
        UserAgreementActivity ua = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        Spanned text = (Spanned) ua.contentText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans are read in text order; the first one covers the bracketed terms title.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(ua.contentText);
        assertTrue(shadowOf(ua).getNextStartedActivity().getStringExtra("openWebUrl").endsWith("/termofuse_ch.html"));
        // The second span opens the privacy page through the same openWebUrl extra.
        links[1].onClick(ua.contentText);
        assertTrue(shadowOf(ua).getNextStartedActivity().getStringExtra("openWebUrl").endsWith("/privacy_ch.html"));
    }
}
