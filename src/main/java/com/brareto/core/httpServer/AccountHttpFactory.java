/*
 * Supplies IAccountHelper callers with the instance returned by
 * NewAccountHttpHelper.getInstance().
 */
package com.brareto.core.httpServer;

import com.brareto.core.interfaces.IAccountHelper;

public class AccountHttpFactory {
    public static IAccountHelper createAccountHelper(){
        return NewAccountHttpHelper.getInstance();
    }
}
