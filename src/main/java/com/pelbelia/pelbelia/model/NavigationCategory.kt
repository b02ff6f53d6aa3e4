/*
 * Lists navigation categories, each tied to a string resource id for its display name.
 */
package com.pelbelia.pelbelia.model

import com.pelbelia.pelbelia.R

enum class NavigationCategory(val displayNameResId: Int) {
    SOCIAL(R.string.nav_category_social),
    VIDEO(R.string.nav_category_video),
    NEWS(R.string.nav_category_news),
    OTHER(R.string.nav_category_other)
}
