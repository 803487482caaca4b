/*
 * Encrypts a string with AES-128 in CBC mode with PKCS5 padding and returns Base64 text, and
 * Decrypt reverses this. Both methods use the same fixed IV, so Decrypt reads Encrypt's output
 * when it is given the same 16-character key. A null key or a key of any other length prints a
 * message and returns null. Encrypt passes cipher errors to the caller, while Decrypt catches them
 * and returns null.
 */
package com.taldatec.statistics.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    public static String Encrypt(String sSrc, String sKey) throws Exception {
        /*
         * 此处使用AES-128-CBC加密模式，key需要为16位。
         */
        // 判断Key是否为null
        String temp = null;
        if (sKey == null) {
            System.out.print("Key为空null");
        }
        
        // 判断Key是否为16位
        else if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
        }
        else{
            // The key uses the platform default charset, so 16 characters give 16 bytes only when
            // each maps to one byte. Otherwise cipher.init throws an invalid-key exception.
            byte[] raw = sKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // This fixed IV must match the one in Decrypt, or decryption fails or returns garbled
            // text.
            IvParameterSpec iv = new IvParameterSpec("2qr6ps29oxofydcw".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline, and
            // Decrypt's DEFAULT decoding accepts these.
            temp = Base64.encodeToString(encrypted, Base64.DEFAULT);
        }

        return temp;
    }
    // 解密
    public static String Decrypt(String sSrc, String sKey) throws Exception {
        try {
            String temp = null;
            // 判断Key是否正确
            if (sKey == null) {
                System.out.print("Key为空null");
            }
            // 判断Key是否为16位
            else if (sKey.length() != 16) {
                System.out.print("Key长度不是16位");
            }
            else{
                // Encoding the key as ASCII here can give different bytes from Encrypt's
                // default-charset encoding when the key has non-ASCII characters.
                byte[] raw = sKey.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec("2qr6ps29oxofydcw".getBytes());
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                byte[] encrypted1 = Base64.decode(sSrc,Base64.DEFAULT);
                try {
                    // A wrong key or altered input usually fails the padding check, and the error
                    // is printed so that temp stays null.
                    byte[] original = cipher.doFinal(encrypted1);
                    // This decodes with the default charset, which matches how Encrypt turned sSrc
                    // into bytes.
                    temp = new String(original);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
            return temp;
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }
    
}
