/*
 * Declares an empty abstract base type with no members or behaviour of its own.
 */
package com.tool.account;

public abstract class AccountBase {
}
