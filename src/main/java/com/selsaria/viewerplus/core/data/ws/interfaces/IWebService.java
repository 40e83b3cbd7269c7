package com.selsaria.viewerplus.core.data.ws.interfaces;

import com.selsaria.viewerplus.core.networking.MyHttpResponse;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The server's calls. They block, so they run off the main thread.
 */
public interface IWebService {

    MyHttpResponse get(String path) throws IOException;

    /** Posts the parameters as a form; a non-null session token goes in the session_token header. */
    MyHttpResponse post(String path, List<NameValuePair> params, String sessionToken) throws IOException;
}
