/*
 * Builds a Context whose resources resolve strings and other resources for a given Locale.
 */
package com.pelbelia.pelbelia.common

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

/** 以指定语言创建 Context */
object MyContextWrapper {

    fun wrapWithLocale(context: Context, locale: Locale): ContextWrapper {
        val config = context.resources.configuration
        config.setLocale(locale)
        // This also changes the JVM-wide default Locale, which formatting calls without an
        // explicit Locale use.
        Locale.setDefault(locale)
        return ContextWrapper(context.createConfigurationContext(config))
    }
}
