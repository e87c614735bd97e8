/*
 * Holds one friend entry as plain fields: two user ids, the user's and the friend's nicknames, a
 * profile image URL, and message-blocked and supported-device flags. Each setter stores its
 * argument unchanged and each getter returns it. Nothing is validated, so the strings may be null
 * and the flags read false until set.
 */
package com.callalin.mapleliven;

public class AppFriendInfo {
	
	private String hasApp_User_id;
	private String hasApp_talk_User_id;
	private String hasApp_NickName; //NickName
	private String hasApp_Profile_image_url;
	private String hasApp_Friend_nickName;
	private boolean hasApp_Message_blocked;
	private boolean hasApp_Supported_device;
	

	public String getHasApp_User_id() {
		return hasApp_User_id;
	}
	public void setHasApp_User_id(String hasApp_User_id) {
		this.hasApp_User_id = hasApp_User_id;
	}
	public String getHasApp_talk_User_id() {
		return hasApp_talk_User_id;
	}
	public void setHasApp_talk_User_id(String hasApp_talk_User_id) {
		this.hasApp_talk_User_id = hasApp_talk_User_id;
	}
	public String getHasApp_NickName() {
		return hasApp_NickName;
	}
	public void setHasApp_NickName(String hasApp_NickName) {
		this.hasApp_NickName = hasApp_NickName;
	}
	public String getHasApp_Profile_image_url() {
		return hasApp_Profile_image_url;
	}
	public void setHasApp_Profile_image_url(String hasApp_Profile_image_url) {
		this.hasApp_Profile_image_url = hasApp_Profile_image_url;
	}
	public String getHasApp_Friend_nickName() {
		return hasApp_Friend_nickName;
	}
	public void setHasApp_Friend_nickName(String hasApp_Friend_nickName) {
		this.hasApp_Friend_nickName = hasApp_Friend_nickName;
	}
	/**
	 * The boolean getters use a get prefix rather than is, so tools that expect JavaBean is-naming
	 * will not find them.
	 */
	public boolean getHasApp_Message_blocked() {
		return hasApp_Message_blocked;
	}
	public void setHasApp_Message_blocked(boolean hasApp_Message_blocked) {
		this.hasApp_Message_blocked = hasApp_Message_blocked;
	}
	public boolean getHasApp_Supported_device() {
		return hasApp_Supported_device;
	}
	public void setHasApp_Supported_device(boolean hasApp_supported_device) {
		this.hasApp_Supported_device = hasApp_supported_device;
	}

}
