/*
 * Encrypts and decrypts bytes with AES using a key built directly from a password string. decrypt
 * returns the plaintext as an in-memory stream.
 */
package quaderix.commonmodule.services;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptographyService {

    private static final String ALGORITHM = "AES";

    /**
     * Normalises the password to exactly 32 characters: longer ones are cut and shorter ones are
     * padded with 'a', so "secret" (6) gets 26 appended. The loop bound uses the original length
     * because password is reassigned only after the loop. For ASCII passwords this gives a
     * 32-byte, AES-256 key.
     */
    private static Key generateKey(String password) throws Exception {
        if(password.length()>32) password=password.substring(0,32);
        else if(password.length()<32){
            StringBuilder sb=new StringBuilder(password);
            for(int i=0;i<32-password.length();++i) sb.append("a");
            password=sb.toString();
        }
        return new SecretKeySpec(password.getBytes(), ALGORITHM);
    }

    private static String fromBytesToBase64(byte[] bytes){
        return Base64.encodeToString(bytes,Base64.DEFAULT);
    }

    private static byte[] fromBase64ToBytes(String s){
        return Base64.decode(s,Base64.DEFAULT);
    }

    public static byte[] encrypt(String source, String password) throws Exception {
        // The string is converted with the platform default charset.
        byte[] sourceBytes=source.getBytes();
        return encrypt(sourceBytes, password);
    }

    public static byte[] encrypt(byte[] sourceBytes, String password) throws Exception {
        Key key = generateKey(password);
        // Both directions use the same bare "AES" name, so decrypt must be given bytes produced by
        // encrypt with the same password.
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(sourceBytes);
    }

    public static InputStream decrypt(byte[] encVal, String password) throws Exception {
        Key key = generateKey(password);
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.DECRYPT_MODE, key);
        // The whole plaintext is decrypted into memory before the stream is returned.
        byte[] decValue = c.doFinal(encVal);
        return new ByteArrayInputStream(decValue);
    }
}
