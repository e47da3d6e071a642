package com.evmemex.Interface;

/**
 * Implemented by the activity that holds the navigation drawer; fragments call it from their menu
 * icon.
 */
public interface DrawerLayoutInterface {

    void openDrawer();
}
