package listeners;

import android.view.MenuItem;

import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.midatia.ezaudiocut_android.MainActivity;

/**
 * Item-selected listener of MainActivity's bottom navigation (kind 18): a tap navigates to the
 * destination of the tapped item.
 */
public final class PresetSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final int kind;
    public final Object target;

    public PresetSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (kind) {
            case 18: {
                MainActivity activity = (MainActivity) target;
                return NavigationUI.onNavDestinationSelected(item, activity.navController);
            }
            default:
                return false;
        }
    }
}
