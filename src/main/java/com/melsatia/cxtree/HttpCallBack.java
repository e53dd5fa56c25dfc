/*
 * A callback pair: onSuccess receives the reply text, and onFailure receives a message.
 */
package com.melsatia.cxtree;

/**
 * @function http网络请求回到
 */
public interface HttpCallBack {
    void onSuccess(String str);
    void onFailure(String msg);
}
