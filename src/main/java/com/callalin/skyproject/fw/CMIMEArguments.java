/*
 * Holds arguments for text-field, text-view, clause-view, chat-note and channel calls in one
 * mutable object that callers fill through setters and read back through getters. The layout
 * setters share one rectangle (m_x, m_y, m_w, m_h), both text setters share m_text, and both
 * hiding setters share m_val. Each instance therefore keeps only the latest of those writes, and a
 * reader must take the values before the next setter reuses the slots. Nothing is validated:
 * strings and arrays are stored as passed, and null is accepted everywhere.
 */
package com.callalin.skyproject.fw;

import com.callalin.mapleliven.gp.Consts;

public class CMIMEArguments
{
	/**
	 * 서버명
	 */
	String			m_serverName;
	
	/**
	 * 길드명
	 */
	String			m_GuildName;
	
	/**
	 * 현재 채널명
	 */
	String			m_chanelName;
	
	/**
	 * 쪽지 보낸이
	 */
	String			m_sendUser;
	
	/**
	 * 쪽지 메시지 타입 정보
	 */
	Consts.ChatMessageType			chat_msgType;
	/**
	 * Same enum type as chat_msgType but a separate slot, written only by setMsgFrom;
	 * setChat_msgType leaves it unchanged.
	 */
	Consts.ChatMessageType			m_msgFrom;
	
	/**
	 * 쪽지 아이콘 정보
	 */
	Consts.ChatIconType			m_iconType;
	
	/**
	 * 쪽지 내용
	 */
	String			chat_message;
	
	/**
	 * 선택된 친구명
	 */
	String			m_selectedFriend;

	/**
	 * 선택된 친구명의 고유 인덱스
	 */
	int				m_selectedFriendIndex;
	
	/**
	 * 길드 상태
	 */
	int				m_GuildState;
	
	/**
	 * 그리는 좌표값 x
	 */
	int m_x;
	
	/**
	 * 그리는 좌표값 y
	 */
	int m_y;

	/**
	 * 그리는 좌표값 w
	 */
	int m_w;

	/**
	 * 그리는 좌표값 h
	 */
	int m_h;

	/**
	 * 패드 타입
	 */
	int m_padType;

	/**
	 * 폰드 사이즈
	 */
	int m_fontSize;
	
	/**
	 * 정렬 정보
	 */
	int m_alignment;

	/**
	 * 문자열
	 */
	String m_text;

	/**
	 * editText에서 index
	 */
	int m_nFieldIndex;

	/**
	 *  현재 터치한 좌표값
	 */
	int m_ntouchX;
	
	/**
	 *  현재 터치한 좌표값
	 */
	int m_ntouchY;
	
	/**
	 * 폰트 투명여부
	 */
	boolean m_fontTransparent;
	
	/**
	 * Written together with m_isByteCountLength only by setTextField and setTextFieldList, with
	 * the flag telling how this length is counted; setTextView leaves both at their earlier
	 * values.
	 */
	int m_strLength;
	
	boolean m_isByteCountLength;
	
	/**
	 * Shared by hidingTextField and hidingTextView, so get_val returns whichever was called last
	 * and keeps no record of which kind of view it was meant for.
	 */
	boolean			m_val;
	
	int				registerEditTextId;
	
	/**
	 * 채널 목록
	 */
	int			m_chanelNameList[];

	/**
	 * Written only by setClauseView and read through getID.
	 */
	int				m_id;
	
	/**
	 * The channel window rectangle is kept apart from m_x to m_h, so the layout setters that
	 * overwrite those slots do not disturb it.
	 */
	int				channel_x;

	int				channel_y;

	int				channel_w;

	int				channel_h;
	
	int				m_speakerCount;
	
	/**
	 * Set through setPeopleChannel and read through getPeoPleChannel, whose spelling differs; the
	 * array is kept by reference, not copied.
	 */
	int[] m_peoPleChannel;

	int m_channelTotalCount;
	
	int m_channelCount;
	
	public int getGuildState()
	{
		return m_GuildState;
	}

