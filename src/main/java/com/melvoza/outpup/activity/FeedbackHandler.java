/*
 * Runs the feedback screen's network work on a Handler, chosen by message code: 1 fetches a
 * verification-code image and 2 posts the form fields, both through one shared AsyncHttpClient.
 * Replies go to separate response handler objects, which call back into decodeBitmap and the
 * activity's views.
 */
package com.melvoza.outpup.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.melvoza.outpup.util.FeedbackUrls;
import com.melvoza.outpup.util.TimeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler {

    /**
     * Held weakly so a queued message does not keep the activity alive; release clears it.
     */
    private WeakReference<SuggestionFeedbackActivity> activityRef;
    private AsyncHttpClient client;

    public FeedbackHandler(SuggestionFeedbackActivity activity) {
        activityRef = new WeakReference<SuggestionFeedbackActivity>(activity);
        client = new AsyncHttpClient();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Null means the activity has been collected, and the message is dropped.
        SuggestionFeedbackActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                // Load the verification code image; the timestamp avoids a cached response
                String url = FeedbackUrls.resolve(FeedbackUrls.valiCodePath);
                this.client.post(String.format("%s?%d", url, TimeUtils.now()), new FeedbackImageResponseHandler(this, activity));
                break;
            case 2:
                // Field values are read when message 2 is handled, not when it was sent; the type
                // parameter is a fixed label.
                String email = activity.emailInput.getText().toString();
                String phone = activity.phoneInput.getText().toString();
                String qq = activity.qqInput.getText().toString();
                String valiCode = activity.codeInput.getText().toString();
                String content = activity.contentInput.getText().toString();
                RequestParams params = new RequestParams();
                params.add("content", content);
                params.add("type", "出门狗_android");
                params.add("phone", phone);
                params.add("email", email);
                params.add("qq", qq);
                params.add("valiCode", valiCode);
                this.client.post(FeedbackUrls.resolve(FeedbackUrls.submitPath), params, new FeedbackSubmitResponseHandler(this, activity));
                break;
        }
    }

    /**
     * Drops the client and the activity reference so this handler no longer holds either.
     */
    public void release() {
        client = null;
        activityRef = null;
    }

    final Bitmap decodeBitmap(byte[] data) {
        // An empty body gives null without a decode attempt; BitmapFactory also returns null for
        // bytes that are not an image.
        return data.length != 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }
}
