package com.tormedor.mqtt;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class SignUtils {

    public static String hmacSha1(String key, String value)
            throws java.security.InvalidKeyException,
            NoSuchAlgorithmException {
        Charset charset = Charset.forName("UTF-8");

        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        javax.crypto.spec.SecretKeySpec secret = new javax.crypto.spec.SecretKeySpec(
                value.getBytes(charset), "HmacSHA1");
        mac.init(secret);

        byte[] bytes = mac.doFinal(key.getBytes(charset));
        return new String(Base64.encodeBase64(bytes), charset);
    }

    /**
     * 签名参数
     *
     * @param value     签名内容
     * @param accessKey AccessKey
     * @return 返回签名
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     */
    public static String sign(String value, String accessKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        return hmacSha1(value, accessKey);
    }
    /**
     * 把参数值排序，换行连接，然后签名
     *
     * @param values    参数值
     * @param secretKey SecretKey
     * @return 返回签名
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static String signSortedLines(List<String> values, String originSign, String secretKey) throws NoSuchAlgorithmException, InvalidKeyException {
        Collections.sort(values);
        String newSign = "";
        for (String value:values){
            newSign += (value + "\n");
        }
        newSign +=originSign;
        return hmacSha1(newSign, secretKey);
    }

    /**
     * 单个值签名
     *
     * @param value     值
     * @param secretKey SecretKey
     * @return 返回签名
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static String signSingle(String value, String originSign, String secretKey) throws NoSuchAlgorithmException, InvalidKeyException {
        List<String> values = new ArrayList<String>();
        values.add(value);
        return signSortedLines(values, originSign, secretKey);
    }
}
