package de.evvono.interfaces;

/**
 * Handles the event that the navigation drawer was closed.
 */
public interface OnNavigationDrawableClosed {
    /**
     * Implementations load the fragment content here, after the drawer has closed.
     */
    public void loadFragmentContent();
}
