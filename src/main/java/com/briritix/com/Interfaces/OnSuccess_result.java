/*
 * Outcome callbacks tagged with the caller's request code: success, non-2xx answer
 * (onServerError), or no answer (onFailure), as AllAsysnktask calls them.
 */
package com.briritix.com.Interfaces;

import org.json.JSONException;

public interface OnSuccess_result {
    void onSuccess(String result, int request_code) throws JSONException;

    void onFailure(String result, int request_code) throws JSONException;

    void onServerError(String result, int request_code) throws JSONException;
}
