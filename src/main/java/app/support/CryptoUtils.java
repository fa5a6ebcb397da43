/*
 * Static hashing and encryption helpers. md5Hex returns a hex MD5 digest built with the shared
 * hexDigits table. passwordHash returns a salted PBKDF2 string. rsaEncrypt encrypts text with an
 * embedded RSA public key and returns Base64. The methods do not call one another.
 */
package app.support;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import net.iharder.Base64;

import org.slf4j.LoggerFactory;

public class CryptoUtils {


    /**
     * The input is encoded with the platform default charset. Each digest byte becomes two
     * lowercase hex digits, high nibble first, so a 16-byte MD5 digest gives 32 characters.
     */
    public static String md5Hex(final String value) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            final byte[] digest = md.digest();
            final char[] array = new char[digest.length * 2];
            int dex = 0;
            int i = 0;
            while (i < digest.length) {
                // Bytes are signed, so 0xAB widens to -85. The mask after >>> 4 still yields 0xA,
                // and the low mask yields 0xB, giving "ab".
                final int i2 = (digest[i] >>> 4) & 0xF;
                final int j = digest[i] & 0xF;
                array[dex++] = CryptoUtils.hexDigits[i2];
                array[dex++] = CryptoUtils.hexDigits[j];
                ++i;
            }
            return new String(array);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gives "salt:hash" in lowercase hex: PBKDF2 with HMAC-SHA256 over the password and the salt.
     * A null or empty salt draws a new random one, so each stored password gets its own.
     */
    public static String passwordHash(final String password, String salt) {
        if (salt == null || salt.isEmpty()) {
            final byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            // %032x pads with leading zeros, so the 16 random bytes always print as exactly 32 hex
            // characters.
            salt = String.format("%032x", new BigInteger(1, random));
        }
        try {
            // The salt's hex text, not the raw random bytes, feeds the key spec. The key is 256
            // bits from 10000 iterations. To check a password, call again with the stored salt
            // part and compare the whole strings.
            final PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 256);
            final byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            // %064x pads the 32-byte key to 64 hex digits, so the output length is fixed.
            return salt + ":" + String.format("%064x", new BigInteger(1, hash));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts with a fixed RSA public key and PKCS#1 padding. Returns null if Base64.encodeBytes
     * throws IOException.
     */
    public static String rsaEncrypt(final String plaintext) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        final byte[] byteModulus = Base64.decode("wtOz2xzmk0qiu8C+x8CL9F0YmxcXoEL1rSJ3El7HLVvBY2iuNvYvRGjl2bICwC/ec+ZiI1+uRgLaemB+2+Xejw==");
        final byte[] byteExpon = Base64.decode("AQAB");
        // Signum 1 reads the bytes as unsigned, so a leading byte with its top bit set still gives
        // a positive modulus.
        final BigInteger modulus = new BigInteger(1, byteModulus);
        final BigInteger exponent = new BigInteger(1, byteExpon);
        final PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, pub);
        // The input is encoded with the platform default charset. PKCS#1 v1.5 padding limits the
        // plaintext to the modulus length in bytes minus 11, and longer input makes doFinal throw.
        final byte[] byteCipher = cipher.doFinal(plaintext.getBytes());
        String cipherText = null;
        try {
            cipherText = Base64.encodeBytes(byteCipher, 0, byteCipher.length, 0);
        } catch (IOException ignored) {
        }
        return cipherText;
    }
    static {
        LoggerFactory.getLogger(CryptoUtils.class);
        // Lowercase digits indexed by nibble value 0 to 15, used by md5Hex.
        hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    }
    public static final char[] hexDigits;
}
