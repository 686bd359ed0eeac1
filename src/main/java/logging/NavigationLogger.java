/*
 * Logs the label of each new NavController destination at debug level under the tag "Navigation",
 * ignoring the controller and arguments.
 */
package logging;

import android.os.Bundle;
import android.util.Log;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

/** Destination listener that only logs each navigation change. */
public final class NavigationLogger implements NavController.OnDestinationChangedListener {

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // A null label prints as "null".
        Log.d("Navigation", "destination changed: " + destination.getLabel());
    }
}
