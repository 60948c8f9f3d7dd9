package com.license.util;

import java.util.Base64;

/**
 * Base64 text (the RSA key's parts, the licence file) to bytes. Line breaks are passed over.
 */
public class a_2 {

    public static byte[] a(String text) {
        // The MIME decoder skips characters outside the Base64 alphabet instead of rejecting them.
        return Base64.getMimeDecoder().decode(text);
    }
}
