/*
 * Sends GET and form POST requests to paths under a server address read once from configuration,
 * and wraps each reply in MyHttpResponse with its body already read.
 */
package com.selsaria.viewerplus.core.data.ws.cdn;

import android.content.Context;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.ws.interfaces.IWebService;
import com.selsaria.viewerplus.core.networking.MyHttpResponse;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Web service over HTTP: files come from the CDN at the configured server address, and login and
 * coupon are posted to it.
 */
public class WebServiceManagerCDN implements IWebService {

    /**
     * Paths are appended with no separator, so the property must end where a path can follow, e.g.
     * a base ending in a slash followed by "login".
     */
    private final String mBaseUrl;
    /**
     * One client per instance, reused by every request.
     */
    private final CloseableHttpClient mHttpClient = HttpClients.createDefault();

    public WebServiceManagerCDN(Context context) {
        mBaseUrl = ((VPApplication) context.getApplicationContext()).getVPConfiguration().getProperty("server.url");
    }

    @Override
    public MyHttpResponse get(String path) throws IOException {
        return execute(new HttpGet(mBaseUrl + path));
    }

    @Override
    public MyHttpResponse post(String path, List<NameValuePair> params, String sessionToken) throws IOException {
        HttpPost post = new HttpPost(mBaseUrl + path);
        // Parameters are sent as a UTF-8 url-encoded form body.
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        if (sessionToken != null) {
            post.setHeader("session_token", sessionToken);
        }
        return execute(post);
    }

    private MyHttpResponse execute(HttpUriRequest request) throws IOException {
        // Network errors reach the caller as IOException; the reply's body is read in full before
        // this returns.
        return new MyHttpResponse(mHttpClient.execute(request));
    }
}