	public void setGuildState(int vGuildState)
	{
		m_GuildState = vGuildState;
	}
	
	public String getServerName()
	{
		return m_serverName;
	}
	
	public void setServerName(String vServerName)
	{
		m_serverName = vServerName;
	}
	
	public int getRegisterEditTextId()
	{
		return registerEditTextId;
	}

	public void setRegisterEditTextId(int id)
	{
		registerEditTextId = id;
	}
	
	/* 채널창 */
	public int getChannel_x() {
		return channel_x;
	}
	
	public void setChannel_x(int channel_x) {
		this.channel_x = channel_x;
	}
	
	public int getChannel_y() {
		return channel_y;
	}
	
	public void setChannel_y(int channel_y) {
		this.channel_y = channel_y;
	}
	
	public int getChannel_w() {
		return channel_w;
	}
	
	public void setChannel_w(int channel_w) {
		this.channel_w = channel_w;
	}
	
	public int getChannel_h() {
		return channel_h;
	}
	
	public void setChannel_h(int channel_h) {
		this.channel_h = channel_h;
	}
	
	public int getChannelTotalCount() {
		return m_channelTotalCount;
	}

	public void setChannelTotalCount(int channelTotalCount) {
		this.m_channelTotalCount = channelTotalCount;
	}
	
	public int getChannelCount() {
		return m_channelCount;
	}
	
	public void setChannelCount(int channelCount) {
		this.m_channelCount = channelCount;
	}

	public int[] getChanelNameList()
	{
		return m_chanelNameList;
	}
	
	
	/**
	 * Keeps the caller's array itself, so later changes the caller makes to it show through
	 * getChanelNameList.
	 */
	public void setChanelNameList(int[] vChanelList)
	{
		m_chanelNameList = vChanelList;
	}
	
	
	public int[] getPeoPleChannel() {
		return m_peoPleChannel;
	}
	
	public void setPeopleChannel(int[] peopple) {
		m_peoPleChannel = peopple;
	}
	
	public int getSpeakerCount()
	{
		return m_speakerCount;
		
	}
	
	public void setSpeakerCount(int v)
	{
		 m_speakerCount = v;
	}

	public String getGuildName()
	{
		return m_GuildName;
	}
	
	public void setGuildName(String vGuildname)
	{
		m_GuildName = vGuildname;
	}
	
	
	public String getChanelName()
	{
		return m_chanelName;
	}
	
	public void setChanelName(String vChanelName)
	{
		m_chanelName = vChanelName;
	}
	
	public void setSelectedFriend(String rSelectedFriend, int vIndex)
	{
		// Name and index are only ever set together here; there is no setter for either one alone.
		m_selectedFriend = rSelectedFriend;
		m_selectedFriendIndex = vIndex;
	}

	public String getSelectedFriend()
	{
		return m_selectedFriend;
	}

	public int getSelectedFriendIndex()
	{
		return m_selectedFriendIndex;
	}

	public Consts.ChatMessageType getChat_msgType() {
		return chat_msgType;
	}

	public void setChat_msgType(Consts.ChatMessageType chat_msgType) {
		this.chat_msgType = chat_msgType;
	}

	public String getChat_message() {
		return chat_message;
	}

	public void setChat_message(String chat_message) {
		this.chat_message = chat_message;
	}
	
	/**
	 * TextField 위치 설정
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param fontSize
	 * @param alignment
	 * @param fontTransparent
	 */
	public void setTextField(int x, int y, int w, int h, int padType, int fontSize, int alignment, boolean fontTransparent, int strLength, boolean isByteCountLength)
	{
		// Overwrites the shared rectangle but leaves m_nFieldIndex as it was, unlike
		// setTextFieldList.
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
		
		m_padType = padType;
		m_fontSize = fontSize;
		m_alignment = alignment;
		
		m_fontTransparent = fontTransparent;
		
		m_strLength = strLength;
		
		m_isByteCountLength 		= isByteCountLength;
	}
	
