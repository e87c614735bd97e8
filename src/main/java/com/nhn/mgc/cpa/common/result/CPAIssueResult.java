/*
 * Mutable holder for the details of an issued CPA. It is filled either from the query string of a
 * callback URI or from seven positional values, and is read or changed through plain getters and
 * setters. Every field is kept as a String, the amount included, so no parsing or validation
 * happens here.
 */
package com.nhn.mgc.cpa.common.result;

import android.net.Uri;

public class CPAIssueResult {
	private String cpaId;
	private String appId;
	
	/**
	 * 지급된 금액
	 */
	private String givenAmount;
	
	/**
	 * CPA 타입
	 */
	private String cpaType;
	
	/**
	 * CPA 사용 방식
	 */
	private String cpaUsageType;
	
	/**
	 * CPA 제목
	 */
	private String cpaTitle;
	
	/**
	 * CPA 요약설명
	 */
	private String cpaSummary;

	/**
	 * getQueryParameter returns the decoded value, or null when a key is absent, so any field may
	 * be null. An opaque URI makes it throw UnsupportedOperationException.
	 */
	public CPAIssueResult(Uri uri) {
		this.cpaId = uri.getQueryParameter("cpaId");
		this.appId = uri.getQueryParameter("appId");
		this.givenAmount = uri.getQueryParameter("givenAmount");
		this.cpaType = uri.getQueryParameter("cpaType");
		this.cpaUsageType = uri.getQueryParameter("cpaUsageType");
		this.cpaTitle = uri.getQueryParameter("cpaTitle");
		this.cpaSummary = uri.getQueryParameter("cpaSummary");
	}
	
	/**
	 * Arguments are assigned in declaration order; since all are Strings, passing them out of
	 * order silently swaps fields.
	 */
	public CPAIssueResult(String cpaId, String appId, String givenAmount, String cpaType, String cpaUsageType, String cpaTitle,
			String cpaSummary) {
		this.cpaId = cpaId;
		this.appId = appId;
		this.givenAmount = givenAmount;
		this.cpaType = cpaType;
		this.cpaUsageType = cpaUsageType;
		this.cpaTitle = cpaTitle;
		this.cpaSummary = cpaSummary;
	}
	
	public String getAppId() {
		return appId;
	}

	public String getCpaId() {
		return cpaId;
	}

	public String getCpaSummary() {
		return cpaSummary;
	}

	public String getCpaTitle() {
		return cpaTitle;
	}

	public String getCpaType() {
		return cpaType;
	}

	public String getCpaUsageType() {
		return cpaUsageType;
	}

	public String getGivenAmount() {
		return givenAmount;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCpaId(String cpaId) {
		this.cpaId = cpaId;
	}

	public void setCpaSummary(String cpaSummary) {
		this.cpaSummary = cpaSummary;
	}

	public void setCpaTitle(String cpaTitle) {
		this.cpaTitle = cpaTitle;
	}

	public void setCpaType(String cpaType) {
		this.cpaType = cpaType;
	}

	public void setCpaUsageType(String cpaUsageType) {
		this.cpaUsageType = cpaUsageType;
	}

	public void setGivenAmount(String givenAmount) {
		this.givenAmount = givenAmount;
	}

}
