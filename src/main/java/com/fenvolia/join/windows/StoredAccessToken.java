/*
 * Keeps an access token together with an absolute expiry derived from its expires_in value, so
 * callers can later test whether it still holds.
 */
package com.fenvolia.join.windows;

import com.fenvolia.join.DeviceSupportUtil;

import java.util.Date;

public class StoredAccessToken {
	public String accessToken;
	public Long expiresOn;
	public StoredAccessToken(String accessToken, Integer expires_in){
		this.accessToken = accessToken;
		if (expires_in != null)
		this.expiresOn = DeviceSupportUtil.getTimestampWithOffset(expires_in);
	}
	
	public boolean isExpired(){
		// An empty or missing token, or one built with a null expires_in, always counts as
		// expired.
		if (this.accessToken == null || "".equals(this.accessToken))return true;
		if (expiresOn == null)return true;
		
		Date current = new Date();
		long currentLong = current.getTime();
		// expiresOn is compared with epoch milliseconds; the strict comparison keeps the token
		// valid at the exact expiry millisecond.
		return  currentLong > this.expiresOn;
	}
	
	public StoredAccessToken(AccessToken token){
		this(token.access_token, token.expires_in);
		
	}
}
