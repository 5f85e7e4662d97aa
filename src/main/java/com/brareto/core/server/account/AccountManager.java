package com.brareto.core.server.account;

/**
 * 账号管理; the login screens hold one, no member is called yet.
 */
public class AccountManager {
}
