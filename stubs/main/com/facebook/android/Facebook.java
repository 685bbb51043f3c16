// Stand-in for the Facebook Android SDK (a sign-in service; no registry serves its jar): signs in at
// once and keeps each post sent to it, answering with the new post's id.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onCancel();
    }

    /**
     * What was posted, as "path: message", oldest first.
     */
    public static final List<String> POSTS = new ArrayList<String>();

    private final String mAppId;
    private String mAccessToken;

    public Facebook(String appId) {
        mAppId = appId;
    }

    public boolean isSessionValid() {
        return mAccessToken != null;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        mAccessToken = mAppId + "-" + System.nanoTime();
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        listener.onComplete(values);
    }

    public String request(String graphPath, Bundle params, String httpMethod) {
        synchronized (POSTS) {
            POSTS.add(graphPath + ": " + params.getString("message"));
            return "{\"id\":\"" + POSTS.size() + "\"}";
        }
    }
}
