/*
 * Posts an empty form to the check url through XUtil.Post and reads the reply as JSON. The
 * callback keeps the parsed UpdateInfo in its own field. onSuccess sets it only when result is
 * "2000", and onFinished, which xUtils calls after success, error or cancel, hands it to the
 * listener. An error, a cancel, an unreadable body or any other result code therefore ends with
 * onFinishCheck(null). checkUrl should be set on the Builder before build.
 */
package com.torletix.mygooddoctor.common.update;

import android.content.Context;

import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.common.update.listener.OnUpdateListener;
import com.torletix.mygooddoctor.common.update.pojo.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;

/**
 * Asks the check url for the current version: {result:"2000", data:{version}}. The listener gets
 * onStartCheck, then onFinishCheck with the offered version, or null when there is no answer.
 */
public class UpdateHelper {
    private String checkUrl;

    private UpdateHelper(Builder builder) {
        checkUrl = builder.checkUrl;
    }

    public void check(final OnUpdateListener listener) {
        // Called before the request is sent, so the listener hears of the check even if the post
        // fails at once.
        listener.onStartCheck();
        XUtil.Post(checkUrl, new HashMap<String, Object>(), new Callback.ProgressCallback<String>() {
            // Each check call makes a new callback, so one call's result never leaks into another.
            private UpdateInfo info;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The constant comes first so the test needs no null check; a missing result
                    // key throws JSONException and leaves info null.
                    if ("2000".equals(object.getString("result"))) {
                        info = new UpdateInfo();
                        // A missing data or version throws after info has been created, so the
                        // listener then gets an UpdateInfo whose version is null.
                        info.setVersion(object.getJSONObject("data").getString("version"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs last in every case, so the listener gets exactly one onFinishCheck for each
                // check.
                listener.onFinishCheck(info);
            }
        });
    }

    public static class Builder {
        private Context context;
        private String checkUrl;
        private boolean isAutoInstall;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder checkUrl(String checkUrl) {
            this.checkUrl = checkUrl;
            return this;
        }

        // Kept for a download step; check() itself downloads nothing.
        public Builder isAutoInstall(boolean isAutoInstall) {
            this.isAutoInstall = isAutoInstall;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }
}
