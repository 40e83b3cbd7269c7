/*
 * Parses the server's reply to a login request and maps its JSON "status" field to a status code.
 * When the HTTP status is 200 and that code is SUCCESS, it replaces the current user with one
 * built from the response fields, the session_token header and the password taken from the
 * original request parameters, then stores it. The constructor also adds a display string for the
 * "coupon" subscription type to the inherited naming map.
 */
package com.selsaria.viewerplus;

import android.content.Context;

import com.selsaria.viewerplus.core.networking.MyHttpResponse;
import com.selsaria.viewerplus.core.user.VPUser;
import com.selsaria.viewerplus.core.user.VPUserManager;
import com.selsaria.viewerplus.core.utils.VPJsonParser;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

public class CEMAUserManager extends VPUserManager {

	protected static final String KEY_SERVER_RESPONSE_USER_ID = "id";

	public CEMAUserManager(Context context) {
		super(context);

		subscriptionNaming.put("coupon", it.prilarex.mate.R.string.subscription_coupon);
	}

	@Override
	protected WebServiceStatusCodeResponse handleLoginResponse(List<NameValuePair> params, MyHttpResponse response) {
		// Stays null when there is no response at all, so callers can tell that case from a server
		// error.
		WebServiceStatusCodeResponse loginStatus = null;

		if (response != null) {
			// Kept as the result unless the body carries a "status" field.
			loginStatus = WebServiceStatusCodeResponse.UNKNOW_ERROR;

			int httpResponseStatusCode = response.getStatusLine().getStatusCode();

			String responseString = response.getResponseBodyToString();
			if (responseString != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> responseJson = (HashMap<String, Object>) VPJsonParser.jsonToMap(responseString);

				String loginStatusCodeString = (String) responseJson.get("status");
				if (loginStatusCodeString != null) {
					// A status that is not an integer throws NumberFormatException out of this
					// method.
					int loginStatusCodeValue = Integer.parseInt(loginStatusCodeString);
					loginStatus = WebServiceStatusCodeResponse.valueOf(loginStatusCodeValue);
				}

				if (httpResponseStatusCode == HttpStatus.SC_OK && loginStatus == WebServiceStatusCodeResponse.SUCCESS) {
					Header sessionTokenHeader = response.getFirstHeader("session_token");
					String sessionTokenValue = null;
					if (sessionTokenHeader != null) {
						sessionTokenValue = sessionTokenHeader.getValue();
					}

					// update user info
					String userIdValue = (String) responseJson.get(CEMAUserManager.KEY_SERVER_RESPONSE_USER_ID);
					String usernameValue = (String) responseJson.get("username");
					// parseBoolean yields true only for "true" in any case, so an absent field
					// gives false.
					boolean hasAcceptedPrivacyValue = Boolean.parseBoolean((String) responseJson.get("privacy"));
					boolean hasAcceptedThirdPartyValue = Boolean.parseBoolean((String) responseJson.get("privacy3rd"));

					mUser = new VPUser();
					mUser.setId(userIdValue);
					mUser.setUsername(usernameValue);
					mUser.setHasAcceptedPrivacy(hasAcceptedPrivacyValue);
					mUser.setHasAcceptedThirdPartyPrivacy(hasAcceptedThirdPartyValue);

					mUser.setSessionToken(sessionTokenValue);

					// The first "password" parameter wins; if there is none, the password stays
					// unset.
					for (NameValuePair httpPostParam : params) {
						if (httpPostParam.getName().equals("password")) {
							mUser.setPassword(httpPostParam.getValue());
							break;
						}
					}

					storeUserData();
				}
			}
		}

		return loginStatus;
	}
}
