package unnamed;

import android.view.Menu;

import androidx.core.view.MenuProvider;

/**
 * Empty default implementations for MenuProvider callbacks that take a Menu.
 */
public abstract class MenuProviderDefaults {
    /** Does nothing. */
    public static void onCreateMenuDefault(MenuProvider provider, Menu menu) {
    }

    /** Does nothing. */
    public static void onPrepareMenuDefault(MenuProvider provider, Menu menu) {
    }
}
