/*
 * Returns the MD5 digest of a string as lowercase hex, or an empty string if hashing throws,
 * including a NullPointerException from a null message.
 */
package com.jaltavan.fcp.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {
    public static String getMD5(String message) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5"); //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            md.update(message.getBytes()); //传入待计算的字节数组
            // The digest is read as a positive number, so leading zero bytes vanish and the hex
            // text can be shorter than 32 characters.
            BigInteger bi = new BigInteger(1, md.digest()); //把数组每一字节（一个字节占八位）转换成16进制连成md5字符串
            md5 = bi.toString(16);
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("",e);
        }
        return md5;
    }
}
