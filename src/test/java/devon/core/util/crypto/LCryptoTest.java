/*
 * Checks the crypto helpers in four groups. The block ciphers are checked against fixed vectors.
 * Text, files and streams must round-trip under freshly generated keys. Output length depends on
 * the last plaintext byte. Saved keys must be reachable through configured spec names. The cipher
 * `encrypt(byte[], key)` methods return Base64 bytes, so the raw blocks are decoded before they
 * are compared. The key-file test saves keys first and refreshes `LConfiguration` afterwards,
 * because spec lookups only see keys present at refresh time.
 */
package devon.core.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class LCryptoTest {

	/**
	 * Reads two hex digits per byte, so an odd-length string loses its last digit: "abc" gives the
	 * single byte 0xab.
	 */
	private static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int inx = 0; inx < bytes.length; inx++) {
			// The cast wraps values above 127, so "ff" parses to 255 and is stored as -1.
			bytes[inx] = (byte) Integer.parseInt(text.substring(inx * 2, inx * 2 + 2), 16);
		}
		return bytes;
	}

	/** Encrypts P xor K through the CBC of the class, whose IV is the key, so the first block is E(P). */
	private static void assertVector(LAbstractAlgorithm algorithm, String key, String plain, String cipher) throws Exception {
		byte[] k = hex(key);
		byte[] p = hex(plain);
		// Only one 16-byte block is masked, so 24- and 32-byte keys mask with their first 16 bytes
		// only.
		for (int inx = 0; inx < 16; inx++) {
			p[inx] ^= k[inx];
		}
		byte[] encrypted = algorithm.encrypt(p, k);
		// Padding adds further blocks, so only the first decoded block is compared with the
		// vector.
		assertArrayEquals(hex(cipher), Arrays.copyOf(Base64.getDecoder().decode(encrypted), 16));
		// Decryption must return the masked input `p`, not the vector's plain text.
		assertArrayEquals(p, algorithm.decrypt(encrypted, k));
	}

	@Test
	public void ciphersMatchTheirStandardVectors() throws Exception {
		String plain = "00112233445566778899aabbccddeeff";
		String key = "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f";
		// Taking 32, 48 and all 64 hex digits gives ARIA keys of 16, 24 and 32 bytes.
		assertVector(new LAlgorithmARIA(), key.substring(0, 32), plain, "d718fbd6ab644c739da95f3be6451778");
		assertVector(new LAlgorithmARIA(), key.substring(0, 48), plain, "26449c1805dbe7aa25a468ce263a9e79");
		assertVector(new LAlgorithmARIA(), key, plain, "f92bd7c79fb72e2f2b8f80c1972d24fc");
		assertVector(new LAlgorithmSEED(), "00000000000000000000000000000000", "000102030405060708090a0b0c0d0e0f", "5ebac6e0054e166819aff1cc6d346cdb");
		assertVector(new LAlgorithmSEED(), "000102030405060708090a0b0c0d0e0f", "00000000000000000000000000000000", "c11f22f20140505084483597e4370f43");
		assertVector(new LAlgorithmSEED(), "4706480851e61be85d74bfb3fd956185", "83a2f8a288641fb9a4e9a5cc2f131c7d", "ee54d13ebcae706d226bc3142cd40d4a");
		// The plain block goes in unmasked here and the first block is still compared directly
		// with the vector. That means the AES class's first block must not be chained with the
		// key.
		byte[] aes = new LAlgorithmAES().encrypt(hex(plain), hex(key.substring(0, 32)));
		assertArrayEquals(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), Arrays.copyOf(Base64.getDecoder().decode(aes), 16));
	}

	@Test
	public void textFilesAndStreamsComeBackEqual() throws Exception {
		LAbstractAlgorithm[] algorithms = { new LAlgorithmARIA(), new LAlgorithmSEED(), new LAlgorithmAES(), new LAlgorithmTripleDES() };
		// `keys` lines up with `algorithms` by index; the generated keys are Base64 text and are
		// decoded inside the loop.
		byte[][] keys = { LKeyFileManager.generateARIAKey(), LKeyFileManager.generateSEEDKey(), LKeyFileManager.generateAESKey(), LKeyFileManager.generateTripleDESKey() };
		File plain = File.createTempFile("plain", ".txt");
		File encrypted = File.createTempFile("encrypted", ".txt");
		File decrypted = File.createTempFile("decrypted", ".txt");
		// The Korean text makes the file hold multibyte UTF-8 sequences, not only ASCII.
		Files.write(plain.toPath(), "파일 내용 file text".getBytes(StandardCharsets.UTF_8));
		for (int inx = 0; inx < algorithms.length; inx++) {
			byte[] key = LBase64.decode(keys[inx]);
			String text = "안녕하세요, hello " + inx;
			String cipher = algorithms[inx].encrypt(text, key);
			// The Base64 cipher text must not carry the plain text through.
			assertFalse(cipher.contains("hello"));
			assertEquals(text, algorithms[inx].decrypt(cipher, key));
			// The same three temporary files are reused for every algorithm. If the file methods
			// appended instead of replacing, `decrypted` would grow and the byte comparison would
			// fail.
			algorithms[inx].encrypt(plain, encrypted, key);
			algorithms[inx].decrypt(encrypted, decrypted, key);
			assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(decrypted.toPath()));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			algorithms[inx].encrypt(new ByteArrayInputStream("stream".getBytes()), out, key);
			ByteArrayOutputStream back = new ByteArrayOutputStream();
			algorithms[inx].decrypt(new ByteArrayInputStream(out.toByteArray()), back, key);
			assertEquals("stream", back.toString());
		}
		// A Triple DES key decodes to 24 bytes, three 8-byte keys.
		assertEquals(24, LBase64.decode(keys[3]).length);
	}

	@Test
	public void textEndingInTheMarkerByteSurvives() throws Exception {
		byte[] key = hex("000102030405060708090a0b0c0d0e0f");
		for (LAbstractAlgorithm algorithm : new LAbstractAlgorithm[] { new LAlgorithmARIA(), new LAlgorithmSEED() }) {
			// In UTF-8 these are 6, 16 and 18 bytes, each ending in the last byte of "가". That
			// puts the final byte at the end of a partial block, at the end of an exact block, and
			// just past a block.
			for (String text : new String[] { "abc가", "0123456789abc가", "0123456789abcde가" }) {
				assertEquals(text, algorithm.decrypt(algorithm.encrypt(text, key), key));
			}
			// Sixteen bytes ending in the "가" byte take two blocks.
			assertEquals(32, Base64.getDecoder().decode(algorithm.encrypt("0123456789abc가".getBytes(StandardCharsets.UTF_8), key)).length);
			// Sixteen ASCII bytes fit one block, so the padded length depends on the last byte and
			// not only on the byte count.
			assertEquals(16, Base64.getDecoder().decode(algorithm.encrypt("0123456789abcdef".getBytes(StandardCharsets.UTF_8), key)).length);
			// Seventeen bytes always spill into a second block.
			assertEquals(32, Base64.getDecoder().decode(algorithm.encrypt("0123456789abcdefg".getBytes(StandardCharsets.UTF_8), key)).length);
		}
	}

	@Test
	public void configuredSpecsUseTheirSavedKeys() throws Exception {
		File keyFile = new File("target/test-keys.xml");
		// Deleting first makes the entry count below start from an empty file; the result is
		// ignored when no file exists.
		keyFile.delete();
		LKeyFileManager.saveKey(keyFile.getPath(), "aes", LKeyFileManager.generateAESKey());
		LKeyFileManager.saveKey(keyFile.getPath(), "aria", LKeyFileManager.generateARIAKey());
		byte[] key = LKeyFileManager.generateAESKey();
		LKeyFileManager.saveKey(keyFile.getPath(), "aes", key);
		String xml = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8);
		// Splitting on "<key " yields one piece more than the number of entries. Two entries show
		// that saving "aes" again replaced the earlier entry instead of adding a third.
		assertEquals(2, xml.split("<key ").length - 1);
		// The saved value is the Base64 key text exactly as generated.
		assertTrue(xml, xml.contains("<key name=\"aes\">" + new String(key) + "</key>"));
		// The configuration is re-read so the spec lookups below see the keys just saved.
		LConfiguration.getInstance().refresh();

		LAbstractAlgorithm aes = LEncryptManager.getAlgorithm("aes");
		assertTrue(aes instanceof LAlgorithmAES);
		assertArrayEquals(LBase64.decode(key), LKeyFileManager.getKey("aes"));
		// `encrypt` without a key uses the configured spec key, which an explicit decrypt with the
		// saved key must undo.
		assertEquals("secret", new LAlgorithmAES().decrypt(aes.encrypt("secret"), LBase64.decode(key)));
		LAbstractAlgorithm aria = LEncryptManager.getAlgorithm("aria");
		assertEquals("비밀", aria.decrypt(aria.encrypt("비밀")));
		// An unknown spec fails in two ways: `getAlgorithm` throws `LRuntimeException` with the
		// code as a bracketed message prefix, while `getKey` throws `DevonException` with the code
		// kept apart from the message.
		try {
			LEncryptManager.getAlgorithm("nothing");
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_CRY_008]"));
		}
		try {
			LKeyFileManager.getKey("nothing");
			fail();
		} catch (DevonException e) {
			assertEquals("COR_CRY_012", e.getCode());
			assertEquals("No key is loaded for the crypto spec nothing.", e.getMessage());
		}
	}

	@Test
	public void digestsAndBase64() throws Exception {
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", LMessageDigest.digest("abc", "SHA-256"));
		// The expected digest is computed from the "UTF-16" bytes including Java's byte order
		// mark, so the third argument must be used as a charset name.
		String utf16 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest("가".getBytes("UTF-16")));
		assertEquals(utf16, LMessageDigest.digest("가", "SHA-256", "UTF-16"));
		// The byte-array overload returns Base64 bytes rather than a String.
		assertArrayEquals(Base64.getEncoder().encode(MessageDigest.getInstance("MD5").digest("abc".getBytes())), LMessageDigest.digest("abc".getBytes(), "MD5"));
		assertEquals("YWJj", new String(LBase64.encode("abc".getBytes())));
		assertEquals("abc", new String(LBase64.decode("YWJj".getBytes())));
		assertTrue(LBase64.isBase64("YWJj"));
		// '*' is outside the Base64 alphabet.
		assertFalse(LBase64.isBase64("YW*j"));
	}
}
