/*
 * Creates one of four ViewModels for ViewModelProvider by matching the requested class exactly,
 * passing null to the three whose constructors take an argument.
 */
package com.pelbelia.pelbelia.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelbelia.pelbelia.ui.home.HomeViewModel
import com.pelbelia.pelbelia.ui.line.LineNodeViewModel
import com.pelbelia.pelbelia.ui.menu.MenuViewModel
import com.pelbelia.pelbelia.ui.product.ProductViewModel

/**
 * Simple ViewModel factory for LoadingHandler.
 * Creates the known ViewModels directly with a when statement.
 */
class LoadingHandlerViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching uses Class equality, so a subclass or any other ViewModel falls to the else
        // branch and throws IllegalArgumentException.
        return when (modelClass) {
            HomeViewModel::class.java -> HomeViewModel() as T
            LineNodeViewModel::class.java -> LineNodeViewModel(null) as T
            ProductViewModel::class.java -> ProductViewModel(null) as T
            MenuViewModel::class.java -> MenuViewModel(null) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
