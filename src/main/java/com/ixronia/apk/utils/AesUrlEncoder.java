/*
 * Builds an encrypted, URL-encoded value from a text and a site cookie. encodeWithLogin picks an
 * app id and key, taking them from the login data when set or else from the array returned by
 * NativeFormatPlugin.LocalEpkInfo, and hands them to encryptPayload. encryptPayload Base64-encodes
 * both inputs, joins them with "&", encrypts the result with aesEncrypt under the key, and puts
 * the app id in front of the Base64 ciphertext before URL-encoding the whole string. aesEncrypt
 * uses AES in CBC mode with PKCS5 padding and a fresh random IV, which it places ahead of the
 * ciphertext.
 */
package com.ixronia.apk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.ixronia.apk.api.UserInfo;

import org.geometerplus.fbreader.formats.NativeFormatPlugin;

public class AesUrlEncoder {

/**
 * Never throws: any exception inside is swallowed, and the caller then gets the empty payload.
 */
public static String encodeWithLogin(String plainText, String siteCookie) {
        String payload = "";
        try {
            String encodedHostCookie = "";
            if (null == plainText || plainText.trim().length() == 0) {
                plainText = "";
            }
            if (null != siteCookie && siteCookie.trim().length() != 0 ) {
                encodedHostCookie = siteCookie;
            }
            // The cookie is Base64-encoded here and encryptPayload encodes it again, so inside the
            // encrypted data it is Base64-encoded twice.
            encodedHostCookie = Base64.encodeToString(encodedHostCookie.getBytes("utf-8"), 0);

            String appId ="";
            String appKey = "";
            UserInfo info = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();

            // A login value that is empty or holds the text "null" is not copied.
            if (info != null) {
                if(!"".equals(info.mioAppId) && !"null".equals(info.mioAppId)) {
                    appId = info.mioAppId;
                }

                if(!"".equals(info.mioAppKey)&& !"null".equals(info.mioAppKey)) {
                    appKey = info.mioAppKey;
                }
            }

            // without login data fall back to the locally stored app id and key
            if(info == null || "".equals(info.mioAppId)|| "".equals(info.mioAppKey)) {
                // Both values are replaced together, from positions 2 and 3 of the local array; an
                // id or key holding the text "null" does not reach this branch.
                String[] infos = NativeFormatPlugin.LocalEpkInfo();

                appId  = infos[2];
                appKey = infos[3];
            }
            payload = encryptPayload(appId, appKey, plainText, encodedHostCookie);
        } catch (Exception e) {
        }
        return payload;
    }
    
    /**
     * The output has the form appId followed by Base64(IV + ciphertext), all URL-encoded. Base64
     * flag 0 is the default mode, which breaks lines, so the newlines become %0A; '+', '/' and '='
     * likewise become %2B, %2F and %3D.
     */
    public static String encryptPayload(String appId, String appKey, String payload, String siteCookie) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String encPayload = "";
        String keyInfo = "";
        String data = "";

        if (null== siteCookie) {
            siteCookie = "";
        }
        // payload.getBytes() uses the platform default charset, and a null payload throws here;
        // encodeWithLogin replaces null with an empty string first.
        data = Base64.encodeToString(payload.getBytes(), 0) + "&" + Base64.encodeToString(siteCookie.getBytes(), 0);
        byte[] xb = aesEncrypt(data, appKey);

        String base64enc = Base64.encodeToString(xb, 0);

        // The app id stays readable and unencrypted, ahead of the ciphertext.
        keyInfo = appId + base64enc;

        encPayload = URLEncoder.encode(keyInfo, "UTF-8");
        return encPayload;
    }

    /**
     * Returns null, without encrypting, unless the key has exactly 16 characters. Otherwise the
     * result is 16 IV bytes followed by the ciphertext, whose padding rounds up to the next
     * 16-byte block: a 20-byte text gives 32 bytes of ciphertext and a 48-byte result, and a
     * 32-byte text gets a full extra block, for a 64-byte result.
     */
    public static byte[] aesEncrypt(String clearText, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        byte[] result = null;

        if (null != key && key.length() == 16 ) {
            // A new random IV on each call makes equal inputs encrypt differently, and the IV is
            // sent in front of the ciphertext so it can be recovered for decryption.
            Random r = new SecureRandom();
            byte[] ivBytes = new byte[16];
            r.nextBytes(ivBytes);
            byte[] keyBytes = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParams = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);
            byte[] encryptedText = cipher.doFinal(clearText.getBytes());
            result = new byte[ivParams.getIV().length + encryptedText.length];

            //Copy Iv
            System.arraycopy(ivParams.getIV(), 0, result, 0, ivParams.getIV().length);

            //Copy encrypted data
            System.arraycopy(encryptedText, 0, result, ivParams.getIV().length, encryptedText.length);
        }
        return result;
    }    
}
