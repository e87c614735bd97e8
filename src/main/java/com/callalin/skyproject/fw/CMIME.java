/*
 * Turns two CMEditText widgets and a TextLength counter into text input that outside calls drive
 * and native code receives. EditText1 is a single-line field and EditText2 a byte-limited
 * multi-line area whose counter shows "bytes/240". setIME must run first, because it looks up the
 * views by resource name, collapses them and attaches the shared key, editor-action, touch and
 * text-change listeners. setTextField or setTextView then place and style a widget. A touch, real
 * or synthesized by showKeyboardforce, marks it active, and while its cursor flag is set each text
 * change is forwarded through Natives. The resign and send methods clear the flag and push the
 * final text, and the remove methods also empty, collapse and hide the widget.
 */
package com.callalin.skyproject.fw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.callalin.mapleliven.MapleLive;
import com.callalin.skyproject.jni.Natives;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class CMIME implements TextWatcher{

	/**
	 * Lazily created single instance; GetInstens creates it on the first call and returns the same
	 * object afterwards.
	 */
	static private CMIME mImeIstens = null;
	
	/**
	 * UTF-8 byte limit for EditText2 and the denominator shown in the counter, as in "17/240".
	 */
	public static final int TEXTVIEW_LIMIT   = 240;
	/**
	 * Character limit for the field when setTextField gets strlimmit -1; default mode also uses it
	 * as the byte limit when byte limiting is on.
	 */
	public static final int TEXTFILED_LIMIT  = 10;
	/**
	 * Byte limit for padtype 1 to 3 when strlimmit is -1 and byte limiting is on.
	 */
	public static final int TEXTFILEDNUM_LIMIT  = 8;//UTF8
	
	/**
	 * Shared scratch object: each layout change reads a widget's params into it, edits them and
	 * writes them back, so it holds whichever widget was changed last.
	 */
	public static LinearLayout.LayoutParams params = null;
	/**
	 * These three stay null until setIME runs, and every other method dereferences them.
	 */
	public static CMEditText EditText1 = null; //TextFileld
	public static CMEditText EditText2 = null; //TextView
	public static TextView TextLength = null;
	
	
	/**
	 * Set only while EditText1 is the active input; onTextChanged forwards its text only while
	 * this is true, and showKeyboard checks it.
	 */
	private boolean EditText1Cursor = false;/// 최초 객체생성은 커서가 꺼진상태이다
	/**
	 * Same role for EditText2; it also gates the byte counter update in onTextChanged.
	 */
	private boolean EditText2Cursor = false;/// 최초 객체생성은 커서가 꺼진상태이다
	
	/**
	 * True from a touch on either widget until a resign; every change is mirrored to native code,
	 * and the key listener consumes BACK and ENTER only while it is true.
	 */
	public boolean IsUseKeyboard = false;
	public static CMIME GetInstens()
	{
		if (mImeIstens == null)
		{
			mImeIstens = new CMIME();
		}
		return mImeIstens;
	}
	
	public void setIME()
    {
		
		// The views are found by resource name at run time; getIdentifier returns 0 for a missing
		// name, so the layout must contain ids named IMEText, IMEText2 and TextLength.
		int IMEText = MapleLive.mActivity.getResources().getIdentifier(
				"IMEText", "id", MapleLive.mActivity.getPackageName());
		int IMEText2 = MapleLive.mActivity.getResources().getIdentifier(
				"IMEText2", "id", MapleLive.mActivity.getPackageName());
		int textLengthId = MapleLive.mActivity.getResources().getIdentifier(
				"TextLength", "id", MapleLive.mActivity.getPackageName());
		EditText1 = (CMEditText)MapleLive.mActivity.findViewById(IMEText);
		
		// Zero margins, zero size and GONE keep the widget out of sight until setTextField places
		// it.
		params = (LinearLayout.LayoutParams)EditText1.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		params.width = 0;
		params.height = 0;
		EditText1.setLayoutParams(params);
		EditText1.setVisibility(View.GONE);
		/// 최초 객체생성은 커서가 꺼진상태이다
		EditText1.setCursorVisible(false);
		EditText1Cursor = false;
		EditText1.setOnKeyListener(m_KeyListener);
		EditText1.setOnEditorActionListener(m_EditorActionListener);
		// Both widgets share these listeners and this TextWatcher; the listeners tell them apart
		// by comparing view ids, the watcher by the cursor flags.
		EditText1.setOnTouchListener(touchHandler);
		EditText1.addTextChangedListener(this);
		
		EditText2 = (CMEditText)MapleLive.mActivity.findViewById(IMEText2);
		params = (LinearLayout.LayoutParams)EditText2.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		params.width = 0;
		params.height = 0;
		EditText2.setLayoutParams(params);
		EditText2.setVisibility(View.GONE);
		EditText2.setCursorVisible(false);
		EditText2Cursor = false;
		EditText2.setOnKeyListener(m_KeyListener);
		EditText2.setOnEditorActionListener(m_EditorActionListener);
		EditText2.setOnTouchListener(touchHandler);
		EditText2.addTextChangedListener(this);
		
		// The counter also starts hidden and zero-sized; setTextView sizes and shows it later.
		TextLength = (TextView)MapleLive.mActivity.findViewById(textLengthId);
		TextLength.setVisibility(View.GONE);
		params =  (LinearLayout.LayoutParams)TextLength.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		params.width = 0;
		params.height = 0;
		TextLength.setLayoutParams(params);
    }
	
	/**
	 * Raises the layout named IMELayout above its siblings so the widgets draw on top of the rest
	 * of that parent.
	 */
	public void bringToFrontIME() 
	{
		int IMELayout = MapleLive.mActivity.getResources().getIdentifier(
				"IMELayout", "id", MapleLive.mActivity.getPackageName());
		LinearLayout txtlayout = (LinearLayout)MapleLive.mActivity.findViewById(IMELayout);
		txtlayout.bringToFront();
	}
	
	/**
	 * The before and after callbacks stay empty; all the work happens in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// The watcher ignores which widget changed and forwards the whole text of each widget
		// whose flag is set. Programmatic setText calls also arrive here, so they reach native
		// code whenever the flag is on.
		if(EditText1Cursor)
		{
			Natives.SendTextFieldText(EditText1.getText().toString());
		}
		
		if(EditText2Cursor)
		{
			Natives.SendTextViewText(EditText2.getText().toString());
			// The counter counts UTF-8 bytes, not characters: a Hangul syllable takes 3 bytes, so
			// "ab가" shows "5/240".
			String text = EditText2.getText().toString();
	        byte[] getbyte = null;
	        
			  try {	            
		         getbyte = text.getBytes("UTF8");
		         TextLength.setText(getbyte.length+"/"+TEXTVIEW_LIMIT);
		        
		        }catch(Exception e) {

		        	e.printStackTrace();
		        }
		}
		
	}
	/**
	 * Resolves both ids by name on every key event. BACK or ENTER pressed down on either widget
	 * while the keyboard is in use resigns that widget and returns true, so the key goes no
	 * further. Everything else returns false and gets default handling.
	 */
	private OnKeyListener m_KeyListener = new OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			int IMEText = MapleLive.mActivity.getResources().getIdentifier(
					"IMEText", "id", MapleLive.mActivity.getPackageName());
			int IMEText2 = MapleLive.mActivity.getResources().getIdentifier(
					"IMEText2", "id", MapleLive.mActivity.getPackageName());
			
			if(v.getId() == IMEText)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN&&
						(keyCode == KeyEvent.KEYCODE_BACK || keyCode== KeyEvent.KEYCODE_ENTER)) 
				{
					if(IsUseKeyboard)
					{
						resignTextFieldKeyboard();
						return true;
					}
				}
			}
			else if(v.getId() == IMEText2)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN &&
						(keyCode == KeyEvent.KEYCODE_BACK || keyCode== KeyEvent.KEYCODE_ENTER)) 
				{
					if(IsUseKeyboard)
					{
						resignTextViewKeyboard();
						return true;
					}
				}
			}
			return false;
		}
	};
	
	/// EditorActionListener 
	
	private OnEditorActionListener m_EditorActionListener = new OnEditorActionListener()
	{
		// DONE resigns the widget that sent it. NEXT swaps the two cursor flags, pushes the
		// current widget's text and returns false, so the framework still carries out its own NEXT
		// handling.
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			int IMEText = MapleLive.mActivity.getResources().getIdentifier(
					"IMEText", "id", MapleLive.mActivity.getPackageName());
			int IMEText2 = MapleLive.mActivity.getResources().getIdentifier(
					"IMEText2", "id", MapleLive.mActivity.getPackageName());
			
			if(v.getId() == IMEText)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					resignTextFieldKeyboard();
					return true;
				}
				else if (actionId == EditorInfo.IME_ACTION_NEXT)
				{
					EditText1Cursor = false;
					EditText2Cursor = true;
					sendTextFieldText();
					return false;
				}
			}
			else if(v.getId() == IMEText2)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					resignTextViewKeyboard();
					return true;
				}
				else if (actionId == EditorInfo.IME_ACTION_NEXT)
				{
					EditText2Cursor = false;
					EditText1Cursor = true;
					sendTextViewText();
					return false;
				}
			}
			return false;
		}
	};
	
	
	
	/// TextFiled FilterCode
	public InputFilter filterAlphaNum = new InputFilter() 
	{
        // Keeps only ASCII letters and digits, using filteredString mode 2.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return filteredString(source, start, end, 2);
        }
    };
    public InputFilter filterAlphaNumKorean = new InputFilter() 
	{
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Mode 3 also admits Hangul syllables, jamo and the few extra marks listed in the
            // pattern.
            return filteredString(source, start, end, 3);
        }
    };
    /**
     * If any character of the inserted chunk is flagged, the whole chunk is dropped by returning
     * an empty replacement; null keeps the insertion unchanged, as InputFilter defines.
     */
    public InputFilter filterEmoticon = new InputFilter()
    {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			
			Boolean isEmoti = containsIllegalCharacters(source.toString());
			if(isEmoti)
				return "";
			else
				return null;
		}
    };
    /**
     * Walks UTF-16 units, and the first match returns true. For a high surrogate it rebuilds the
     * supplementary code point from the pair: 0xD83D then 0xDE00 give 0x10000 + 0x3D*0x400 + 0x200
     * = 0x1F600, which falls in the checked range. Other units are compared directly with the
     * fixed ranges and single values below.
     */
    private boolean containsIllegalCharacters(String displayName) 
    {
        int nameLength = displayName.length();
        for (int offset = 0; offset < nameLength; offset++) {
            int codePoint = displayName.charAt(offset);
          
            if (0xD800 <= codePoint && codePoint <= 0xDBFF) 
            {
                char ls = displayName.charAt(offset + 1);
                int suppl = 0x10000 + (codePoint - 0xD800) * 0x400 + (ls - 0xDC00);
              
                if (0x1D000 <= suppl && suppl <= 0x1F77F) {
                	return true;
                }
            }
            else if (Character.isHighSurrogate((char)codePoint)) 
            {
            	char vsl = displayName.charAt(offset + 1);
                final char VARIATION_SELECTOR_EMOJI = 0x20E3;
                if (vsl == VARIATION_SELECTOR_EMOJI) {
                    return true;
                }
            }
            else if (0x2100 <= codePoint && codePoint <= 0x27FF) 
            {
                return true;
            }
            else if (0x2B05 <= codePoint && codePoint <= 0x2B07) 
            {
                return true;
            }
            else if (0x2934 <= codePoint && codePoint <= 0x2935) 
            {
                return true;
            }
            else if (0x3297 <= codePoint && codePoint <= 0x3299) 
            {
                return true;
            }
            else if (codePoint == 0xA9 || codePoint == 0xAE || codePoint == 0x303D || codePoint == 0x3030 ||
                    codePoint == 0x2B55 || codePoint == 0x2B1C || codePoint == 0x2B1B ||
                    codePoint == 0x2B50) {
                return true;
            }
        }
        return false;
    }
    /**
     * Tests each character on its own against the mode's pattern and copies only the matches, so
     * typing "a!b" in mode 2 yields "ab". When nothing was dropped it returns null, and the
     * framework keeps the source as typed.
     */
    private CharSequence filteredString(CharSequence source, int start, int end,int mode)
    {
        boolean appendAll = true;
        
        Pattern ps = null;
        // Any mode other than 2 uses the wider pattern.
        if(mode == 2)
        	ps = Pattern.compile("^[a-zA-Z0-9]+$");
        else
        	ps = Pattern.compile("^[a-zA-Z0-9\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\u318d\u119e\u11a2\u2022\u2025a\u00b7\ufe55]+$");
        StringBuilder builder = new StringBuilder(end - start);
        for(int i=start; i < end; ++i) {
            char c = source.charAt(i);
            if(ps.matcher(Character.toString(c)).matches()) {
                builder.append(c);
            } else {
                appendAll = false;
            }
        }

        if(appendAll) return null; // src will be copied.

        // For styled input, the source's spans are copied onto the shortened result.
        if(source instanceof Spanned) {
            SpannableString sp = new SpannableString(builder);
            TextUtils.copySpansFrom((Spanned) source, start, builder.length(), null, sp, 0);
            return sp;
        } else {
            return builder;
        }
    }
    
