package pro.pdd.com.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types in: mobile number, e-mail and tax id.
 */
public class Validator {

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * The 31 characters of the unified social credit code (GB 32100-2015): digits and capitals
     * without I, O, S, V and Z. A character's value is its index.
     */
    private static final String CREDIT_CODE_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 统一社会信用代码：18位，最后一位为校验码。
     * The check character is (31 - sum(value_i * 3^i mod 31) mod 31) mod 31 over the first 17.
     */
    public static boolean isuniformCreditCode(String code) {
        if (code == null || code.length() != 18) {
            return false;
        }
        int sum = 0;
        int weight = 1;
        for (int i = 0; i < 17; i++) {
            int value = CREDIT_CODE_CHARS.indexOf(code.charAt(i));
            if (value < 0) {
                return false;
            }
            sum += value * weight;
            weight = weight * 3 % 31;
        }
        int check = (31 - sum % 31) % 31;
        return code.charAt(17) == CREDIT_CODE_CHARS.charAt(check);
    }
}
