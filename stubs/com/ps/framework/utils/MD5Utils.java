/*
 * Stand-in for the maker's framework library (com.ps.framework), which no open registry serves:
 * its MD5 check, on MessageDigest.
 */
package com.ps.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {
    private MD5Utils() {}

    /** True when the file's MD5, in hex, is md5 (in either case). */
    public static boolean checkMD5(String md5, File file) throws IOException {
        if (md5 == null || file == null || !file.isFile()) return false;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) hex.append(String.format("%02x", b));
        return hex.toString().equalsIgnoreCase(md5);
    }
}
