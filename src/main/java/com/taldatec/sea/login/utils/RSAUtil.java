package com.taldatec.sea.login.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts values for the account server with its RSA public key.
 */
public class RSAUtil {

    /** The account server's public key, X.509 encoded, Base64. */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDnllYqh4GmaAfaWHZ8Qsrj92sMYh7EYYy0D5uk1j/JcFEf46YjK6qNnt3tFEMDGxtJdLWRzXFptDkVuQZwIMEbL98iHNWAiZWxA6lyDaUaeh94NEB6DQNN9B6C17U02cHgagG1UCcPGhVB2a/7jPiQoFfWKfTjyr1ha6O6wIAKlwIDAQAB";

    /**
     * @return the RSA/ECB/PKCS1Padding encryption of the UTF-8 bytes of data, Base64 without line
     *         breaks
     */
    public static String encryptByPublicKey(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
