/*
 * Checks NXMPCrypto's static helpers against the JDK. It covers AES-128 round trips through hex,
 * and RSA encryption built from a hex exponent and modulus, decrypted with the JDK's PKCS#1
 * cipher. It also checks HMAC-SHA256 in hex and Base64 against test case 2 of RFC 4231. A null key
 * is expected to give null rather than throw.
 */
package kr.co.callalin.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.junit.Test;

public class NXMPCryptoTest {

	@Test
	public void aesRoundTripUsesTheKeysFirstSixteenBytes() throws Exception {
		byte[] plain = "account session 1234".getBytes(StandardCharsets.UTF_8);
		// The key string is 23 characters, but only its first 16 bytes count, so decrypting with
		// those 16 alone recovers the text.
		String hex = NXMPCrypto.AES128EncryptToHex("0123456789abcdefIGNORED", plain);
		byte[] back = NXMPCrypto.AES128Decrypt("0123456789abcdef", NXMPCrypto.HexStringToBytes(hex));
		assertArrayEquals(plain, back);
		// a short key is padded with zero bytes
		byte[] shortKey = "abc".getBytes(StandardCharsets.UTF_8);
		byte[] padded = new byte[16];
		System.arraycopy(shortKey, 0, padded, 0, 3);
		assertArrayEquals(NXMPCrypto.AES128Encrypt(padded, plain), NXMPCrypto.AES128Encrypt(shortKey, plain));
		assertNull(NXMPCrypto.AES128Encrypt((byte[]) null, plain));
	}

	@Test
	public void rsaEncryptsForTheHexKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
		// BigInteger.toString(16) gives lowercase hex with no leading zeros, the form in which
		// both key parts are passed.
		String hex = NXMPCrypto.RSAEncryptToHexString(pub.getPublicExponent().toString(16),
				pub.getModulus().toString(16), "password!");
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals("password!", new String(c.doFinal(NXMPCrypto.HexStringToBytes(hex)), StandardCharsets.UTF_8));
	}

	@Test
	public void hmacSha256MatchesTheRfc4231Vector() throws Exception {
		String hex = "5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843";
		assertEquals(hex, NXMPCrypto.encHmacSha256ToHexString("Jefe", "what do ya want for nothing?"));
		assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=",
				NXMPCrypto.encHmacSha256ToBase64String("Jefe", "what do ya want for nothing?"));
		assertNull(NXMPCrypto.encHmacSha256(null, "x"));
	}
}
