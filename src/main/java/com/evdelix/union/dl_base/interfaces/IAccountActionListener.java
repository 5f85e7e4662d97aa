package com.evdelix.union.dl_base.interfaces;

/**
 * Account events the channel starts itself, such as a logout from its own UI.
 */
public interface IAccountActionListener {

    /**
     * Called for a logout that the channel itself began, not one the game asked for.
     */
    void onAccountLogout();
}
