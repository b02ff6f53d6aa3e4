package unnamed;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

/**
 * Helper methods for setting content description and tooltip text on support menu items.
 */
public abstract class SupportMenuItemHelper {
    /** Sets the content description of the item. */
    public static MenuItem setMenuItemContentDescription(SupportMenuItem item, CharSequence contentDescription) {
        // Returns what the item returns, so calls can be chained.
        return item.setContentDescription(contentDescription);
    }

    /** Sets the tooltip text of the item. */
    public static MenuItem setMenuItemTooltip(SupportMenuItem item, CharSequence tooltipText) {
        // Same as above, for tooltip text.
        return item.setTooltipText(tooltipText);
    }
}
