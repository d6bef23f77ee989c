package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 * <p>
 * Built with requestBuilder(context).Url(..).Json(..).Success(..).Fail(..).Method(..).build() and
 * sent with request(). A body goes out as JSON with the common header under "phead"; a GET sends
 * none. The server answers a JSON object whose "data" object is handed to the success listener; a
 * reply without it fails with a QuavafenServerError. Listeners run on the main thread and either
 * may be null.
 */
public class NetRequest {

    private static final String TAG = "xmscenesdk_NetRequest";

    private static RequestQueue sRequestQueue;

    private final Context mContext;
    private final String mUrl;
    private final JSONObject mJson;
    private final Response.Listener<JSONObject> mSuccess;
    private final Response.ErrorListener mFail;
    private final int mMethod;
    private final RetryPolicy mRetryPolicy;

    private NetRequest(Builder builder) {
        mContext = builder.context;
        mUrl = builder.url;
        mJson = builder.json;
        mSuccess = builder.success;
        mFail = builder.fail;
        mMethod = builder.method;
        mRetryPolicy = builder.retryPolicy;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public void request() {
        JSONObject body = null;
        if (mMethod != Request.Method.GET) {
            body = mJson != null ? mJson : new JSONObject();
            try {
                body.put("phead", NetSeverUtils.getPheadJson(mContext));
            } catch (JSONException e) {
                LogUtils.loge(TAG, e);
            }
        }
        LogUtils.logi(TAG, mUrl + " " + body);
        JsonObjectRequest request = new JsonObjectRequest(mMethod, mUrl, body, response -> {
            JSONObject data = response != null ? response.optJSONObject("data") : null;
            if (data == null) {
                LogUtils.loge(TAG, mUrl + " has no data: " + response);
                if (mFail != null) {
                    mFail.onErrorResponse(new QuavafenServerError(-1, "no data in the reply"));
                }
                return;
            }
            if (mSuccess != null) {
                mSuccess.onResponse(data);
            }
        }, error -> {
            LogUtils.loge(TAG, mUrl + " failed: " + error);
            if (mFail != null) {
                mFail.onErrorResponse(error);
            }
        });
        if (mRetryPolicy != null) {
            request.setRetryPolicy(mRetryPolicy);
        }
        getRequestQueue(mContext).add(request);
    }

    public static class Builder {

        private final Context context;
        private String url;
        private JSONObject json;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;
        private int method = Request.Method.POST;
        private RetryPolicy retryPolicy;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder Url(String url) {
            this.url = url;
            return this;
        }

        public Builder Json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder Success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public Builder Fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public Builder Method(int method) {
            this.method = method;
            return this;
        }

        public Builder retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
