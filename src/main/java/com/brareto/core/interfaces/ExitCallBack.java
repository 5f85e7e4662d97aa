/*
 * Receives the outcome of IUnionSdk.exit: the player leaves or keeps playing.
 */
package com.brareto.core.interfaces;

public interface ExitCallBack {

    void onExitGame();

    void onContinueGame();
}
