package com.callalin.mapleliven.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.gp.Consts.ChatIconType;
import com.callalin.mapleliven.gp.Consts.ChatMessageType;
import com.callalin.mapleliven.gp.CustomKeyboard;
import com.callalin.skyproject.fw.CMEditText;
import com.callalin.skyproject.fw.CMEditText.OnBackPressListener;
import com.callalin.skyproject.fw.CMScrollView;
import com.callalin.skyproject.jni.Natives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChattingView extends RelativeLayout {

	public Button btn_send;
	public ImageButton btnChatScreenOnOff;
	public FrameLayout mainFrameLayOut;
	public static LinearLayout chatHeadLayOut;
	public LinearLayout chatBodyLayOut;
	public Boolean isReduce = true;
	public int origineHeight = 0;
	public int reduceHeight = 0;
	public String targetNickName = null;
	public View view;
	public static Activity m_Activity;
	public static LinearLayout chattingLayout;

	static int draw9_chat_tabbox;
	static int nick_name;
	static int ingame_chatting_tab_on;
	static int ingame_chatting_txt_01;
	static int ingame_chatting_txt_02;
	static int ingame_chatting_txt_03;
	static int ingame_chatting_txt_04;
	static int ingame_chatting_txt_05;
	static int ingame_chatting_txt_06;
	static int ingame_chatting_txt_11;
	static int ingame_chatting_txt_22;
	static int ingame_chatting_txt_33;
	static int ingame_chatting_txt_44;
	static int ingame_chatting_txt_55;
	static int ingame_chatting_txt_66;
	public static CustomKeyboard mCustomKeyboard;
	public static ImageButton btnTabGeneral, btnTabScreat, btnTabParty, btnTabGuild, btnTabAll, btnChannelList;
	public static ImageView txtTabGeneral, txtTabScreat, txtTabParty, txtTabGuild, txtTabAll, txtTabChannelList;
	public static String selectedFriendNick = null;
	public static int selectedFriendIndex = 0;
	public static String guildName = null;
	public static int guildState = -1;
	public static String chanelName = null;
	public static int speakerCount = 0;
	public static Boolean isGeneral = true;
	public static Boolean isScreat = false;
	public static Boolean isGuild = false;
	public static Boolean isAll = false;
	public static Boolean isParty = false;
	public static Boolean isChanelChange = false;
	public static Boolean isNickNameChange = false;
	
	public static Boolean IsChannelListView = false;
	public static Boolean isDungeon = false;

	public static LinearLayout chatScrollViewLayOut;
	public static CMScrollView chatScrollView;

	public static String[] generalTotalMsg = null;
	public static String[] screatTotalMsg = null;
	public static String[] guildTotalMsg = null;
	public static String[] alllTotalMsg = null;
	public static String[] partyTotalMsg = null;
	public static List<String> TotalMsgList = Collections.synchronizedList( new ArrayList<String>() );
	
	public static int generalTotalMsgLineNumber = 0;
	public static int screatTotalMsgLineNumber = 0;
	public static int guildTotalMsgLineNumber = 0;
	public static int alllTotalMsgLineNumber = 0;
	public static int partyTotalMsgLineNumber = 0;

	public static ImageView gapHeaderImage;
	public TextView txtChanelNanem;
	public ImageButton btnChatExit;
	public ImageView imgChatExit;
	int btn_chat_general, btn_chat_general_txt, btn_chat_screat,
			btn_chat_screat_txt, btn_chat_party, btn_chat_party_txt,
			btn_chat_guild, btn_chat_guild_txt, btn_chat_all, btn_chat_all_txt,
			btn_channel_list, btn_channel_list_txt, txt_chanel_Name, btn_chat_exit,
			img_chat_exit, gap_header;

	public LinearLayout chatImgUpDownLayOut;
	public ImageView chatImgUp;
	public ImageView chatImgDown;
	int chat_img_upDown_layOut, img_up, img_down, chat_scroll_view,
			scrollLayout, layOutParty, layOutGuild, layOutChannel;

	public static int requestRowCount = 40;
	public static int pageCount = 0;
	public static int totalCount = 0;
	public static int rowCount = 0;
	public static int totalPage = 0;

	public static int[] channelName;
	public static int[] peopleChannel;

	public static int ChatMaxCount = 50;
	public static int ChatFullCount = 60;

	public static String DEBUG = "CHATTING";

	public static Boolean isVisibleGuildTab = true;
	public static Boolean isVisiblePartyTab = true;

	public static Thread sendMessageThread;

	public static FrameLayout partyTabLayout;
	public static FrameLayout guildTabLayout;
	public static FrameLayout channelTabLayout;

	public static LinearLayout chatFootLayOut;

	public static ImageView img_speaker;
	public static ImageView img_speaker_add;
	public static TextView txt_options;
	public static TextView txt_token;
	public static CMEditText ed_msg;
	public static TextView txt_all_chat_status;

	int all_chat_status;
	int layout_footer;
	int btn_option;
	int img_all_speaker;
	int img_all_add;
	int txt_option_text;
	int txt_option_token;
	int ed_msg_;

	public Button btnOption;
	public ImageButton btnLockOpen;
	public ImageView imgChatLockOpen;

	public ImageButton btnAllChatOnOff;
	public ImageView imgChatAllOnOff;
	
	int btn_chat_lockOpen ;
	int img_chat_lockOpen ;
	int btn_chat_allOnOff ;
	int img_chat_allOnOff ;
	public int chat_lock ;
	public int chat_open ;
	public int all_chat_Off ;
	public int all_chat_On ;

	public static String[] serverList = null;
	public static String currentServerName = null;
	public static String currentPortName = null;
	public static boolean isChangeServer = false;

	public static boolean allChatOnOff = false;
	public static Boolean isLock = true;
	public static boolean ListMsgOn = true;
	public static Rect m_rect = null;
	

	public ChattingView(Context context,
			Activity mainActivity, View c_view) {
		super(context);
		view = c_view;
		m_Activity = mainActivity;
		chattingLayout = (LinearLayout) view.findViewById(mainActivity
				.getResources().getIdentifier("chat_layOut", "id",
						mainActivity.getPackageName()));
		
		int chat_head_layOut = mainActivity.getResources().getIdentifier(
				"chattingLayout_head", "id", mainActivity.getPackageName());
		chatHeadLayOut = (LinearLayout) view.findViewById(chat_head_layOut);
		btn_chat_general = mainActivity.getResources().getIdentifier(
				"btn_chat_general", "id", mainActivity.getPackageName());
		btn_chat_general_txt = mainActivity.getResources().getIdentifier(
				"btn_chat_general_txt", "id", mainActivity.getPackageName());
		btn_chat_screat = mainActivity.getResources().getIdentifier(
				"btn_chat_screat", "id", mainActivity.getPackageName());
		btn_chat_screat_txt = mainActivity.getResources().getIdentifier(
				"btn_chat_screat_txt", "id", mainActivity.getPackageName());
		btn_chat_party = mainActivity.getResources().getIdentifier(
				"btn_chat_party", "id", mainActivity.getPackageName());
		btn_chat_party_txt = mainActivity.getResources().getIdentifier(
				"btn_chat_party_txt", "id", mainActivity.getPackageName());
		btn_chat_guild = mainActivity.getResources().getIdentifier(
				"btn_chat_guild", "id", mainActivity.getPackageName());
		btn_chat_guild_txt = mainActivity.getResources().getIdentifier(
				"btn_chat_guild_txt", "id", mainActivity.getPackageName());
		btn_chat_all = mainActivity.getResources().getIdentifier("btn_chat_all",
				"id", mainActivity.getPackageName());
		btn_chat_all_txt = mainActivity.getResources().getIdentifier(
				"btn_chat_all_txt", "id", mainActivity.getPackageName());
		btn_channel_list = mainActivity.getResources().getIdentifier(
				"btn_channel_list", "id", mainActivity.getPackageName());
		btn_channel_list_txt = mainActivity.getResources().getIdentifier(
				"btn_chat_channel_txt", "id", mainActivity.getPackageName());
		txt_chanel_Name = mainActivity.getResources().getIdentifier(
				"txt_chanel_Name", "id", mainActivity.getPackageName());
		btn_chat_exit = mainActivity.getResources().getIdentifier("btn_chat_exit",
				"id", mainActivity.getPackageName());
		img_chat_exit = mainActivity.getResources().getIdentifier("img_chat_exit",
				"id", mainActivity.getPackageName());
		gap_header = mainActivity.getResources().getIdentifier("gap_header", "id",
				mainActivity.getPackageName());

		btnTabGeneral = (ImageButton) view.findViewById(btn_chat_general);
		txtTabGeneral = (ImageView) view.findViewById(btn_chat_general_txt);
		btnTabScreat = (ImageButton) view.findViewById(btn_chat_screat);
		txtTabScreat = (ImageView) view.findViewById(btn_chat_screat_txt);
		btnTabParty = (ImageButton) view.findViewById(btn_chat_party);
		txtTabParty = (ImageView) view.findViewById(btn_chat_party_txt);
		btnTabGuild = (ImageButton) view.findViewById(btn_chat_guild);
		txtTabGuild = (ImageView) view.findViewById(btn_chat_guild_txt);
		btnTabAll = (ImageButton) view.findViewById(btn_chat_all);
		txtTabAll = (ImageView) view.findViewById(btn_chat_all_txt);
		txtTabChannelList = (ImageView) view.findViewById(btn_channel_list_txt);
		btnChannelList = (ImageButton) view.findViewById(btn_channel_list);
		txtChanelNanem = (TextView) view.findViewById(txt_chanel_Name);
		btnChatExit = (ImageButton) view.findViewById(btn_chat_exit);
		imgChatExit = (ImageView) view.findViewById(img_chat_exit);
		gapHeaderImage = (ImageView) view.findViewById(gap_header);

		chat_img_upDown_layOut = mainActivity
				.getResources()
				.getIdentifier("chat_img_upDown_layOut", "id",
						mainActivity.getPackageName());
		img_up = mainActivity.getResources().getIdentifier("img_up", "id",
				mainActivity.getPackageName());
		img_down = mainActivity.getResources().getIdentifier("img_down", "id",
				mainActivity.getPackageName());
		chat_scroll_view = mainActivity.getResources().getIdentifier(
				"chat_scroll_view", "id", mainActivity.getPackageName());
		scrollLayout = mainActivity.getResources().getIdentifier("scrollLayout",
				"id", mainActivity.getPackageName());

		layOutParty = mainActivity.getResources().getIdentifier(
				"layout_party_tab", "id", mainActivity.getPackageName());
		layOutGuild = mainActivity.getResources().getIdentifier(
				"layout_guild_tab", "id", mainActivity.getPackageName());

		layOutChannel = mainActivity.getResources().getIdentifier(
				"layout_channel_tab", "id", mainActivity.getPackageName());
		partyTabLayout = (FrameLayout) view.findViewById(layOutParty);
		guildTabLayout = (FrameLayout) view.findViewById(layOutGuild);
		channelTabLayout = (FrameLayout) view.findViewById(layOutChannel);
		
		chatImgUpDownLayOut = (LinearLayout) view
				.findViewById(chat_img_upDown_layOut);
		chatImgUp = (ImageView) view.findViewById(img_up);
		chatImgDown = (ImageView) view.findViewById(img_down);
		chatScrollView = (CMScrollView) view.findViewById(chat_scroll_view);
		chatScrollViewLayOut = (LinearLayout) view.findViewById(scrollLayout);

		all_chat_status = mainActivity.getResources().getIdentifier("all_chat_status","id", mainActivity.getPackageName());
		layout_footer = mainActivity.getResources().getIdentifier("chattingLayout_foot", "id", mainActivity.getPackageName());
		btn_option = mainActivity.getResources().getIdentifier("btn_option", "id", mainActivity.getPackageName());
		img_all_speaker = mainActivity.getResources().getIdentifier("img_all_speaker", "id", mainActivity.getPackageName());
		img_all_add = mainActivity.getResources().getIdentifier("img_all_add", "id", mainActivity.getPackageName());
		txt_option_text = mainActivity.getResources().getIdentifier("txt_option_text", "id", mainActivity.getPackageName());
		txt_option_token = mainActivity.getResources().getIdentifier("txt_option_token", "id", mainActivity.getPackageName());
		ed_msg_ = mainActivity.getResources().getIdentifier("ed_msg", "id",	mainActivity.getPackageName());
		btn_chat_lockOpen = mainActivity.getResources().getIdentifier("btn_chat_lockOpen", "id", mainActivity.getPackageName());
		img_chat_lockOpen = mainActivity.getResources().getIdentifier("img_chat_lockOpen", "id", mainActivity.getPackageName());
		btn_chat_allOnOff = mainActivity.getResources().getIdentifier("btn_chat_allOnOff", "id", mainActivity.getPackageName());
		img_chat_allOnOff = mainActivity.getResources().getIdentifier("img_chat_allOnOff", "id", mainActivity.getPackageName());
		
		chatFootLayOut = (LinearLayout) view.findViewById(layout_footer);
		btnOption = (Button) view.findViewById(btn_option);

		img_speaker = (ImageView) view.findViewById(img_all_speaker);
		img_speaker_add = (ImageView) view.findViewById(img_all_add);
		txt_options = (TextView) view.findViewById(txt_option_text);
		txt_token = (TextView) view.findViewById(txt_option_token);
		ed_msg = (CMEditText) view.findViewById(ed_msg_);
		txt_all_chat_status = (TextView)view.findViewById(all_chat_status);
		
		btnLockOpen = (ImageButton)view.findViewById(btn_chat_lockOpen);
		imgChatLockOpen = (ImageView)view.findViewById(img_chat_lockOpen);

		btnAllChatOnOff = (ImageButton)view.findViewById(btn_chat_allOnOff);
		imgChatAllOnOff = (ImageView)view.findViewById(img_chat_allOnOff);
		
		// Swallow touches so they don't reach views behind the chat panel
		chattingLayout.setOnTouchListener( new OnTouchListener()	{
			@Override
			public boolean onTouch(View v, 	MotionEvent e)	{	
				return true;
			}	

		}	);


		ed_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					sendData();
					if (!isLock) {
						
						ViewController.GetInstens().hideChattingView();
						Natives.SetChattingViewOff(true);
					}
				}
				return false;
			}
		});
		ed_msg.setOnBackPressListener(onBackPressListener);
		
		Natives.SetChatingType(0);
		
		ingame_chatting_tab_on = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_tab_on_", "drawable",
						mainActivity.getPackageName());

		
		chat_lock = mainActivity.getResources().getIdentifier("chat_lock","drawable",mainActivity.getPackageName());
		chat_open = mainActivity.getResources().getIdentifier("chat_open","drawable",mainActivity.getPackageName());
		all_chat_Off = mainActivity.getResources().getIdentifier("all_chat_off","drawable",mainActivity.getPackageName());
		all_chat_On = mainActivity.getResources().getIdentifier("all_chat_on","drawable",mainActivity.getPackageName());
		
		if (isGeneral == true) {
			btnTabGeneral.setBackgroundResource(ingame_chatting_tab_on);
		} else if (isScreat == true) {
			btnTabScreat.setBackgroundResource(ingame_chatting_tab_on);
		} else if (isParty == true) {
			btnTabParty.setBackgroundResource(ingame_chatting_tab_on);
		} else if (isGuild == true) {
			btnTabGuild.setBackgroundResource(ingame_chatting_tab_on);
		} else if (isAll == true) {
			btnTabAll.setBackgroundResource(ingame_chatting_tab_on);
		}
		
		if(isLock){
			imgChatLockOpen.setBackgroundResource(chat_lock);
		}
		else{
			imgChatLockOpen.setBackgroundResource(chat_open);
		}
		

		if(allChatOnOff){
			imgChatAllOnOff.setBackgroundResource(all_chat_On);
			txt_all_chat_status.setText("확성기가 켜진상태입니다.");
		}
		else{
			imgChatAllOnOff.setBackgroundResource(all_chat_Off);
			txt_all_chat_status.setText("확성기가 꺼진상태입니다.");
		}
		txt_all_chat_status.setVisibility(View.GONE);
		
		btnChannelList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(5);
			}
		});
		

		btnLockOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isLock = !isLock;
				if(isLock){
					imgChatLockOpen.setBackgroundResource(chat_lock);
				}
				else{
					imgChatLockOpen.setBackgroundResource(chat_open);
				}
				
			}
		});
		
		
		btnAllChatOnOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAll && !isGeneral){
					allChatOnOff = !allChatOnOff;
					if(allChatOnOff){
						imgChatAllOnOff.setBackgroundResource(all_chat_On);
						txt_all_chat_status.setText("확성기가 켜진상태입니다.");
					}
					else{
						imgChatAllOnOff.setBackgroundResource(all_chat_Off);
						txt_all_chat_status.setText("확성기가 꺼진상태입니다.");
					}
				}
				
			}
		});


		btnChatExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (IsChannelListView) {
					changeType(0);
				} else {
					ed_msg.setText("");
					view.setVisibility(View.GONE);
					Natives.SetChattingViewOff(true);
				}
			}
		});
		btnOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(!isGeneral && isScreat){
					isNickNameChange = true;
					Natives.ShowFriendList();
				}
			}
		});

		draw9_chat_tabbox = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_tab_button_", "drawable",
						mainActivity.getPackageName());

		ingame_chatting_txt_01 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_01_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_02 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_02_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_03 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_03_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_04 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_04_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_05 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_05_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_06 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_06_", "drawable",
						mainActivity.getPackageName());

		ingame_chatting_txt_11 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_11_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_22 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_22_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_33 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_33_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_44 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_44_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_55 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_55_", "drawable",
						mainActivity.getPackageName());
		ingame_chatting_txt_66 = mainActivity
				.getResources()
				.getIdentifier("ingame_chatting_txt_66_", "drawable",
						mainActivity.getPackageName());

		nick_name = mainActivity.getResources().getIdentifier("nick_name",
				"string", mainActivity.getPackageName());

		btnTabGeneral.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeType(0);
			}
		});
		btnTabScreat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeType(1);
			}
		});
		btnTabParty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeType(2);
			}
		});
		btnTabGuild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(3);
			}
		});
		btnTabAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(4);

			}
		});

		chatScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		
	}

	public static void containMessage(

		String user,
		String addMsg, 
		ChatMessageType targetTabType,
		ChatMessageType msgType, 
		ChatMessageType chatMessageType,
		ChatIconType chatIconType
		
	 ) {	
		msgCaluatorList(
				user,
				addMsg,
				targetTabType,
				msgType,
				chatMessageType, 
				chatIconType
				);
	}

	static final String HISTORY_SEPARATOR = "\u001F";

	public static void msgCaluatorList(
			String user,
			String addMsg,
			ChatMessageType targetTabType,
			ChatMessageType msgType,
			ChatMessageType chatMessageType,
			ChatIconType chatIconType 
			 ) {
		if(TotalMsgList == null ){
			TotalMsgList = new ArrayList<String>();
			TotalMsgList.clear();
		}
		
		// Stored as user, message, type, fromType and icon joined by HISTORY_SEPARATOR (a control
		// character no nickname or message holds); split again when a tab is rebuilt
		String InMsg = user + HISTORY_SEPARATOR + addMsg + HISTORY_SEPARATOR + msgType + HISTORY_SEPARATOR +  chatMessageType + HISTORY_SEPARATOR + chatIconType;
		TotalMsgList.add(InMsg);
		
		// Drop the oldest 10 entries once the history is full
		if((TotalMsgList.size() - 1) >= 60) {
			synchronized(TotalMsgList){
				for(int i = 0 ; i < 10 ; i++) {
					try{
						TotalMsgList.remove(0);
					}catch ( Exception e ){
						TotalMsgList.clear();
						break;
					}
				}
			}
		}
	}

	public static String arrayJoin(String glue, String[] array) {
		String result = "";

		for (int i = 0; i < array.length; i++) {
			result += array[i];
			if (i < array.length - 1)
				result += glue;
		}
		return result;
	}

		private void didBackPressOnEditText( int keyCode ) {
			if (keyCode == 4){
				ed_msg.setText("");
			}
		}

	private OnBackPressListener	onBackPressListener	= 	new	OnBackPressListener() 	{
		@Override
		public void onBackPress( int keyCode )	{
			didBackPressOnEditText( keyCode );	
		}	
	};	
	
	
	
	public static void changeType(int type) {

		int defaultMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("defaultMsgcolor", "color",m_Activity.getPackageName()));
		ed_msg.setTextColor(defaultMsgcolor);
		txt_options.setTextColor(defaultMsgcolor);
		txt_token.setVisibility(View.VISIBLE);
		if(type == 1 && selectedFriendNick == null || type == 4 || type == 5)
		{
			int layOutParty = m_Activity.getResources().getIdentifier("option_layout", "id", m_Activity.getPackageName());
			int layOutGuild = m_Activity.getResources().getIdentifier("ed_text_layout", "id", m_Activity.getPackageName());
			FrameLayout partyTabLayout = (FrameLayout)chatFootLayOut.findViewById(layOutParty);
			FrameLayout guildTabLayout = (FrameLayout)chatFootLayOut.findViewById(layOutGuild);
			partyTabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.15f));
			guildTabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.6925f));
		}
		
		int id_allChatLayout = m_Activity.getResources().getIdentifier("layout_all_chat_on_off", "id",m_Activity.getPackageName());
		FrameLayout	allChatOptionView	=(FrameLayout)chatFootLayOut.findViewById(id_allChatLayout);
		if(type == 0 || type == 4 ){
			int footerBackground = m_Activity.getResources().getIdentifier("ingame_chatting_underbar", "drawable",m_Activity.getPackageName());
			chatFootLayOut.setBackgroundResource(footerBackground);
			allChatOptionView.setVisibility(View.INVISIBLE);
		}
		else{
			int footerBackground = m_Activity.getResources().getIdentifier("ingame_chatting_underbar_1", "drawable",m_Activity.getPackageName());
			chatFootLayOut.setBackgroundResource(footerBackground);
			allChatOptionView.setVisibility(View.VISIBLE);
		}
		if(type == 5){
			ed_msg.setCursorVisible(false);
		}
		else{
			ed_msg.setCursorVisible(true);
		}
		
		switch (type) {
		
		case 0:

			if (!isGeneral) {
				txt_all_chat_status.setVisibility(View.GONE);
				Natives.SetChatingType(0);
				btnTabGeneral.setBackgroundResource(ingame_chatting_tab_on);
				txtTabGeneral.setImageResource(ingame_chatting_txt_11);
				img_speaker.setVisibility(View.GONE);
				img_speaker_add.setVisibility(View.GONE);

				if (isScreat) {
					btnTabScreat.setBackgroundResource(draw9_chat_tabbox);
					txtTabScreat.setImageResource(ingame_chatting_txt_02);
					isScreat = false;
				}
				if (isGuild) {
					
					if(guildState != 0 && guildState != 3){
						btnTabGuild.setBackgroundResource(draw9_chat_tabbox);
						txtTabGuild.setImageResource(ingame_chatting_txt_03);
					}
					isGuild = false;
				}
				if (isAll) {
					btnTabAll.setBackgroundResource(draw9_chat_tabbox);
					txtTabAll.setImageResource(ingame_chatting_txt_04);
					isAll = false;
				}
				if (isParty) {
					if(isDungeon)
					{
						btnTabParty.setBackgroundResource(draw9_chat_tabbox);
						txtTabParty.setImageResource(ingame_chatting_txt_05);
					}

					isParty = false;
				}
				
				if (IsChannelListView) {
					btnChannelList.setBackgroundResource(draw9_chat_tabbox);
					txtTabChannelList.setImageResource(ingame_chatting_txt_06);
					removeChannelView();
				}

				isGeneral = true;
				txt_options.setVisibility(View.VISIBLE);
				txt_options.setText("@All");

				removeScorllChild();

				
				if(TotalMsgList != null) {
					synchronized(TotalMsgList){
						for(String msg :TotalMsgList){
							try{
								String msgObject[] = msg.split(HISTORY_SEPARATOR);
								addText(
										 msgObject[0]
										,msgObject[1] 
										,ChatMessageType.valueOf(msgObject[2]) 
										,ChatMessageType.valueOf(msgObject[3]) 
										,ChatIconType.valueOf(msgObject[4]) 
										);
								}
								catch(Exception e)
								{
									
								}
							}
					}
				}

			}
			break;
		case 1:

			if (!isScreat) {
				txt_all_chat_status.setVisibility(View.VISIBLE);
				Natives.SetChatingType(1);
				btnTabScreat.setBackgroundResource(ingame_chatting_tab_on);
				txtTabScreat.setImageResource(ingame_chatting_txt_22);
				int friendIcon = m_Activity.getResources().getIdentifier("ingame_chatting_friend", "drawable",m_Activity.getPackageName()); 
				img_speaker.setImageResource(friendIcon);
				img_speaker.setVisibility(View.VISIBLE);
				
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_speaker.getLayoutParams();

				params.gravity = Gravity.CENTER_VERTICAL;
				params.width = (int) (53.0f * MapleLive.scaleDensity + 0.5);
				params.height  = (int) (29.0f * MapleLive.scaleDensity + 0.5);
				
				img_speaker.setLayoutParams(params);
				

				img_speaker_add.setVisibility(View.GONE);
				

				if (isGeneral) {
					btnTabGeneral.setBackgroundResource(draw9_chat_tabbox);
					txtTabGeneral.setImageResource(ingame_chatting_txt_01);
					isGeneral = false;
				}
				if (isGuild) {
					if(guildState != 0 && guildState != 3){
						btnTabGuild.setBackgroundResource(draw9_chat_tabbox);
						txtTabGuild.setImageResource(ingame_chatting_txt_03);
					}
					isGuild = false;
				}	
				if (isAll) {
					btnTabAll.setBackgroundResource(draw9_chat_tabbox);
					txtTabAll.setImageResource(ingame_chatting_txt_04);
					isAll = false;
				}
				if (isParty) {
					if(isDungeon)
					{
						btnTabParty.setBackgroundResource(draw9_chat_tabbox);
						txtTabParty.setImageResource(ingame_chatting_txt_05);
					}
					isParty = false;
				}

				if (IsChannelListView) {
					btnChannelList.setBackgroundResource(draw9_chat_tabbox);
					txtTabChannelList.setImageResource(ingame_chatting_txt_06);
					removeChannelView();
				}

				isScreat = true;

				int scretMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("scretMsgcolor", "color",m_Activity.getPackageName()));
				ed_msg.setTextColor(scretMsgcolor);

				if(selectedFriendNick != null){
					
					img_speaker.setVisibility(View.GONE);
					txt_options.setVisibility(View.VISIBLE);
					txt_options.setTextColor(scretMsgcolor);
					
					
					txt_options.setText("@" + selectedFriendNick);

					
				}
				else{
					txt_options.setVisibility(View.GONE);
				}
				removeScorllChild();

				
				if(TotalMsgList != null) {
					synchronized(TotalMsgList){
						for(String msg :TotalMsgList){
							try{
								String msgObject[] = msg.split(HISTORY_SEPARATOR);
								
								ChatMessageType msgType = ChatMessageType.valueOf(msgObject[2]);
								ChatMessageType msgTypeFrom = ChatMessageType.valueOf(msgObject[3]);
								
								if(msgType == ChatMessageType.SECREAT || msgTypeFrom == ChatMessageType.ERROR || ( msgType == ChatMessageType.ALL && allChatOnOff ))
								{
									addText(
											 msgObject[0]
											,msgObject[1] 
											,ChatMessageType.valueOf(msgObject[2]) 
											,ChatMessageType.valueOf(msgObject[3]) 
											,ChatIconType.valueOf(msgObject[4]) 
									);
								}
							}
							catch(Exception e){
								
							}
						}
					}
					
				}
				

			}
			break;
		case 2:

			if (!isParty) {
				txt_all_chat_status.setVisibility(View.VISIBLE);
				if(isDungeon)
				{
					Natives.SetChatingType(2);
					btnTabParty.setBackgroundResource(ingame_chatting_tab_on);
					txtTabParty.setImageResource(ingame_chatting_txt_55);
					
					img_speaker.setVisibility(View.GONE);
					img_speaker_add.setVisibility(View.GONE);
					
					
					

					if (isGeneral) {
						btnTabGeneral.setBackgroundResource(draw9_chat_tabbox);
						txtTabGeneral.setImageResource(ingame_chatting_txt_01);
						isGeneral = false;
					}
					if (isScreat) {
						btnTabScreat.setBackgroundResource(draw9_chat_tabbox);
						txtTabScreat.setImageResource(ingame_chatting_txt_02);
						isScreat = false;
					}
					if (isGuild) {
						if(guildState != 0 && guildState != 3){
							btnTabGuild.setBackgroundResource(draw9_chat_tabbox);
							txtTabGuild.setImageResource(ingame_chatting_txt_03);
						}
						isGuild = false;
					}
					if (isAll) {
						btnTabAll.setBackgroundResource(draw9_chat_tabbox);
						txtTabAll.setImageResource(ingame_chatting_txt_04);
						isAll = false;
					}
					if (IsChannelListView) {
						btnChannelList.setBackgroundResource(draw9_chat_tabbox);
						txtTabChannelList.setImageResource(ingame_chatting_txt_06);
						removeChannelView();
					}

					isParty = true;

					int partyMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("partyMsgcolor", "color",m_Activity.getPackageName()));
					ed_msg.setTextColor(partyMsgcolor);
					
					txt_options.setTextColor(partyMsgcolor);
					txt_options.setText("@Party");
					txt_options.setVisibility(View.VISIBLE);

					removeScorllChild();
					
					if(TotalMsgList != null) {
						synchronized(TotalMsgList){
							for(String msg :TotalMsgList){
								try{
									String msgObject[] = msg.split(HISTORY_SEPARATOR);
									
									ChatMessageType msgType = ChatMessageType.valueOf(msgObject[2]);
									ChatMessageType msgTypeFrom = ChatMessageType.valueOf(msgObject[3]);
									
									if(msgType == ChatMessageType.PARTY || msgTypeFrom == ChatMessageType.ERROR || ( msgType == ChatMessageType.ALL && allChatOnOff ))
									{
										addText(
												 msgObject[0]
												,msgObject[1] 
												,ChatMessageType.valueOf(msgObject[2]) 
												,ChatMessageType.valueOf(msgObject[3]) 
												,ChatIconType.valueOf(msgObject[4]) 
										);
									}
								}
								catch(Exception e){
									
								}
							}
						}
					}

				}
			}
			break;
		case 3:

			if (!isGuild) {
				txt_all_chat_status.setVisibility(View.VISIBLE);
				Natives.SetChatingType(3);
				
				if(guildState != 0 && guildState != 3){

					btnTabGuild.setBackgroundResource(ingame_chatting_tab_on);
					txtTabGuild.setImageResource(ingame_chatting_txt_33);

					img_speaker.setVisibility(View.GONE);
					img_speaker_add.setVisibility(View.GONE);

					if (isGeneral) {
						btnTabGeneral.setBackgroundResource(draw9_chat_tabbox);
						txtTabGeneral.setImageResource(ingame_chatting_txt_01);
						isGeneral = false;
					}
					if (isScreat) {
						btnTabScreat.setBackgroundResource(draw9_chat_tabbox);
						txtTabScreat.setImageResource(ingame_chatting_txt_02);
						isScreat = false;
					}
					if (isAll) {
						btnTabAll.setBackgroundResource(draw9_chat_tabbox);
						txtTabAll.setImageResource(ingame_chatting_txt_04);
						isAll = false;
					}
					if (isParty) {
						if(isDungeon)
						{
							btnTabParty.setBackgroundResource(draw9_chat_tabbox);
							txtTabParty.setImageResource(ingame_chatting_txt_05);
						}
						isParty = false;
					}
					if (IsChannelListView) {
						btnChannelList.setBackgroundResource(draw9_chat_tabbox);
						txtTabChannelList.setImageResource(ingame_chatting_txt_06);
						removeChannelView();
					}

					isGuild = true;

					int guildMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("guildMsgcolor", "color",m_Activity.getPackageName()));
					ed_msg.setTextColor(guildMsgcolor);
					txt_options.setTextColor(guildMsgcolor);
					txt_options.setText("@Guild");
					txt_options.setVisibility(View.VISIBLE);
					removeScorllChild();
					if(TotalMsgList != null) {
						synchronized(TotalMsgList){
							for(String msg :TotalMsgList){
								try{
									String msgObject[] = msg.split(HISTORY_SEPARATOR);

									ChatMessageType msgType = ChatMessageType.valueOf(msgObject[2]);
									ChatMessageType msgTypeFrom = ChatMessageType.valueOf(msgObject[3]);
									
									if(msgType == ChatMessageType.GUILD || msgTypeFrom == ChatMessageType.ERROR || ( msgType == ChatMessageType.ALL && allChatOnOff ))
									{
										addText(
												 msgObject[0]
												,msgObject[1] 
												,ChatMessageType.valueOf(msgObject[2]) 
												,ChatMessageType.valueOf(msgObject[3]) 
												,ChatIconType.valueOf(msgObject[4]) 
										);
									}
								}
								catch(Exception e){
									
								}
								
							}
						}
					}
				}
			}
			break;

		case 4:
			if (!isAll) {
				txt_all_chat_status.setVisibility(View.GONE);
				Natives.SetChatingType(4);
				btnTabAll.setBackgroundResource(ingame_chatting_tab_on);
				txtTabAll.setImageResource(ingame_chatting_txt_44);
				
				int speakerIcon = m_Activity.getResources().getIdentifier("ingame_chatting_item_img", "drawable",m_Activity.getPackageName());
				img_speaker.setImageResource(speakerIcon);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_speaker.getLayoutParams();
				
				params.width = (int) (25.0f * MapleLive.scaleDensity + 0.5);
				params.height = (int) (25.0f * MapleLive.scaleDensity + 0.5);
				params.gravity = Gravity.CENTER_VERTICAL;

				img_speaker.setLayoutParams(params);
				
				img_speaker.setVisibility(View.VISIBLE);
				img_speaker_add.setVisibility(View.VISIBLE);

				
				if (isGeneral) {
					btnTabGeneral.setBackgroundResource(draw9_chat_tabbox);
					txtTabGeneral.setImageResource(ingame_chatting_txt_01);
					isGeneral = false;
				}
				if (isScreat) {
					btnTabScreat.setBackgroundResource(draw9_chat_tabbox);
					txtTabScreat.setImageResource(ingame_chatting_txt_02);
					isScreat = false;
				}
				if (isGuild) {
					if(guildState != 0 && guildState != 3){
						btnTabGuild.setBackgroundResource(draw9_chat_tabbox);
						txtTabGuild.setImageResource(ingame_chatting_txt_03);
					}
					isGuild = false;
				}
				if (isParty) {
					if(isDungeon)
					{
						btnTabParty.setBackgroundResource(draw9_chat_tabbox);
						txtTabParty.setImageResource(ingame_chatting_txt_05);
					}
					isParty = false;
				}
				if (IsChannelListView) {
					btnChannelList.setBackgroundResource(draw9_chat_tabbox);
					txtTabChannelList.setImageResource(ingame_chatting_txt_06);
					removeChannelView();
				}

				isAll = true;

				int speakerMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("speakerMsgcolor", "color",m_Activity.getPackageName()));
				ed_msg.setTextColor(speakerMsgcolor);
				txt_options.setVisibility(View.GONE);

				removeScorllChild();

				if(TotalMsgList != null) {
					synchronized(TotalMsgList){
						for(String msg :TotalMsgList){
							try{
								String msgObject[] = msg.split(HISTORY_SEPARATOR);
								addText(
										 msgObject[0]
										,msgObject[1] 
										,ChatMessageType.valueOf(msgObject[2]) 
										,ChatMessageType.valueOf(msgObject[3]) 
										,ChatIconType.valueOf(msgObject[4]) 
								);
							}
							catch(Exception e){
								
							}
						}
					}
				}

			}

			break;

		case 5:
			if (IsChannelListView == false) {
				
				Natives.SetChatingType(5);
				btnChannelList.setBackgroundResource(ingame_chatting_tab_on);
				txtTabChannelList.setImageResource(ingame_chatting_txt_66);
				img_speaker.setVisibility(View.GONE);
				img_speaker_add.setVisibility(View.GONE);

				if (isGeneral) {
					btnTabGeneral.setBackgroundResource(draw9_chat_tabbox);
					txtTabGeneral.setImageResource(ingame_chatting_txt_01);
					isGeneral = false;
				}
				if (isScreat) {
					btnTabScreat.setBackgroundResource(draw9_chat_tabbox);
					txtTabScreat.setImageResource(ingame_chatting_txt_02);
					isScreat = false;
				}
				if (isGuild) {
					if(guildState != 0 && guildState != 3){
						btnTabGuild.setBackgroundResource(draw9_chat_tabbox);
						txtTabGuild.setImageResource(ingame_chatting_txt_03);
					}
					isGuild = false;
				}
				if (isParty) {
					if(isDungeon)
					{
						btnTabParty.setBackgroundResource(draw9_chat_tabbox);
						txtTabParty.setImageResource(ingame_chatting_txt_05);
					}
					isParty = false;
				}
				if (isAll) {
					btnTabAll.setBackgroundResource(draw9_chat_tabbox);
					txtTabAll.setImageResource(ingame_chatting_txt_04);
					isAll = false;
				}

				ed_msg.setText("");
				IsChannelListView = true;
				txt_options.setVisibility(View.GONE);
				txt_token.setVisibility(View.GONE);
				removeScorllChild();
				Natives.getChanelList( requestRowCount, pageCount);
			}
			
			break;
		}

	}

	public static Boolean removeChannelView() {
		Boolean removed = false;
		if (IsChannelListView == true) {
			
			chattingLayout.getChildAt(1).setVisibility(View.VISIBLE);
			chattingLayout.getChildAt(2).setVisibility(View.VISIBLE);

			if(chattingLayout.getChildAt(3) != null){

				View channelView = chattingLayout.getChildAt(3);
				((ViewGroup)channelView).removeAllViews();
				chattingLayout.removeView(channelView);
				recursiveRecycle(channelView);
			}
			removed = true;
			IsChannelListView = false;
		}
		return removed;
	}

	public View GetView() {
		return view;
	}

	public void showChattingBoard() {

	}

	public void hideChattingBoard() {

	}

	public static void chattingViewDown() {
			
		new Handler().postDelayed(new Runnable() { 
			public void run() { 
				if(chatScrollViewLayOut!=null){
					chatScrollView.scrollTo(0, chatScrollViewLayOut.getHeight());
				}
		    } 
		}, 100); 
		
	}

	public static void removeScorllChild() {
		chatScrollViewLayOut.removeAllViews();
	}

	public static void setGap(){
		if(guildTabLayout.getVisibility() == View.VISIBLE){
			if(isVisibleGuildTab == false)
			{
				_setGap(-0.086f);
				isVisibleGuildTab = true;
			}
		}
		else if(guildTabLayout.getVisibility() == View.GONE){
			if(isVisibleGuildTab)
			{
				_setGap(0.086f);
				isVisibleGuildTab = false;
			}
		}
		
		if(isDungeon == false){
			if(isVisiblePartyTab)
			{
				_setGap(0.086f);
				isVisiblePartyTab = false;
			}
		}
		else{
			if(isVisiblePartyTab == false)
			{
				_setGap(-0.086f);
				isVisiblePartyTab = true;
			}
		}
		
		
	}
	
	private static void _setGap(float gap){
		LinearLayout.LayoutParams gapImageParam = (LinearLayout.LayoutParams) gapHeaderImage.getLayoutParams();
		float weight = gapImageParam.weight;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight + gap);
		param.topMargin = 3;
		gapHeaderImage.setLayoutParams(param);
	}
	
	public static synchronized void addText(
			 String nick
			,String msg
			,ChatMessageType type
			,ChatMessageType fromType
			,ChatIconType iconType 
			) {

		LinearLayout msgLayOut;
		TextView nickText, msgText;

		if (chatScrollViewLayOut.getChildCount() >= ChatFullCount ) {
			for(int i = 0 ; i < 10 ; i++ ){
				LinearLayout childView = (LinearLayout) chatScrollViewLayOut.getChildAt(0);
				childView.removeAllViews();
				chatScrollViewLayOut.removeView(childView);
				recursiveRecycle(childView);
			}
		}

		// Replace characters outside Hangul, Latin-1 and whitespace with '?'
		Pattern emoticons = Pattern.compile("[^\\uAC00-\\uD7A3\\u0000-\\u00FF\\u1100-\\u11F9\\u3130-\\u318F\\s]"); 
		Matcher emoticonsMatcher = emoticons.matcher(msg); 
		msg = emoticonsMatcher.replaceAll("?");
		
		msgLayOut = new LinearLayout(m_Activity);
		msgLayOut.setOrientation(LinearLayout.HORIZONTAL);
		msgLayOut.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT));
		msgLayOut.setGravity(Gravity.BOTTOM);
		msgLayOut.setPadding(2, 0, 0, 4);

		int txt_type_me = m_Activity.getResources().getIdentifier("txt_type_me", "drawable",m_Activity.getPackageName());
		int txt_type_other = m_Activity.getResources().getIdentifier("txt_type_other", "drawable",m_Activity.getPackageName());
		int txt_type_all = m_Activity.getResources().getIdentifier("txt_type_all", "drawable",m_Activity.getPackageName());
		int txt_type_speaker = m_Activity.getResources().getIdentifier("txt_type_speaker", "drawable",m_Activity.getPackageName());
		
		int	icon_type_0 = m_Activity.getResources().getIdentifier("chat_icon_00", "drawable",m_Activity.getPackageName());
		int	icon_type_1 = m_Activity.getResources().getIdentifier("chat_icon_01", "drawable",m_Activity.getPackageName());
		int	icon_type_2 = m_Activity.getResources().getIdentifier("chat_icon_02", "drawable",m_Activity.getPackageName());
		int	icon_type_3 = m_Activity.getResources().getIdentifier("chat_icon_03", "drawable",m_Activity.getPackageName());
		int	icon_type_4 = m_Activity.getResources().getIdentifier("chat_icon_04", "drawable",m_Activity.getPackageName());
		int	icon_type_5 = m_Activity.getResources().getIdentifier("chat_icon_05", "drawable",m_Activity.getPackageName());
		
		int colorMe = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("meMsgColor", "color",m_Activity.getPackageName()));
		int colorOther = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("otherMsgColor", "color",m_Activity.getPackageName()));
		int gmMsgColor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("gmMsgColor", "color",m_Activity.getPackageName()));
		int systemMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("systemMsgcolor", "color", m_Activity.getPackageName()));

		int speakerMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("speakerMsgcolor", "color", m_Activity.getPackageName()));
		int scretMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("scretMsgcolor", "color", m_Activity.getPackageName()));
		int partyMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("partyMsgcolor", "color", m_Activity.getPackageName()));
		int guildMsgcolor = m_Activity.getResources().getColor(m_Activity.getResources().getIdentifier("guildMsgcolor", "color", m_Activity.getPackageName()));

		if(fromType == ChatMessageType.MY || fromType == ChatMessageType.OTHER_USER || fromType == ChatMessageType.GM){
			ImageView chatIconImg;
			
			chatIconImg = new ImageView(m_Activity);
			LinearLayout.LayoutParams chatIconImgParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			chatIconImgParam.width = 36;
			chatIconImgParam.height = 36;
			
			chatIconImgParam.gravity = Gravity.CENTER_VERTICAL;
			chatIconImg.setLayoutParams(chatIconImgParam);
			
			nickText = new TextView(m_Activity);
			LinearLayout.LayoutParams nickTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
			nickTextParam.setMargins(5, 0, 0, 0);
			nickText.setLayoutParams(nickTextParam);
			nickText.setGravity(Gravity.BOTTOM);
			nickText.setTextSize(12);
			nickText.setText(nick);
			
			ImageView chatImg = new ImageView(m_Activity);
			LinearLayout.LayoutParams chatImgParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
			chatImgParam.setMargins(5, 0, 0, 0);
			chatImgParam.width = 36;
			chatImgParam.height = 30;
			
			chatImg.setLayoutParams(chatImgParam);

			msgText = new TextView(m_Activity);
			LinearLayout.LayoutParams msgTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			msgTextParam.setMargins(5, 0, 0, 0);
			msgText.setLayoutParams(msgTextParam);
			msgText.setGravity(Gravity.BOTTOM);
			msgText.setTextSize(12);
			msgText.setText(msg);

			if(iconType == ChatIconType.Ci_0)
				chatIconImg.setImageResource(icon_type_0);
			else if(iconType == ChatIconType.Ci_1)
				chatIconImg.setImageResource(icon_type_1);
			else if(iconType == ChatIconType.Ci_2)
				chatIconImg.setImageResource(icon_type_2);
			else if(iconType == ChatIconType.Ci_3)
				chatIconImg.setImageResource(icon_type_3);
			else if(iconType == ChatIconType.Ci_4)
				chatIconImg.setImageResource(icon_type_4);
			else if(iconType == ChatIconType.Ci_5)
				chatIconImg.setImageResource(icon_type_5);
			

			
			if(fromType == ChatMessageType.MY){
				nickText.setPaintFlags( nickText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG );
				msgText.setPaintFlags( msgText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG );

				if(type == ChatMessageType.ALL){
					chatImg.setImageResource(txt_type_speaker );
					nickText.setTextColor(speakerMsgcolor);
					msgText.setTextColor(speakerMsgcolor);
				}
				else if(type == ChatMessageType.SECREAT){
					chatImg.setImageResource(txt_type_me );
					nickText.setTextColor(scretMsgcolor);
					msgText.setTextColor(scretMsgcolor);
				}
				else if(type == ChatMessageType.GUILD){
					chatImg.setImageResource(txt_type_me );
					nickText.setTextColor(guildMsgcolor);
					msgText.setTextColor(guildMsgcolor);
				}
				else if(type == ChatMessageType.PARTY){
					chatImg.setImageResource(txt_type_me );
					nickText.setTextColor(partyMsgcolor);
					msgText.setTextColor(partyMsgcolor);
				}
				else{
					chatImg.setImageResource(txt_type_me );
					nickText.setTextColor(colorMe);
					msgText.setTextColor(colorMe);
				}
				
			}

			else if(fromType == ChatMessageType.OTHER_USER){
				if(type == ChatMessageType.ALL){
					chatImg.setImageResource(txt_type_speaker );
					nickText.setTextColor(speakerMsgcolor);
					msgText.setTextColor(speakerMsgcolor);
				}
				else if(type == ChatMessageType.SECREAT){
					chatImg.setImageResource(txt_type_other );
					nickText.setTextColor(scretMsgcolor);
					msgText.setTextColor(scretMsgcolor);
				}
				else if(type == ChatMessageType.GUILD){
					chatImg.setImageResource(txt_type_other );
					nickText.setTextColor(guildMsgcolor);
					msgText.setTextColor(guildMsgcolor);
				}
				else if(type == ChatMessageType.PARTY){
					chatImg.setImageResource(txt_type_other );
					nickText.setTextColor(partyMsgcolor);
					msgText.setTextColor(partyMsgcolor);
				}
				else{
					chatImg.setImageResource(txt_type_other );
					nickText.setTextColor(colorOther);
					msgText.setTextColor(colorOther);
				}
			}

			else if(fromType == ChatMessageType.GM){
				chatImg.setImageResource(txt_type_all );
				nickText.setTextColor(gmMsgColor);
				msgText.setTextColor(gmMsgColor);
			}

			msgLayOut.addView(chatIconImg);
			msgLayOut.addView(nickText);
			msgLayOut.addView(chatImg);
			msgLayOut.addView(msgText);

		}
		else{
			TextView nickTextSystem;
			nickTextSystem = new TextView(m_Activity);
			LinearLayout.LayoutParams nickTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nickTextSystem.setLayoutParams(nickTextParam);
			nickTextSystem.setGravity(Gravity.BOTTOM);
			nickTextSystem.setTextSize(12);
			nickTextSystem.setTextColor(systemMsgcolor);
			nickTextSystem.setText(msg);
			msgLayOut.addView(nickTextSystem);
		}

		
		boolean checkIsScrollEnd = checkIsLocatedAtFooter(); 
		
		chatScrollViewLayOut.addView(msgLayOut);

		
		if(checkIsScrollEnd || fromType == ChatMessageType.MY){
			
			chattingViewDown();
		}
		
	}

	private static boolean checkIsLocatedAtFooter(){
		if(m_rect == null){
			m_rect= new Rect();
			View v = chatScrollView.getChildAt(0);
			v.getLocalVisibleRect(m_rect);
			return true;
		}
		else{	
			int oldBottom = m_rect.bottom;
			
			chatScrollView.measure(0, 0);
			int height = chatScrollView.getMeasuredHeight();
			View v = chatScrollView.getChildAt(0);
			v.getLocalVisibleRect(m_rect);
			return !(oldBottom > 0 && height > 0 && ((oldBottom == m_rect.bottom) || (m_rect.bottom != v.getMeasuredHeight())));
		}
	}
	
	public static void sendData() {
		if(IsChannelListView){
			EditText searchChannelName = (EditText) m_Activity.findViewById(
									m_Activity.getResources()
								    .getIdentifier("txt_channel_search_name", "id", m_Activity.getPackageName()));
			
			if ( searchChannelName != null ) {
				try{
					Boolean isAccept = false;
					int startChannel = pageCount == 0? channelName[0] : channelName[0] - pageCount * requestRowCount;
					int lastChannel = (startChannel + totalCount) - 1;
					int currentChannel = Integer.parseInt(searchChannelName.getText().toString());
					
					isAccept = (startChannel <= currentChannel) && ( currentChannel <= lastChannel);
					
					if ( isAccept ) {
						Natives.changeChannel(searchChannelName.getText().toString());
						changeType(0);
					}	
					else{
						int chat_lock_str = m_Activity.getResources().getIdentifier("not_empty_channel_name", "string",m_Activity.getPackageName());
						searchChannelName.setText(chat_lock_str);
					}
				}catch(Exception e){
					int chat_lock_str = m_Activity.getResources().getIdentifier("not_right_channel_name", "string",m_Activity.getPackageName());
					searchChannelName.setText(chat_lock_str);
				}
			}
		}
		
		else{
			if(Natives.GetIsNetworkLowLatency()){
				ViewController.GetInstens().receivedMessage("SYSTEM", "네트워크가 불안정하여 전송하지 못했습니다.",ChatMessageType.GENERAL, ChatMessageType.ERROR, ChatIconType.Ci_0);
				ed_msg.setText("");
			}
			else{
				if(isScreat == true && selectedFriendNick == null){
					ed_msg.setText("");
					ViewController.GetInstens().hideChattingView();
					Natives.ShowSelectNeedFriend();
					return;
				}
				
				String strReduce = ed_msg.getText().toString().replaceAll("\\p{Space}", ""); 
				if(strReduce.length()==0){
					ed_msg.setText("");	
					return;
				}
				else{
					// Hangul characters count double; cut the message once the count passes 60
					int cutCount = 0;
					int strCount = 0;
					for( int i = 0 ; i < ed_msg.getText().toString().length() ; i++){
						char chat_Character = ed_msg.getText().charAt(i);					
						if ((chat_Character >= 0xAC00 && chat_Character <= 0xD7AF)
				                || (chat_Character >= 0x1100 && chat_Character <= 0x11FF)
				                || (chat_Character >= 0x3100 && chat_Character <= 0x318F)) {
							strCount += 2;
				        } else {
				        	strCount += 1;
				        }
						if(strCount > 60){
							cutCount = i;
							break;
						}
					}
					if(strCount > 60){
						String strFix = ed_msg.getText().toString().substring(0, cutCount);
						ed_msg.setText(strFix);
					}
					Pattern emoticons = Pattern.compile("[^\\uAC00-\\uD7A3\\u0000-\\u00FF\\u1100-\\u11F9\\u3130-\\u318F\\s]"); 
					Matcher emoticonsMatcher = emoticons.matcher(ed_msg.getText().toString()); 
					ed_msg.setText(emoticonsMatcher.replaceAll("?"));
					
					if (isGeneral == true) {

						Natives.SendChatingMsg(0, "", ed_msg.getText().toString(), 0);
					}
					if(isScreat == true){
						Natives.SendChatingMsg(1, selectedFriendNick, ed_msg.getText().toString(), selectedFriendIndex);
					}
					if(isGuild == true){
						Natives.SendChatingMsg(3, guildName, ed_msg.getText().toString(), 0);
					}
					if(isAll == true){
						Natives.SendChatingMsg(4, "", ed_msg.getText().toString(), 0);
					}
					if(isParty == true){
						Natives.SendChatingMsg(2, "", ed_msg.getText().toString(), 0);
					}
					ed_msg.setText("");

				}
			
			}
		}
	}

	public static void recursiveRecycle(View root) {
	    if (root == null)
	        return;

	    root.setBackgroundDrawable(null);

	    if (root instanceof ViewGroup) {
	        ViewGroup group = (ViewGroup)root;
	        int count = group.getChildCount();
	        for (int i = 0; i < count; i++) {
	            recursiveRecycle(group.getChildAt(i));
	        }

	        if (!(root instanceof AdapterView)) {
	            group.removeAllViews();
	        }
	    }

	    if (root instanceof ImageView) {
	        ((ImageView)root).setImageDrawable(null);
	    }
	}
}
