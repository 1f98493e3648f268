/*
 * Stand-in for the host's call context (com.uzmap.pkg host API): the parameters of one JavaScript
 * call, and the way back to the page for its answers.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** Where the host receives a call's answers; deleteCallback ends the call's callback. */
    public interface Callback {
        void onSuccess(JSONObject ret, boolean deleteCallback);
    }

    private final JSONObject mParam;
    private final Callback mCallback;

    public UZModuleContext(JSONObject param, Callback callback) {
        mParam = param != null ? param : new JSONObject();
        mCallback = callback;
    }

    public JSONArray optJSONArray(String name) {
        return mParam.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return mParam.optJSONObject(name);
    }

    public String optString(String name) {
        return mParam.optString(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParam.optBoolean(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return mParam.optInt(name, fallback);
    }

    public void success(JSONObject ret, boolean deleteCallback) {
        mCallback.onSuccess(ret, deleteCallback);
    }
}
