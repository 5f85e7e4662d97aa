package com.evdelix.union.dl_base.adapter;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;

/**
 * Base for the game's account listener.
 */
public abstract class ActionListenerAdapter implements IAccountActionListener {
}
