/*
 * Lists the server endpoints and builds each one's full URL from a base server address, an
 * optional group prefix and the endpoint path. The base comes from the caller or from
 * MediationManager.sUtility, and that same utility decides whether the prefix is used.
 */
package com.eldedor.android.mediation.http;

import android.text.TextUtils;

import com.eldedor.android.mediation.sdk.MediationManager;

public enum HttpCmd {
	SSP_STAT("/ssp", "/ad/sspstat"),
	GET_ADVERTISE_CONFIG("/b", "/advertise/conf/v3"),
	GET_FUNCTION_CONFIG("/b", "/func/conf/v3"),
	GET_SWITCH_CONFIG("/b", "/switch/conf/v3"),
	GET_RISK_SWITCH("/b", "/risk/switch"),
	GET_POLICY_CONFIG("/b", "/risk/conf"),
	GET_USER_CONFIG("/b", "/user/conf/v3"),
	/**
	 * The empty prefix means this endpoint's URL is the same whether or not prefixing is on.
	 */
	GET_ADVERTISER_INFO("", "/pgd_data/advertise/advertiser_info/v3");

	private final String newDomainPrefixPath;
	private final String name;
	
	private HttpCmd(String newDomainPrefixPath, String name) {
		this.newDomainPrefixPath = newDomainPrefixPath;
		this.name = name;
	}
	
	public String getUrl() {
		return getUrl(MediationManager.sUtility.getServerUrl());
	}
	
	/**
	 * An empty argument falls back to the configured server URL, and null is returned if that is
	 * empty too. For example, with base S and prefixing on, GET_RISK_SWITCH gives S/b/risk/switch,
	 * and without prefixing it gives S/risk/switch.
	 */
	public String getUrl(String serverUrl) {
		StringBuilder url = new StringBuilder();
		if(TextUtils.isEmpty(serverUrl)) {
			serverUrl = MediationManager.sUtility.getServerUrl();
		}
		if(TextUtils.isEmpty(serverUrl)) {
			return null;
		}
		url.append(serverUrl);
		if(MediationManager.sUtility.useNewDomainPrefixPath()) {
			url.append(newDomainPrefixPath);
		}
		url.append(name);
		return url.toString();
	}
}
