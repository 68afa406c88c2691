/*
 * Handles the feedback submission result by comparing the response body to the literal "true". A
 * match hides the form's scroll view and shows the success view; any other body, or no body, shows
 * a long centered error toast, and a failed request shows the error's message.
 */
package com.melvoza.outpup.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class FeedbackSubmitResponseHandler extends AsyncHttpResponseHandler {

    final FeedbackHandler handler;
    final SuggestionFeedbackActivity activity;

    FeedbackSubmitResponseHandler(FeedbackHandler handler, SuggestionFeedbackActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        if (binaryData != null) {
            // Decoded with the platform default charset and compared exactly, so "True" or "true "
            // counts as a rejection.
            String response = new String(binaryData);
            if (response.equals("true")) {
                activity.findViewById(R.id.scrollView).setVisibility(View.GONE);
                activity.findViewById(R.id.feedback_success).setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showWithGravity(activity, activity.getString(R.string.feedback_request_false_error), Toast.LENGTH_LONG, Gravity.CENTER, 0, 0);
            }
        } else {
            ToastUtils.showWithGravity(activity, activity.getString(R.string.feedback_request_error), Toast.LENGTH_LONG, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        ToastUtils.showLong(activity, error.getLocalizedMessage());
    }
}
