/*
 * Result of a posted request: a message on success or on failure.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface PostServiceListener {
    void onPostSuccess(String msg);

    void onPostFail(String msg);
}
