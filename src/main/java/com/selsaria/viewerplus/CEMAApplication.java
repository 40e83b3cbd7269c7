/*
 * Supplies a WebServiceManagerCDN and a CEMAUserManager, each built with this application as its
 * context, through the base class's two factory overrides.
 */
package com.selsaria.viewerplus;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.ws.cdn.WebServiceManagerCDN;
import com.selsaria.viewerplus.core.data.ws.interfaces.IWebService;
import com.selsaria.viewerplus.core.user.AbstractVPUserManager;

public class CEMAApplication extends VPApplication {

	@Override
	protected IWebService initWebService() {
		return new WebServiceManagerCDN(this);
	}

	@Override
	protected AbstractVPUserManager initUserManager() {
		return new CEMAUserManager(this);
	}

}
