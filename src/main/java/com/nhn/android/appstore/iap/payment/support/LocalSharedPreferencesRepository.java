package com.nhn.android.appstore.iap.payment.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * SharedPreferences 를 통해 결제 정보를 로컬에 저장한다.
 * <br><Br>
 * 싱글턴 패턴을 사용한다.
 * 
 */
public class LocalSharedPreferencesRepository {
	
	/** 로그를 식별하기 위한 태그 */
	private static final String LOG_TAG = "NIAP";
	
	/** 저장소 이름(context.getSharedPreferences(name, Context.MODE_PRIVATE)) */
	private static final String PREF_NAME = "NIAPPref.payment";
	
	/** 싱글턴 인스턴스 */
	private static LocalSharedPreferencesRepository instance;
	
	/**
	 * 인스턴스 생성을 위 메소드를 호출한다.
	 * 
	 * @return 싱글턴 Repository 객체.
	 */
	public static LocalSharedPreferencesRepository getInstance() {
		// The class lock makes the null check and the creation one step, so concurrent callers
		// share a single instance.
		synchronized (LocalSharedPreferencesRepository.class) {
			if (instance == null) {
				instance = new LocalSharedPreferencesRepository();
			}
			return instance;
		}
	}
	
	/**
	 * 개별 데이타 삭제 메소드.
	 * 
	 * @param context SharedPreferences 에 대한 레퍼런스를 얻기 위해 사용될 참조.
	 * @param key 삭제를 원하는 키
	 * @return 삭제 성공 유무. 실패시 false
	 */
	public boolean delete(Context context, String key) {
		Log.d(LOG_TAG, "[NIAP_LOCAL_REPOSITORY] delete key : " + key);
		
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.remove(key);
		
		// commit writes synchronously and returns whether the write succeeded, which callers log.
		return e.commit();
	}
	
	/**
	 * 개별 데이타 삽입 메소드.
	 * 
	 * @param context SharedPreferences 에 대한 레퍼런스를 얻기 위해 사용될 참조.
	 * @return 저장 성공 유무. 실패시 false
	 */
	public boolean insert(Context context, String key, String value) {
		Log.d(LOG_TAG, "[NIAP_LOCAL_REPOSITORY] insert key : " + key + ", value : " + value);
		
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString(key, value);
		
		// Writing to an existing key replaces its value.
		return e.commit();
	}
	
	/**
	 * 개별 데이타 조회 메소드.
	 * 
	 * @param context SharedPreferences 에 대한 레퍼런스를 얻기 위해 사용될 참조.
	 * @param key 조회하고자 하는 key 값.
	 * @return key 에 해당하는 String 값. 없으면 빈 문자열.
	 */
	public String select(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing key yields an empty string rather than null.
		return pref.getString(key, "");
	}
	
	/**
	 * 모든 데이타 조회시 사용되는 메소드.
	 *  
	 * @param context SharedPreferences 에 대한 레퍼런스를 얻기 위해 사용될 참조.
	 * @return SharedPreferences 에 저장된 모든 값. key 순으로 정렬된다.
	 */
	public TreeMap<String, String> selectAllOrdered(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Map<String, ?> map = pref.getAll();
		
		// value 처리할 때 Object 형태로 넘어오기 때문에 String 으로 치환처리해준다.
		// Keys are payment sequences in number order, so "99" comes before "100": a shorter
		// sequence is a smaller number. toString converts any non-string value that is stored
		// under this name.
		TreeMap<String, String> stringMap = new TreeMap<String, String>(new java.util.Comparator<String>() {
			public int compare(String a, String b) {
				return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
			}
		});
		for (java.util.Map.Entry<String, ?> e : map.entrySet()) {
			stringMap.put(e.getKey(), e.getValue().toString());
		}
		
		Log.d(LOG_TAG, "[NIAP_LOCAL_REPOSITORY] retrived all datas : " + stringMap);
		return stringMap;
	}
}
