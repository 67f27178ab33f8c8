package com.taldatec.sea.login.utils;

import android.content.Context;

import com.taldatec.sea.R;

/**
 * Input checks and display helpers of the login screens.
 */
public class StringUtils {

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * A password is 6 to 16 letters or digits.
     *
     * @return null when pwd is valid, else the rule it breaks
     */
    public static String isPwd(Context context, String pwd) {
        if (pwd != null && pwd.matches("[A-Za-z0-9]{6,16}")) {
            return null;
        }
        return context.getString(R.string.pwd_rule);
    }

    /** A verification code is 4 to 8 digits. */
    public static boolean isVerification(String code) {
        return code != null && code.matches("[0-9]{4,8}");
    }

    /**
     * Masks an account for display: "abcdef@x.com" shows as "ab***@x.com".
     */
    public static String showAccount(String account) {
        int at = account.indexOf('@');
        if (at < 0) {
            at = account.length();
        }
        int keep = at > 2 ? 2 : Math.min(at, 1);
        return account.substring(0, keep) + "***" + account.substring(at);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