	/**
	 * @param index
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param padType
	 * @param fontSize
	 * @param alignment
	 * @param fontTransparent
	 * @param strLength
	 */
	public void setTextFieldList(int index, int x, int y, int w, int h, int padType, int fontSize, int alignment, boolean fontTransparent, int strLength, boolean isByteCountLength)
	{
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
		m_padType = padType;
		
		m_fontSize = fontSize;
		m_alignment = alignment;
		
		m_fontTransparent = fontTransparent;
		
		m_strLength = strLength;
		
		m_isByteCountLength 		= isByteCountLength;
		
		// This is the only step setTextFieldList adds over setTextField; setFieldIndex can later
		// change this index on its own.
		m_nFieldIndex = index;
	}
	
	public void setTouch(int x, int y)
	{
		m_ntouchX = x;
		m_ntouchY = y;
	}
	
	public void setTextFieldText(String text)
	{
		m_text = text;
	}
	
	public void setFieldIndex(int nIndex)
	{
		m_nFieldIndex = nIndex;
	}
	
	/**
	 * TextField 보이기 여부
	 * @param val
	 */
	public void hidingTextField(boolean val)
	{
		m_val = val;
	}
	
	/**
	 * TextView 위치 설정
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param fontSize
	 * @param alignment
	 */
	public void setTextView(int x, int y, int w, int h, int fontSize, int alignment)
	{
		// Only the rectangle, font size and alignment change; m_padType, m_fontTransparent,
		// m_strLength and m_isByteCountLength keep what an earlier setTextField call stored.
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
		
		m_fontSize = fontSize;
		m_alignment = alignment;
	}
	
	/**
	 * TextView 문자열 설정
	 * @param text
	 */
	public void setTextViewText(String text)
	{
		// Writes the same m_text slot as setTextFieldText.
		m_text = text;
	}
	
	/**
	 * 문자열 길이 표시 위치 설정
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void setLengthViewPos(int x, int y, int w, int h)
	{
		// Touches the rectangle alone, so font size and alignment from an earlier setter stay in
		// place.
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
	}
	
	/**
	 * TextView 보이기 여부
	 * @param val
	 */
	public void hidingTextView(boolean val)
	{
		m_val = val;
	}
	
	public void setClauseView(int id, int x, int y, int w, int h)
	{
		// For example, setClauseView(7, 10, 20, 100, 30) followed by setLengthViewPos(0, 0, 50,
		// 10) leaves getID at 7 but makes getX 0 and getW 50.
		m_id = id;
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
	}
	
	public int getTouchX() {
		return m_ntouchX;
	}
	
	public int getTouchY() {
		return m_ntouchY;
	}
	
	public int getID() {
		return m_id;
	}
	
	public int getX() {
		return m_x;
	}

	public int getY() {
		return m_y;
	}

	public int getW() {
		return m_w;
	}

	public int getH() {
		return m_h;
	}
	
	public int get_fontSize() {
		return m_fontSize;
	}

	public int get_alignment() {
		return m_alignment;
	}
	
	public int getPadType()
	{
		return m_padType;
	}
	
	public int get_fieldIndex() {
		
		return m_nFieldIndex;
	}

	public boolean get_val() {
		return m_val;
	}

	public String get_text() {
		return m_text;
	}
	
	public boolean get_fontTransparent() {
		return m_fontTransparent;
	}
	
	public int get_strLength() {
		return m_strLength;
	}
	
	public boolean get_isLengthIsByteCount() {
		return m_isByteCountLength;
	}
	
	public void setSendUser(String rSendUser)
	{
		m_sendUser = rSendUser;
	}

	public String getSendUser()
	{
		return m_sendUser;
	}
	
	public void setMsgFrom(Consts.ChatMessageType rMsgFrom)
	{
		m_msgFrom = rMsgFrom;
	}
	
	public Consts.ChatMessageType getMsgFrom()
	{
		return m_msgFrom;
	}
	
	public void setIcon(Consts.ChatIconType rIconType)
	{
		m_iconType = rIconType;
	}

	public Consts.ChatIconType getIcon()
	{
		return m_iconType;
	}
}
