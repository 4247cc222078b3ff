package com.ellavo.ayyappa.servercalls;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Sends a GET with Volley and hands the answer to the listener with the request's service code.
 * A failed request only logs, so the caller keeps what it has.
 */
public class ServerRequest {

    public static void get(Context context, String url, final int serviceCode,
                           final VolleyCompleteListener listener) {
        Volley.newRequestQueue(context).add(new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onTaskCompleted(response, serviceCode);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ServerRequest", "request failed: " + error);
                    }
                }));
    }
}
