package callback;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipClickListener;
import com.midatia.ezaudiocut_android.ui.setting.SettingCallback;

/**
 * Ends the purchase screen's "refreshing membership" HUD once the user-info check answers,
 * whatever the outcome.
 */
public final class RefreshHudCallback implements SettingCallback {
    public final BuyVipClickListener listener;
    public final KProgressHUD hud;

    public RefreshHudCallback(BuyVipClickListener listener, KProgressHUD hud) {
        this.listener = listener;
        this.hud = hud;
    }

    @Override
    public void onSelected(boolean showOnePass) {
        hud.dismiss();
    }

    @Override
    public void onCancel() {
        hud.dismiss();
    }
}
