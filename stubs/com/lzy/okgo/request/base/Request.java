/*
 * Stand-in for OkGo's base request type, as the callbacks receive it; PostRequest does the work.
 */
package com.lzy.okgo.request.base;

public abstract class Request<T, R extends Request> {
}
