/*
 * One shared Observable through which SDK events reach every registered observer.
 */
package com.brareto.core.server.observer;

import java.util.Observable;

/**
 * Hands each SDK event to every registered observer.
 */
public class ObserverManager extends Observable {

    private static ObserverManager sInstance;

    public static synchronized ObserverManager getInstance() {
        if (sInstance == null) {
            sInstance = new ObserverManager();
        }
        return sInstance;
    }

    public void notifyObservers(EventMessage message) {
        // Observable skips delivery unless the changed flag is set, and notifyObservers clears it
        // afterwards, so each call must set it again.
        setChanged();
        super.notifyObservers(message);
    }
}
