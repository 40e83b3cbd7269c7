/*
 * Wraps an HTTP reply and reads its whole body into memory in the constructor, so status, headers
 * and body can all be read later and more than once.
 */
package com.selsaria.viewerplus.core.networking;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

/**
 * A server reply with its body read at once, so the body can be read more than once.
 */
public class MyHttpResponse {

    private final HttpResponse mResponse;
    private final byte[] mBody;

    public MyHttpResponse(HttpResponse response) throws IOException {
        mResponse = response;
        // A reply with no entity leaves the body null, and both body getters then return null.
        mBody = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
    }

    public StatusLine getStatusLine() {
        return mResponse.getStatusLine();
    }

    public boolean isOk() {
        // Only exactly 200 counts, so 201 or 204 read as not ok.
        return getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }

    public Header getFirstHeader(String name) {
        return mResponse.getFirstHeader(name);
    }

    public byte[] getResponseBody() {
        return mBody;
    }

    public String getResponseBodyToString() {
        return mBody == null ? null : new String(mBody, Charset.forName("UTF-8"));
    }
}
