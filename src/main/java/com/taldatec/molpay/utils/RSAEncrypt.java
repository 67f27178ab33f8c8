/*
 * Encrypts bytes with an RSA public key: loadPublicKey parses a Base64 X.509 key into the field,
 * and callers pass getPublicKey's result to encrypt. Until a key is loaded, getPublicKey returns
 * null.
 */
package com.taldatec.molpay.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密：Base64 的 X.509 公钥，RSA/ECB/PKCS1Padding
 */
public class RSAEncrypt {
    private PublicKey publicKey;

    public void loadPublicKey(String publicKeyStr) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public byte[] encrypt(PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding uses 11 bytes of each block, so a 1024-bit key encrypts at most 117 bytes
        // per call; longer data throws.
        return cipher.doFinal(data);
    }
}
