/*
 * Holds the Alipay withdrawal details a user enters, normalizes and validates them, and turns them
 * into Base64 forms for upload or a local string. generate builds an instance from raw input, and
 * getErrorInputMsg and isValid check it. encrypt makes a Base64 copy, which
 * generateLocalStorageContent joins with '###'. parseLocalStorage splits, decodes and revalidates
 * that string, so both methods depend on the same order: account, name, phone, ID number.
 */
package com.tool.supertalent.withdraw.model;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;
import com.google.gson.annotations.SerializedName;
import com.tool.supertalent.withdraw.util.AccountUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class AliPayInfo implements Serializable {
    /**
     * Must equal the literal '###' in generateLocalStorageContent's format string, or parsing
     * finds the wrong part count.
     */
    private static final String SPLIT_STR = "###";
    private static final int PHONE_NUMBER_LENGTH = 11;
    private static final int SHENFENZHENG_LENGTH = 18;
    private static final char X = 'X';

    @SerializedName("account_name")
    public String alipayName;

    @SerializedName("user_name")
    public String name;

    @SerializedName("id_number")
    public String shenfenzheng;

    @SerializedName("phone")
    public String phone;

    @SerializedName("account_type")
    public String payType;

    @Override
    public String toString() {
        return "AlipayInfo{" +
                "alipayName=[" + alipayName +
                "], name=[" + name +
                "], shenfenzheng=[" + shenfenzheng +
                "], phone=[" + phone +
                "], payType=[" + payType +
                "]}";
    }

    /**
     * True only when getErrorInputMsg finds no failing check.
     */
    public boolean isValid() {
        String errorInputMsg = getErrorInputMsg();
        return TextUtils.equals(errorInputMsg, "");
    }

    /**
     * Checks run in a fixed order and only the first failure's prompt is returned. A 15-character
     * ID passes on length alone, while 18 characters need 17 digits and then a digit or uppercase
     * 'X', so a final lowercase 'x' is rejected. The phone must be 11 digits starting with '1', so
     * '1381234567' fails on length.
     */
    public String getErrorInputMsg() {
        if (TextUtils.isEmpty(alipayName)) {
            return "请输入支付宝账号";
        } else if (AccountUtil.isInvalidAccount(alipayName)) {
            return "请输入正确的支付宝账号";
        } else if (TextUtils.isEmpty(name)) {
            return "请输入用户名";
        } else if (TextUtils.isEmpty(shenfenzheng)) {
            return "请输入身份证号码";
        } else if (shenfenzheng.length() != SHENFENZHENG_LENGTH && shenfenzheng.length() != 15) {
            return "请输入正确的身份证号码";
        } else if (shenfenzheng.length() == SHENFENZHENG_LENGTH) {
            if (!TextUtils.isDigitsOnly(shenfenzheng.substring(0, 17))){
                return "请输入正确的身份证号码";
            }
            if (!Character.isDigit(shenfenzheng.charAt(17)) && shenfenzheng.charAt(17) != X){
                return "请输入正确的身份证号码";
            }
        }
        if (TextUtils.isEmpty(phone)) {
            return "请输入用户手机号码";
        } else if (phone.length() != PHONE_NUMBER_LENGTH || !phone.startsWith("1") || !TextUtils.isDigitsOnly(phone)) {
            return "手机号码有误，请重新输入";
        }

        return "";
    }


    /**
     * Returns a new instance with the four text fields Base64-encoded and payType copied as is,
     * leaving this object unchanged, or null if UTF-8 is reported unsupported.
     */
    public AliPayInfo encrypt(int version) {
        AliPayInfo alipayInfo = new AliPayInfo();
        try {
            alipayInfo.alipayName = new String(Base64.encode(alipayName.getBytes(),
                    Base64.DEFAULT), "UTF-8");
            alipayInfo.name = new String(Base64.encode(name.getBytes(), Base64.DEFAULT), "UTF-8");
            alipayInfo.shenfenzheng = new String(Base64.encode(shenfenzheng.getBytes(),
                    Base64.DEFAULT), "UTF-8");
            alipayInfo.phone = new String(Base64.encode(phone.getBytes(), Base64.DEFAULT),
                    "UTF-8");
            alipayInfo.payType = payType;
            return alipayInfo;

        } catch (UnsupportedEncodingException e) {
            TLog.e("withdraw", "AlipayInfo encrypt exception");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each input loses spaces and commas, and null becomes empty; the phone also loses hyphens, so
     * '138-1234 5678' becomes '13812345678'.
     */
    public static AliPayInfo generate(String aliPayName, String userName, String shenfenZheng,
                                      String phoneNumber) {
        AliPayInfo info = new AliPayInfo();
        info.alipayName = removeUnnecessaryChar(aliPayName);
        info.name = removeUnnecessaryChar(userName);
        info.shenfenzheng = removeUnnecessaryChar(shenfenZheng);
        info.phone = removeUnnecessaryChar(phoneNumber).replace("-", "");
        return info;
    }

    /**
     * Only the account name is set; the other fields stay null, so isValid on the result stops at
     * the user-name check.
     */
    public static AliPayInfo generate(AliPayAccount countAccountInfo) {
        AliPayInfo info = new AliPayInfo();
        info.alipayName = countAccountInfo.accountName;
        return info;
    }

    public static String removeUnnecessaryChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str.replace(" ", "").replace(",", "");
        }
    }

    /**
     * payType is not part of the stored string, so a parsed instance has it null.
     */
    public String generateLocalStorageContent() {
        AliPayInfo info = encrypt(1);
        if (info == null) {
            TLog.i("withdraw", "encrypt null result");
            return null;
        }
        return String.format("%s###%s###%s###%s", info.alipayName, info.name, info.phone,
                info.shenfenzheng);
    }

    public static AliPayInfo parseLocalStorage(String storageContent) {
        if (TextUtils.isEmpty(storageContent)) {
            return null;
        } else {
            // A part count other than four, or decoded fields that fail isValid, yields null
            // rather than a partial object.
            String[] array = storageContent.split(SPLIT_STR);
            if (array != null && array.length == 4) {
                AliPayInfo info = new AliPayInfo();
                info.alipayName = new String(Base64.decode(array[0], Base64.DEFAULT));
                info.name = new String(Base64.decode(array[1], Base64.DEFAULT));
                info.phone = new String(Base64.decode(array[2], Base64.DEFAULT));
                info.shenfenzheng = new String(Base64.decode(array[3], Base64.DEFAULT));
                if (info.isValid()) {
                    return info;
                }
            }
            return null;
        }
    }
}
