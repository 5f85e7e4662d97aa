package com.evdelix.h5microdalanshell.webview;

/**
 * Calls the game page makes to the shell.
 */
public interface IWebOutInterface {

    /**
     * Reached from the page's evdelix.logout() through H5GameWebview.logout.
     */
    void innerlogout();
}
