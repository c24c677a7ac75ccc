/*
 * Regex checks for names and ID numbers, both returning false for null, plus right-side zero
 * padding.
 */
package cn.org.bjca.identifycore.util;

import java.util.regex.Pattern;

/**
 * 输入格式检查与补位。
 */
public class FormatUtils {

    //汉字或英文字母，中间可有间隔号、点或空格，如 阿依古丽·买买提、John Smith
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+([·•. ][\\u4e00-\\u9fa5A-Za-z]+)*$");
    //15 位数字，或 17 位数字加一位数字或大写 X
    private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[0-9X])$");

    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isValidIdNumber(String idNumber) {
        return idNumber != null && ID_NUMBER.matcher(idNumber).matches();
    }

    /**
     * 在右侧补 0 到 length 位；已够长的原样返回。
     */
    public static String padToLength(String value, int length) {
        // A null value throws here. For example, padToLength("2015", 8) appends four zeros to give
        // "20150000", while "20150301" with a length of 8 or less is returned unchanged.
        StringBuilder builder = new StringBuilder(value);
        while (builder.length() < length) {
            builder.append('0');
        }
        return builder.toString();
    }
}
