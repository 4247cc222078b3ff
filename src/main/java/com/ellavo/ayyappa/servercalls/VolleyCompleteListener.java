/*
 * Callback that receives a request's response text and a result code.
 */
package com.ellavo.ayyappa.servercalls;

public interface VolleyCompleteListener {
    void onTaskCompleted(String response, int responsercode);
}
