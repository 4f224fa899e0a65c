/*
 * The generic envelope every game-server answer is parsed into; callers check resultCode before
 * they read result.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

/**
 * The game server's answer: {"resultCode":2000,"result":...,"timestamp":seconds,"errMsg":...}.
 * 2000 means success.
 */
public class BaseResponse<T> {
    public int resultCode;
    public T result;
    public int timestamp;
    public String errMsg;
}
