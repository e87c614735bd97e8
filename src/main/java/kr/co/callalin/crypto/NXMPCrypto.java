/*
 * Static helpers for AES encryption and decryption, RSA public-key encryption and HMAC-SHA256,
 * plus hex conversion both ways. Every AES entry point funnels into the private byte-array
 * aes128Crypt. The entry points differ only in how the key is given (UTF-8 String or raw bytes)
 * and how the output is returned (raw, Base64 or uppercase hex). RSA and HMAC each have one core
 * method with hex or Base64 wrappers. Cryptographic exceptions are printed and rethrown unchanged,
 * while null inputs mostly give a null result instead of an exception.
 */
package kr.co.callalin.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class NXMPCrypto {

	/**
	 * AES128 복호화
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static byte[] AES128Decrypt(String key, byte[] input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key String is turned into UTF-8 bytes before use, so a null String key throws
		// NullPointerException rather than returning null as the byte-array overload does.
		return aes128Crypt(key, input, Cipher.DECRYPT_MODE);
	}

	/**
	 * AES128 복호화
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static byte[] AES128Decrypt(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Returns null when key or input is null. Input whose length is not a multiple of 16
		// throws IllegalBlockSizeException, and a wrong key usually fails the padding check with
		// BadPaddingException.
		return aes128Crypt(key, input, Cipher.DECRYPT_MODE);
	}

	/**
	 * AES128 복호화 후 Base64 인코딩 문자열
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128DecryptToBase64String(String key, byte[] input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The Base64 text encodes the decrypted plaintext bytes, not the ciphertext.
		byte[] decrypted = aes128Crypt(key, input, Cipher.DECRYPT_MODE);
		if (decrypted == null) {
			return null;
		}

		// Base64.DEFAULT wraps long output at 76 characters and ends with a newline, unlike the
		// NO_WRAP form used by the HMAC helper.
		return Base64.encodeToString(decrypted, Base64.DEFAULT);
	}

	/**
	 * AES128 복호화 후 Base64 인코딩 문자열
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128DecryptToBase64String(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// This null check catches a null key or input, which aes128Crypt reports as null instead
		// of throwing.
		byte[] decrypted = aes128Crypt(key, input, Cipher.DECRYPT_MODE);
		if (decrypted == null) {
			return null;
		}
		
		return Base64.encodeToString(decrypted, Base64.DEFAULT);
	}

	/**
	 * AES128 복호화 후 Hex 문자열
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128DecryptToHex(String key, byte[] input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// bytesToHexString passes a null result through, so null input also gives a null String
		// here.
		return bytesToHexString(aes128Crypt(key, input, Cipher.DECRYPT_MODE));
	}

	/**
	 * AES128 복호화 후 Hex 문자열
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128DecryptToHex(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The output has two uppercase hex digits per decrypted byte, so 5 plaintext bytes give 10
		// characters.
		return bytesToHexString(aes128Crypt(key, input, Cipher.DECRYPT_MODE));
	}

	/**
	 * AES128 암호화
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static byte[] AES128Encrypt(String key, byte[] input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// With PKCS5 padding the output length is 16 × (n / 16 + 1) in integer division: 20 bytes
		// give 32, exactly 16 give 32, and an empty array gives 16.
		return aes128Crypt(key, input, Cipher.ENCRYPT_MODE);
	}

	/**
	 * AES128 암호화
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static byte[] AES128Encrypt(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The same key bytes and input always give the same ciphertext, because ECB mode takes no
		// IV.
		return aes128Crypt(key, input, Cipher.ENCRYPT_MODE);
	}

	/**
	 * AES128 암호화 후 Base64 인코딩 문자열 
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128EncryptToBase64String(String key, byte[] input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A 32-byte ciphertext becomes 44 Base64 characters plus the trailing newline that DEFAULT
		// appends.
		byte[] encrypted = aes128Crypt(key, input, Cipher.ENCRYPT_MODE);
		if (encrypted == null) {
			return null;
		}

		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	/**
	 * AES128 암호화 후 Base64 인코딩 문자열 
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128EncryptToBase64String(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Same as the String-key overload but with raw key bytes, so there is no UTF-8 conversion
		// and a null key gives null.
		byte[] encrypted = aes128Crypt(key, input, Cipher.ENCRYPT_MODE);
		if (encrypted == null) {
			return null;
		}

		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	/**
	 * AES128 암호화 후 Hex 문자열
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128EncryptToHex(String key, byte[] input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A 16-byte ciphertext becomes 32 hex characters.
		return bytesToHexString(aes128Crypt(key, input, Cipher.ENCRYPT_MODE));
	}

	/**
	 * AES128 암호화 후 Hex 문자열
	 * 
	 * @param key
	 * @param input
	 * @return
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String AES128EncryptToHex(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return bytesToHexString(aes128Crypt(key, input, Cipher.ENCRYPT_MODE));
	}

	/**
	 * Hex 문자열을 바이트 배열로 변환함 
	 * 
	 * @param s 변환할 hex 문자열
	 * @return 변환된 바이트배열
	 */
	public static byte[] HexStringToBytes(String s) {
		// Requires an even-length string: each output byte uses two characters, and with an odd
		// length the second charAt reads past the end and throws.
		byte[] b = new byte[s.length() / 2];
		for (int i=0, j=0; i < s.length();) {
			// High nibble first. For "FF", 15 << 4 is 240, which casts to -16; adding 15 on the
			// next line gives -1, the byte 0xFF.
			b[j] = (byte) (Character.digit(s.charAt(i++), 16) << 4);
			// Character.digit returns -1 for a non-hex character and that value is added as is, so
			// the input must hold only hex digits, in either case.
			b[j] += (byte) (Character.digit(s.charAt(i++), 16));
			j++;
		}
		return b;
	}

	/**
	 * 지정된 Modulus(mod)와 Exponent(exp)를 사용하여 RSA 키로 input 값을 암호화
	 * 
	 * @param exponent
	 * @param modulus
	 * @param input
	 * @return 암호화된 바이트배열
	 * @throws NoSuchPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws InvalidKeySpecException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static byte[] RSAEncrypt(String exponent, String modulus, String input) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		try {
			// Both key parts are parsed as base-16 numbers, so "10001" gives 65537. A "0x" prefix
			// makes the BigInteger constructor throw NumberFormatException.
			BigInteger mod = new BigInteger(modulus, 16);
			BigInteger exp = new BigInteger(exponent, 16);
			RSAPublicKeySpec spec = new RSAPublicKeySpec(mod, exp);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey pubKey = (RSAPublicKey)keyFactory.generatePublic(spec);

			// PKCS#1 v1.5 padding limits the input to the modulus length minus 11 bytes (245 bytes
			// for a 2048-bit key), and doFinal rejects longer input. The output is always exactly
			// the modulus length, 256 bytes for 2048 bits.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);

			// getBytes uses the platform default charset, which is UTF-8 on Android. Random
			// padding makes each call produce different bytes for the same input.
			return cipher.doFinal(input.getBytes());
		} catch (NoSuchAlgorithmException e) {e.printStackTrace(); throw e;
		} catch  (InvalidKeySpecException e) {e.printStackTrace(); throw e;
		} catch  (NoSuchPaddingException e) {e.printStackTrace(); throw e;
		} catch  (InvalidKeyException e) {e.printStackTrace(); throw e;
		} catch  (IllegalBlockSizeException e) {e.printStackTrace(); throw e;
		} catch  (BadPaddingException e) {e.printStackTrace(); throw e;}
	}

	/**
	 * 지정된 Modulus(mod)와 Exponent(exp)를 사용하여 RSA 키로 input 값을 암호화 후 Hex 문자열을
	 * 리턴함
	 * 
	 * @param exponent E 값을 16진수 스트링으로 전달
	 * @param modulus N 값을 16진수 스트링으로 전달
	 * @param input 암호화할 스트링
	 * @return Hex 문자열로 변환된 암호화된 바이트배열
	 * @throws NoSuchPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws InvalidKeySpecException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static String RSAEncryptToHexString(String exponent, String modulus, String input) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// For a 2048-bit modulus the result is 512 hex characters.
		return bytesToHexString(RSAEncrypt(exponent, modulus, input));
	}

	
	private static byte[] aes128Crypt(String key, byte[] input, int mode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Multi-byte characters shrink the usable key: sixteen 3-byte UTF-8 characters give 48
		// bytes, and only the first 16 reach the cipher.
		return aes128Crypt(key.getBytes("UTF-8"), input, mode);
	}

	/**
	 * 키의 앞 16바이트를 사용하여 AES/ECB/PKCS5Padding으로 암호화 또는 복호화한다.
	 * 
	 * @param key AES 키
	 * @param input 암호화 또는 복호화할 바이트 배열
	 * @param mode Cipher.ENCRYPT_MODE 또는 Cipher.DECRYPT_MODE
	 * @return 처리된 바이트 배열, 입력이 잘못되면 null
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	private static byte[] aes128Crypt(byte[] key, byte[] input, int mode) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Invalid arguments give null rather than an exception. The byte-array AES methods return
		// that null directly, and the string-returning ones check for it or pass it on.
		if (key == null || input == null || (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE)) {
			return null;
		}

		try {
			byte[] tmp = new byte[16]; // AES 키는 128bit로 고정함
			// Keys shorter than 16 bytes are padded with zero bytes and longer keys are cut: a
			// 10-byte key leaves bytes 10 to 15 zero, and a 20-byte key drops its last 4.
			System.arraycopy(key, 0, tmp, 0, Math.min(key.length, 16));
			SecretKeySpec kspec = new SecretKeySpec(tmp, "AES");

			// The transformation is fixed here, so data from these helpers can only be decrypted
			// with the same ECB and PKCS5 settings and the same 16 key bytes.
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(mode, kspec);
			// A new Cipher is created on every call, so these static methods share no cipher
			// state.
			return c.doFinal(input);
		} catch (NoSuchAlgorithmException e) {e.printStackTrace(); throw e;
		} catch (NoSuchPaddingException e) {e.printStackTrace(); throw e;
		} catch (InvalidKeyException e) {e.printStackTrace(); throw e;
		} catch (IllegalBlockSizeException e) {e.printStackTrace(); throw e;
		} catch (BadPaddingException e) {e.printStackTrace(); throw e;}
	}
	
	/**
	 * 바이트 배열을 hex String으로 변경
	 * byte 배열을 hex String으로 변경한다.
	 * 
	 * @param bytes 변환할 byte 배열
	 * @return 변환된 Hex String
	 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder("");
		// A null array gives null, which the hex wrappers pass back to their callers.
		if (bytes == null) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			// %02X prints each byte as two uppercase digits and treats negative values as
			// unsigned, so {0x0A, -1} becomes "0AFF".
			sb.append(String.format("%02X", bytes[i]));
	    }
	    return sb.toString();
	}

	/**
	 * HmacSHA256 암호화
	 * 
	 * @param key 암호화에 사용할 키값
	 * @param text 암호화할 문자열
	 * @return 암호화 된 문자열 바이트 배열
	 * @throws UnsupportedEncodingException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static byte[] encHmacSha256(String key, String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		// A null key or text returns null, and the hex wrapper passes that on.
		if(key == null || text == null) {
			return null;
		}
		
		byte[] ret = null;

		try {
			// An empty key makes SecretKeySpec throw IllegalArgumentException, which the last
			// catch prints and rethrows.
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(signingKey);
			// The MAC is always 32 bytes, so its hex form is 64 characters and its Base64 form is
			// 44.
			ret = mac.doFinal(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {e.printStackTrace(); throw e;
		} catch (UnsupportedEncodingException e) {e.printStackTrace(); throw e;
		} catch (InvalidKeyException e) {e.printStackTrace(); throw e;
		} catch (Exception e) {e.printStackTrace(); throw e;}
		
		return ret;
	}

	/**
	 * HmacSHA256 String to Base64 encoding String 
	 * 
	 * @param key
	 * @param text
	 * @return HmacSHA256 을 적용한 문자열의 Base64 인코딩된 문자열
	 * @throws UnsupportedEncodingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String encHmacSha256ToBase64String(String key, String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		// NO_WRAP keeps the 44-character result on one line with no trailing newline, unlike the
		// AES Base64 helpers.
		return Base64.encodeToString(encHmacSha256(key, text), Base64.NO_WRAP);
	}

	/**
	 * HmacSHA256 String to Hex Encoding String 
	 * 
	 * @param key
	 * @param text
	 * @return HmacSHA256 을 적용한 문자열의 Hex 인코딩된 문자열
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 * @throws UnsupportedEncodingException 
	 */
	public static String encHmacSha256ToHexString(String key, String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		// The hex is uppercase, so comparing it with a lowercase digest needs a case-insensitive
		// match.
		return bytesToHexString(encHmacSha256(key, text));
	}

}
