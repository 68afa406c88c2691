/*
 * Receives the verification-code image request's outcome: success decodes the body through the
 * feedback handler and shows it in the captcha view, failure shows the error's message as a short
 * toast.
 */
package com.melvoza.outpup.activity;

import com.melvoza.outpup.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class FeedbackImageResponseHandler extends AsyncHttpResponseHandler {

    final FeedbackHandler handler;
    final SuggestionFeedbackActivity activity;

    FeedbackImageResponseHandler(FeedbackHandler handler, SuggestionFeedbackActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        // An empty body decodes to null, leaving the view with no image.
        activity.captchaImage.setImageBitmap(handler.decodeBitmap(binaryData));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        ToastUtils.show(activity, error.getLocalizedMessage());
    }
}
