/*
 * Receives a request's outcome: result text on success, otherwise an error id.
 */
package com.dalreno.sdk.http;

public interface HttpCallBackInterface {

    void onSuccess(String result);

    void onFailure(String errorID);
}