/// End TextFiled FilterCode
    
    /// 텍스트 필드
    public void setTextField(	int x, int y, int width, int height, int padtype,
    		int font_size,	int alignment,boolean transparent, int strlimmit, boolean IsByteLimit)
    {
		// Places the field through margins in its parent LinearLayout, using the caller's pixel
		// values unchanged.
		params = (LinearLayout.LayoutParams)EditText1.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		params.width = width;
		params.height = height;
		EditText1.setLayoutParams(params);
		EditText1.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		
		WindowManager wm = MapleLive.mActivity.getWindowManager();
		Display dp = wm.getDefaultDisplay(); // 디스플레이 클래스를 획득..
		DisplayMetrics metrics = new DisplayMetrics();// 디스플레이 메트릭스 객체를 생성..
		dp.getMetrics(metrics); // 메트릭스 세팅
		// Above 240 dpi the font size grows in proportion: size 20 at 320 dpi becomes 20*320/240 =
		// 26 after integer division, and 40 at 480 dpi. A size of 0 or less passes through
		// unscaled.
		int dpi = metrics.densityDpi;
		if(dpi > 240 && font_size > 0)
		{
			int use_dpi = dpi;
			int use_font_size = font_size;
			font_size = (use_font_size * use_dpi /240);
		}
		EditText1.setTextSize(font_size);
		
		// Alignment values other than 0 to 2 leave the previous gravity in place.
		switch(alignment)
		{
			case 0: /// 왼편
				EditText1.setGravity(Gravity.LEFT);
			break;
			case 1: /// 중앙
				EditText1.setGravity(Gravity.CENTER);
			break;
			case 2: /// 우편
				EditText1.setGravity(Gravity.RIGHT);
			break;
		}
		
		// A transparent field still takes input but draws its text invisibly, and in modes 1 to 3
		// it gets no "0" hint.
		if(transparent)
		{
			EditText1.setTextColor(Color.TRANSPARENT);
		}
		else
		{
			EditText1.setTextColor(Color.rgb(0, 0, 0));
		}
		
		// padtype picks the keyboard and the filters: 1 is numeric, 2 ASCII letters and digits, 3
		// adds Hangul, and any other value is plain text with the character scan filter. In each
		// mode strlimmit -1 selects the default limit, and IsByteLimit chooses UTF-8 bytes over
		// characters.
		if(padtype == 1)
		{
			// 숫자판 셋팅
			EditText1.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			// 문자열 갯수 제한
			if(strlimmit == -1)
			{
				if(IsByteLimit)
				{
					EditText1.setFilters(new InputFilter[] { 
						new ByteLengthFilter(TEXTFILEDNUM_LIMIT, "UTF8", 0)
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						new LengthFilter(TEXTFILED_LIMIT)
					});
				}
			}
			else
			{
				if(IsByteLimit)
				{
					EditText1.setFilters(new InputFilter[] { 
						new ByteLengthFilter(strlimmit, "UTF8", 1)
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						new LengthFilter(strlimmit)
					});
				}
			}
			
			/// 입력안되어있는 문자열의 기본값
			if(transparent == false)
			{
				EditText1.setHint("0");
			}
		}
		else if(padtype == 2)
		{
			// 영문, 숫자 입력만 가능
			EditText1.setInputType(InputType.TYPE_CLASS_TEXT);
			EditText1.setPrivateImeOptions("defaultInputmode=english");

			// 문자열 갯수 제한
			if(strlimmit == -1)
			{
				if(IsByteLimit)
				{
					// Filters run in array order, each seeing the output of the one before, so
					// here disallowed characters are removed before the length check.
					EditText1.setFilters(new InputFilter[] { 
						filterAlphaNum, new ByteLengthFilter(TEXTFILEDNUM_LIMIT, "UTF8", 0)
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						filterAlphaNum, new LengthFilter(TEXTFILED_LIMIT)
					});
				}
			}
			else
			{
				if(IsByteLimit)
				{
					EditText1.setFilters(new InputFilter[] { 
						filterAlphaNum, new ByteLengthFilter(strlimmit, "UTF8", 1)
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						filterAlphaNum, new LengthFilter(strlimmit)
					});
				}
				
			}
			
			/// 입력안되어있는 문자열의 기본값
			if(transparent == false)
			{
				EditText1.setHint("0");
			}
		}
		else if(padtype == 3) // 한글,영문, 숫자 모두가능
		{
			EditText1.setInputType(InputType.TYPE_CLASS_TEXT);
			EditText1.setPrivateImeOptions("defaultInputmode=english");

			// 문자열 갯수 제한
			if(strlimmit == -1)
			{
				if(IsByteLimit)
				{
					// Here the order is reversed: the length limit trims the input before the
					// character filter drops anything.
					EditText1.setFilters(new InputFilter[] { 
						new ByteLengthFilter(TEXTFILEDNUM_LIMIT, "UTF8", 0),filterAlphaNumKorean
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						new LengthFilter(TEXTFILED_LIMIT),filterAlphaNumKorean
					});
				}
			}
			else
			{
				if(IsByteLimit)
				{
					EditText1.setFilters(new InputFilter[] { 
						new ByteLengthFilter(strlimmit, "UTF8", 1),filterAlphaNumKorean
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						new LengthFilter(strlimmit),filterAlphaNumKorean
					});
				}
				
			}
			
			/// 입력안되어있는 문자열의 기본값
			if(transparent == false)
			{
				EditText1.setHint("0");
			}
		}
		else
		{
			EditText1.setInputType(InputType.TYPE_CLASS_TEXT);
			EditText1.setPrivateImeOptions("defaultInputmode=english" + ";" + "symbol=false");

			// 문자열 갯수 제한
			if(strlimmit == -1)
			{
				if(IsByteLimit)
				{
					// The byte limit here is TEXTFILED_LIMIT (10), not TEXTFILEDNUM_LIMIT.
					EditText1.setFilters(new InputFilter[] { 
						 new ByteLengthFilter(TEXTFILED_LIMIT, "UTF8", 1),filterEmoticon
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						new LengthFilter(TEXTFILED_LIMIT), filterEmoticon
					});
				}
			}
			else
			{
				if(IsByteLimit)
				{
					EditText1.setFilters(new InputFilter[] { 
						new ByteLengthFilter(strlimmit, "UTF8", 1), filterEmoticon
					});
				}
				else
				{
					EditText1.setFilters(new InputFilter[] { 
						new LengthFilter(strlimmit),filterEmoticon
					});
				}
				
			}
			
			/// 입력안되어있는 문자열의 기본값
			EditText1.setHint("");
		}
		
		
		// Clearing the text runs onTextChanged, which forwards the empty string if the field's
		// flag is still set from an earlier session.
		EditText1.setSingleLine(true);
		EditText1.setText("");
		EditText1.setVisibility(View.VISIBLE);
    }
    
    /**
     * setText goes through the watcher, so the text reaches native code only while the field is
     * active.
     */
    public void setTextFieldText(String string)
    {
    	EditText1.setText(string);
    }
    
    /**
     * Changes visibility only; text, flag and layout are kept.
     */
    public void hidingTextField(boolean val)
    {
    	if(val)
    	{
    		EditText1.setVisibility(View.GONE);
    	}
    	else
    	{
    		EditText1.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Clears the flag first, so the setText("") inside removeTextField does not forward an empty
     * string. The final text is sent once, then the field is emptied, collapsed and hidden.
     */
    public void resignTextFieldKeyboard()
    {
		InputMethodManager imm = (InputMethodManager)MapleLive.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		IsUseKeyboard = false;
		Natives.IsUseKeyboard(IsUseKeyboard);
		imm.hideSoftInputFromWindow(EditText1.getWindowToken(), 0);
		EditText1.setCursorVisible(false);
		EditText1Cursor = false;
		Natives.SendTextFieldText(EditText1.getText().toString());
		removeTextField();
    }
    
    /**
     * Ends the field's session and pushes its current text, without hiding the keyboard or the
     * field.
     */
    public void sendTextFieldText()
    {
    	EditText1.setCursorVisible(false);
    	EditText1Cursor = false;
		Natives.SendTextFieldText(EditText1.getText().toString());
    }
    
    /**
     * The text is cleared before the flag, so if the field is still active, onTextChanged forwards
     * the empty text.
     */
    public void removeTextField()
    {
    	EditText1.setVisibility(View.GONE);
    	EditText1.setCursorVisible(false);
    	EditText1.setText("");
    	EditText1Cursor = false;
		params = (LinearLayout.LayoutParams)EditText1.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		params.width = 0;
		params.height = 0;
		EditText1.setLayoutParams(params);
		EditText1.setVisibility(View.GONE);
    }
    /// 텍스트 뷰
    
    public void setTextView(int x, int y, int width, int height,
    		 int font_size, int alignment)
    {
		// Uses the same placement and font scaling as setTextField; the area always gets the
		// 240-byte UTF-8 limit and black text.
		params = (LinearLayout.LayoutParams)EditText2.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		params.width = width;
		params.height = height;
		EditText2.setLayoutParams(params);
		EditText2.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		
		WindowManager wm = MapleLive.mActivity.getWindowManager();
		Display dp = wm.getDefaultDisplay(); // 디스플레이 클래스를 획득..
		DisplayMetrics metrics = new DisplayMetrics();// 디스플레이 메트릭스 객체를 생성..
		dp.getMetrics(metrics); // 메트릭스 세팅
		int dpi = metrics.densityDpi;
		if(dpi > 240 && font_size >0)
		{
			int use_dpi = dpi;
			int use_font_size = font_size;
			font_size = (use_font_size * use_dpi /240);
		}
		EditText2.setTextSize(font_size);
		
		switch(alignment)
		{
			case 0: /// 왼편
				EditText2.setGravity(Gravity.LEFT);
			break;
			case 1: /// 중앙
				EditText2.setGravity(Gravity.CENTER);
			break;
			case 2: /// 우편
				EditText2.setGravity(Gravity.RIGHT);
			break;
		}
		EditText2.setTextColor(Color.rgb(0, 0, 0));
		EditText2.setFilters(new InputFilter[] { new ByteLengthFilter(TEXTVIEW_LIMIT,"UTF8",0) });
		
		EditText2.setText("");
		params =  (LinearLayout.LayoutParams)TextLength.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		// The counter's base size is 100x30 for an 800x480 screen. At rotation 1 with a width over
		// 800 it scales with the screen, so 1280x720 gives 1280*100/800 = 160 by 720*30/480 = 45.
		// Other rotations use the height for the width and the width for the height.
		int counterWidth = 100;
		int counterHeight  = 30;
		WindowManager windowManager = (WindowManager)MapleLive.mActivity.getSystemService(Context.WINDOW_SERVICE);
		Display dis = windowManager.getDefaultDisplay();
		
		if( dis.getRotation() == 1 )	// 가로 모드
		{
			if( dis.getWidth() > 800 && counterWidth != 0 && counterHeight != 0 )
			{
			  counterWidth = dis.getWidth() * counterWidth / 800;
			  counterHeight = dis.getHeight() * counterHeight / 480;  
			}
		}
		else
		{
			if( dis.getHeight() > 800 && counterWidth != 0 && counterHeight != 0  )
			{
			  counterWidth = dis.getHeight() * counterWidth / 800;
			  counterHeight = dis.getWidth() * counterHeight / 480; 
			}
		}
		
		params.width = counterWidth;
		params.height = counterHeight;
		TextLength.setLayoutParams(params);
		TextLength.setText("0/"+TEXTVIEW_LIMIT);
		
		TextLength.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		// The counter takes the area's already scaled font size.
		TextLength.setTextSize(font_size);
		TextLength.setGravity(Gravity.RIGHT);
		TextLength.setTextColor(Color.rgb(0, 0, 0));
		
		EditText2.setLineSpacing(1.5f, 1.0f);
		
		EditText2.setVisibility(View.VISIBLE);
		TextLength.setVisibility(View.VISIBLE);
    }
    
    /**
     * The counter is recomputed here directly, so it stays right even when the area's flag is off
     * and the watcher skipped it.
     */
    public void setTextViewText(String string)
    {
    	EditText2.setText(string);
		String text = EditText2.getText().toString();
		byte[] getbyte = null;
		try
		{
			getbyte = text.getBytes("UTF8");
			
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		TextLength.setText(getbyte.length+"/"+TEXTVIEW_LIMIT);
    }
    
    public void setLengthViewPos(int x , int y, int width, int height)
    {
    	params = (LinearLayout.LayoutParams)TextLength.getLayoutParams();
    	LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams)EditText2.getLayoutParams();
    	
    	WindowManager windowManager = (WindowManager)MapleLive.mActivity.getSystemService(Context.WINDOW_SERVICE);
		Display dis = windowManager.getDefaultDisplay();
		
		// x, y are given in 800x480 coordinates and scaled up on larger screens
		if( dis.getRotation() == 1 )	// 가로 모드
		{
			if( dis.getWidth() > 800 && x != 0 )
			{
			  x = dis.getWidth() * x / 800;
			}
		}
		else
		{
			if( dis.getHeight() > 800 && x != 0 )
			{
			  x = dis.getHeight() * x / 800;
			}
		}
		
    	// The counter's margin is measured from the area's right edge: with x scaled to 1200 and
    	// the area at leftMargin 100 and width 900, the margin is 1200 - 1000 = 200.
    	int leftMargin = (x - Math.abs(editTextParams.leftMargin+editTextParams.width));
    	// y scales against the other screen axis with base 480, so 240 becomes 960*240/480 = 480
    	// on a 1600x960 screen; a zero y is never scaled.
    	if( dis.getRotation() == 1 )	// 가로 모드
		{
			if( dis.getWidth() > 800 && y != 0 )
			{
			  y = dis.getHeight() * y / 480;
			}
		}
		else
		{
			if( dis.getHeight() > 800 && y != 0 )
			{
			  y = dis.getWidth() * y / 480;
			}
		}
    	
    	params.leftMargin = leftMargin;
    	params.topMargin = y;
    	TextLength.setLayoutParams(params);
    }
    
    /**
     * Hides or shows the area and its counter together, leaving text and flag as they are.
     */
    public void hidingTextView(boolean val)
    {
    	if(val)
    	{
    		EditText2.setVisibility(View.GONE);
    		TextLength.setVisibility(View.GONE);
    	}
    	else
    	{
    		EditText2.setVisibility(View.VISIBLE);
    		TextLength.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * The keyboard closes but the area stays visible with its text; only the flag and cursor are
     * cleared before the final text is sent.
     */
    public void resignTextViewKeyboard()
    {
		InputMethodManager imm = (InputMethodManager)MapleLive.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		IsUseKeyboard = false;
		Natives.IsUseKeyboard(IsUseKeyboard);
		imm.hideSoftInputFromWindow(EditText2.getWindowToken(), 0);
		EditText2.setCursorVisible(false);
		EditText2Cursor = false;
		Natives.SendTextViewText(EditText2.getText().toString());
    }
    
    /**
     * Sends without closing the keyboard or hiding the area.
     */
    public void sendTextViewText()
    {
    	EditText2.setCursorVisible(false);
    	EditText2Cursor = false;
		Natives.SendTextViewText(EditText2.getText().toString());
    }
    
    /**
     * Clears the text before the flag, so an active area forwards the empty text. The counter is
     * reset to "0/240" explicitly, and both views are collapsed to zero size.
     */
    public void removeTextView()
    {
    	EditText2.setVisibility(View.GONE);
		TextLength.setVisibility(View.GONE);
    	EditText2.setCursorVisible(false);
    	EditText2.setText("");
    	EditText2Cursor = false;
    	TextLength.setText("0/"+TEXTVIEW_LIMIT);
		params = (LinearLayout.LayoutParams)EditText2.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		params.width = 0;
		params.height = 0;
		EditText2.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams)TextLength.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		params.width = 0;
		params.height = 0;
		TextLength.setLayoutParams(params);
		EditText2.setVisibility(View.GONE);
		TextLength.setVisibility(View.GONE);
    }
    
    
    /**
     * On ACTION_UP over either widget it marks that widget active, reports keyboard use to native
     * code and moves the cursor to the end. It returns false so the EditText still handles the
     * touch itself.
     */
    OnTouchListener touchHandler = new OnTouchListener()
    {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// This logging runs only when Natives.GetIsCheat returns true.
			if(Natives.GetIsCheat())
			Log.v("MapleLive", "touchHandler 00000");
			
			int IMEText = MapleLive.mActivity.getResources().getIdentifier(
					"IMEText", "id", MapleLive.mActivity.getPackageName());
			int IMEText2 = MapleLive.mActivity.getResources().getIdentifier(
					"IMEText2", "id", MapleLive.mActivity.getPackageName());
			if(v.getId() == IMEText)
			{
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(Natives.GetIsCheat())
					Log.v("MapleLive", "touchHandler 1111");
					IsUseKeyboard = true;
					Natives.IsUseKeyboard(IsUseKeyboard);
					EditText1.setCursorVisible(true);
					EditText1Cursor = true;
					EditText1.setSelection(EditText1.length(), EditText1.length());
					if(Natives.GetIsCheat())
					Log.v("MapleLive", "touchHandler 2222");
				}
			}
			else if(v.getId() == IMEText2)
			{
				if(event.getAction() == MotionEvent.ACTION_UP){
					IsUseKeyboard = true;
					Natives.IsUseKeyboard(IsUseKeyboard);
					EditText2.setCursorVisible(true);
					EditText2Cursor = true;
					EditText2.setSelection(EditText2.length(), EditText2.length());
				}
			}
			return false;
		}
    };
    
    /**
     * Toggles the soft keyboard only while one of the widgets is active; with no flag set it does
     * nothing.
     */
    public void showKeyboard()
    {
    	InputMethodManager imm = (InputMethodManager)MapleLive.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
    	if(EditText1Cursor)
    	{
    		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    	else if(EditText2Cursor)
    	{
    		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
    
    /**
     * Synthesizes a tap at (x, y) in EditText1's own coordinates. DOWN and UP go through
     * dispatchTouchEvent, so touchHandler marks the field active and the view's own touch handling
     * runs as it would for a real tap.
     */
    public void showKeyboardforce(int x , int y)
    {
    	if(Natives.GetIsCheat())
    		Log.v("MapleLive", " showKeyboardforce00  X value : "+x+"  Y value : "+y);
    	
    	/// 화면에 가상 키패드 강제로 올리기
    	long dowTime = SystemClock.uptimeMillis();
    	long eventTime = SystemClock.uptimeMillis();
    	
    	if(Natives.GetIsCheat())
    		Log.v("MapleLive", " showKeyboardforce11  X value : "+x+"  Y value : "+y);
    	
    	
    	MotionEvent event = MotionEvent.obtain(dowTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
    	MotionEvent event1 = MotionEvent.obtain(dowTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
		EditText1.dispatchTouchEvent(event);
		EditText1.dispatchTouchEvent(event1);
    }
}
