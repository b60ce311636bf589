/*
 * Keeps one CacheUtils session on the Application object, read and replaced through its getter and
 * setter.
 */
package net.welnetix.core.v1.commons.components;

import android.app.Application;

import unnamed.CacheUtils;

public class AppGlobals extends Application {

	private CacheUtils session;

	public final CacheUtils getSession() {
		return this.session;
	}

	public final void setSession(CacheUtils session) {
		this.session = session;
	}

}
