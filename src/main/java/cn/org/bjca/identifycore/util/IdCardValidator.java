/*
 * Each check first asks whether the mode is an ID-card mode. Those modes require Chinese-only
 * names and checksummed numbers; every other mode, null included, gets FormatUtils' looser name
 * rule and a 5 to 20 character alphanumeric number. getIdTypeCode maps picker text back to a code.
 */
package cn.org.bjca.identifycore.util;

import java.util.regex.Pattern;

import cn.org.bjca.identifycore.config.CtidModelSets;
import cn.org.bjca.identifycore.enums.CtidIdCardType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;

/**
 * 按认证模式校验姓名与证件号，并给出证件类型代码。
 */
public class IdCardValidator {

    private static final String ID_CARD_CODE = "111";//居民身份证
    //身份证姓名只含汉字，中间可有间隔号
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    //其他证件号：字母与数字
    private static final Pattern OTHER_NUMBER = Pattern.compile("^[A-Za-z0-9]{5,20}$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11; the character there must equal the 18th character.
     */
    private static final String CHECK_CODES = "10X98765432";

    public static boolean checkName(String name, CtidModelEnum model) {
        if (CtidModelSets.ID_CARD_MODELS.contains(model)) {
            return name != null && CHINESE_NAME.matcher(name).matches();
        }
        return FormatUtils.isValidName(name);
    }

    /**
     * 身份证模式：15 位旧号，或 18 位号码且末位校验码正确（GB 11643）；其他证件：5 到 20 位字母与数字。
     */
    public static boolean checkIdNumber(String idNumber, CtidModelEnum model) {
        if (!CtidModelSets.ID_CARD_MODELS.contains(model)) {
            return idNumber != null && OTHER_NUMBER.matcher(idNumber).matches();
        }
        // The regex guarantees 15 or 18 characters with digits in the first 17, so the loop below
        // only ever reads digits; a lowercase x fails here.
        if (!FormatUtils.isValidIdNumber(idNumber)) {
            return false;
        }
        if (idNumber.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: for 12345678901234567 the weighted sum is 368, 368 % 11 = 5 and
        // CHECK_CODES.charAt(5) is '7', so 123456789012345677 passes.
        return CHECK_CODES.charAt(sum % 11) == idNumber.charAt(17);
    }

    /**
     * 选择框的文字（或已是代码）对应的证件类型代码；未选择其他证件时为居民身份证。
     */
    public static String getIdTypeCode(String displayText) {
        for (CtidIdCardType type : CtidIdCardType.values()) {
            // A null displayText matches nothing and falls through to the ID-card code; "护照" and
            // "414" both return "414".
            if (type.getContent().equals(displayText) || type.getCode().equals(displayText)) {
                return type.getCode();
            }
        }
        return ID_CARD_CODE;
    }
}
