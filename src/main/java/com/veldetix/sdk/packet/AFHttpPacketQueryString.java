package com.veldetix.sdk.packet;

import com.veldetix.sdk.etc.AFGlobal.OS_TYPE;

import java.util.Hashtable;
import java.util.Map;

/**
 * HTTP Packet 쿼리 스트링.
 */
class AFHttpPacketQueryString extends Hashtable<String, String> {
    private static final long serialVersionUID = 6645626785761111368L;
    final AFHttpPacket packet;

    /**
     * Hashtable keeps no insertion order, so parameters come out in an unspecified order. Putting
     * the same key again replaces the earlier value.
     */
    AFHttpPacketQueryString(final AFHttpPacket p) {
        packet = p;
    }

	/**
	 * 쿼리 스트링 포맷. (key1=str1&key2=str2.....)
	 * @return 쿼리 스트링 포맷
	 */
	public String formatQuery() {
		// Keys and values are joined as stored, and nothing is encoded here. An empty table gives
		// "".
		StringBuilder sbQuery = new StringBuilder();
		for (Map.Entry<String, String> e : this.entrySet()) {
			if (sbQuery.length() > 0) {
				sbQuery.append("&");
			}
			sbQuery.append(e.getKey());
			sbQuery.append("=");
			sbQuery.append(e.getValue());
		}
		return sbQuery.toString();
	}

	/**
	 * 쿼리 스트링 업데이트. (key=int value)
	 * @param key 쿼리 스트링 key
	 * @param intValue 쿼리 스트링 key 의 value
	 * @return 이전에 저장되어 있던 value
	 */
    public String put(String key, final int intValue) {
		return super.put(key, Integer.toString(intValue));
	}

	/**
	 * 쿼리 스트링 업데이트. (key=long value)
	 * @param key 쿼리 스트링 key
	 * @param longValue 쿼리 스트링 key 의 value
	 * @return 이전에 저장되어 있던 value
	 */
    public String put(String key, final long longValue) {
		return super.put(key, Long.toString(longValue));
	}

	/**
	 * 쿼리 스트링 업데이트. (key=OS_TYPE.ordinal())
	 * @param key 쿼리 스트링 key
	 * @param osType 쿼리 스트링 key 의 value
	 * @return 이전에 저장되어 있던 value
	 */
    public String put(String key, OS_TYPE osType) {
    	// A null OS_TYPE is sent as INVALID.ordinal().
    	return put(key, osType == null ? OS_TYPE.INVALID.ordinal() : osType.ordinal());
    }

	/**
	 * 쿼리 스트링 업데이트. (key=String value)
	 * @param key 쿼리 스트링 key
	 * @param strvalue 쿼리 스트링 key 의 value
	 * @return 이전에 저장되어 있던 value
	 */
    public synchronized String put(String key, final String strvalue) {
		// Hashtable rejects null values, so null is stored as the four-letter text "null".
		return super.put(key, strvalue == null ? "" + strvalue : strvalue);
	}

	/**
	 * 쿼리 스트링 업데이트. (key=boolean value)
	 * @param key 쿼리 스트링 key
	 * @param boolValue 쿼리 스트링 key 의 value
	 * @return 이전에 저장되어 있던 value
	 */
    public String put(String key, final boolean boolValue) {
		return super.put(key, Boolean.toString(boolValue));
	}
}
