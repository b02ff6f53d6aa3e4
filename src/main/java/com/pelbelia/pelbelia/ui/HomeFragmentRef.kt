/*
 * Holds a HomeFragment reference and has no behavior of its own.
 */
package com.pelbelia.pelbelia.ui

class HomeFragmentRef(val fragment: HomeFragment)
