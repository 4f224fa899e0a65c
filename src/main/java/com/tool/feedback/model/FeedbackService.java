/*
 * Retrofit interface that posts feedback fields as a JSON-style body, with the token passed as a
 * query parameter.
 */
package com.tool.feedback.model;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FeedbackService
{
    @POST("/yellowpage_v3/matrix_general/mail/send_feedback")
    Observable<BaseResponse> sendFeedback(@Query("_token") String token, @Body Map<String, String> options);
}
