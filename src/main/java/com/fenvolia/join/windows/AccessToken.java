/*
 * Plain holder for an access token string and its expires_in value.
 */
package com.fenvolia.join.windows;

public class AccessToken {
	public String access_token;
	public Integer expires_in;
}
