/*
 * Null-tolerant string helpers for Android views and plain values. The get overloads turn a
 * TextView, Object, CharSequence or String into a non-null string, and trim, noBlank, length,
 * isEmpty and getNumber build on them. The validators isNotEmpty, isPhone, isEmail, isNumber,
 * isNumberOrAlpha, isIDCard, isUrl and isFilePath return a boolean and, on success, store the
 * accepted string in the shared static currentString, which getCurrentString reads back. Each
 * later successful check overwrites that value, so callers read it right after the check.
 * getCorrectUrl, getCorrectPhone and getCorrectEmail repair user input, and getPrice renders
 * numbers or free text as two-decimal prices.
 */
package com.belderix.ap25.openanetwork.util;

import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static final String AREA_CODE_PHONE_CN = "86";
    public static final String AREA_CODE_PHONE_DE = "49";
    public static final String AREA_CODE_PHONE_IN = "91";
    public static final String AREA_CODE_PHONE_JP = "81";
    /**
     * Requires exactly eleven characters: one of the listed 13x, 15x, 16x, 17x or 18x prefixes
     * followed by eight digits, e.g. "13812345678" matches.
     */
    public static final String PATTERN_PHONE_CN = "^((13[0-9])|(15[^4,\\D])|(18[0-3,5-9])|(17[0-9])|(16[0-9]))\\d{8}$";
    /**
     * The DE, IN and JP patterns accept a digit run of any length; isPhone rejects a blank number
     * before these patterns are used.
     */
    public static final String PATTERN_PHONE_DE = "^[0-9]*$";
    public static final String PATTERN_PHONE_IN = "^[0-9]*$";
    public static final String PATTERN_PHONE_JP = "^[0-9]*$";

    /**
     * Each format constant is also the index of its text in PRICE_FORMATS, so the array order must
     * stay aligned with these values; index 0 adds nothing.
     */
    public static final int PRICE_FORMAT_DEFAULT = 0x00;
    public static final int PRICE_FORMAT_PREFIX = 0x01;
    public static final int PRICE_FORMAT_SUFFIX = 0x02;
    public static final int PRICE_FORMAT_PREFIX_WITH_BLANK = 0x03;
    public static final int PRICE_FORMAT_SUFFIX_WITH_BLANK = 0x04;
    public static final String[] PRICE_FORMATS = {"", "￥", "元", "￥ ", " 元"};
    public static final String URL_PREFIX = "http://";
    public static final String URL_PREFIXs = "https://";
    public static final String URL_STAFFIX = "http://";
    public static final String URL_STAFFIXs = "https://";
    public static final String HTTP = "http";
    public static final String FILE_PATH_PREFIX = "file://";
    private static final String TAG = "StringUtil";
    /**
     * Single static value shared by every caller; it holds whatever the most recent successful
     * check accepted.
     */
    private static String currentString = "";

    public static String getCurrentString() {
        if (currentString == null)
            return "";
        return currentString;
    }

    /**
     * The get overloads map null, or a TextView whose text is null, to "" so the overloads below
     * never see null.
     */
    public static String get(final TextView tv) {
        return tv == null || tv.getText() == null ? "" : tv.getText().toString();
    }

    public static String get(final Object o) {
        return o == null ? "" : o.toString();
    }

    public static String get(final CharSequence c) {
        return c == null ? "" : c.toString();
    }

    public static String get(final String s) {
        return s == null ? "" : s;
    }

    public static String trim(final TextView tv) {
        return trim(get(tv));
    }

    public static String trim(final Object o) {
        return trim(get(o));
    }

    public static String trim(final CharSequence c) {
        return trim(get(c));
    }

    /**
     * trim null pointer exception safe
     *
     * @param s
     * @return
     */
    public static String trim(final String s) {
        return s == null ? "" : s.trim();
    }

    public static String noBlank(final TextView tv) {
        return noBlank(get(tv));
    }

    public static String noBlank(final Object o) {
        return noBlank(get(o));
    }

    public static String noBlank(final CharSequence c) {
        return noBlank(get(c));
    }

    /**
     * remove blanks in the string
     *
     * @param s
     * @return
     */
    public static String noBlank(final String s) {
        // replaceAll removes only plain space characters, not tabs or newlines, e.g. "138 12-3"
        // becomes "13812-3".
        return get(s).replaceAll(" ", "");
    }

    /**
     * string length null pointer exception safe
     *
     * @param tv
     * @return
     */
    public static int length(final TextView tv) {
        return length(get(tv));
    }

    public static int length(final Object o) {
        return length(get(o));
    }

    public static int length(final CharSequence c) {
        return length(get(c));
    }

    public static int length(final String s) {
        return get(s).length();
    }

    public static boolean isEmpty(final String s) {
        return isEmpty(s, true);
    }

    public static boolean isEmpty(final TextView tv, boolean isTrim) {
        return isEmpty(get(tv), isTrim);
    }

    public static boolean isEmpty(final Object o, boolean isTrim) {
        return isEmpty(get(o), isTrim);
    }

    public static boolean isEmpty(final CharSequence c, boolean isTrim) {
        return isEmpty(get(c), isTrim);
    }

    /**
     * Null is empty; with isTrim, "  " counts as empty, and without it, "  " has length 2 and is
     * not empty.
     */
    public static boolean isEmpty(String s, boolean isTrim) {
        if (s == null) {
            return true;
        }
        if (isTrim) {
            s = s.trim();
        }
        if (s.length() > 0) {
            return false;
        }
        return true;
    }

    public static boolean isNotEmpty(final TextView tv, boolean isTrim) {
        return isNotEmpty(get(tv), isTrim);
    }

    public static boolean isNotEmpty(final Object o, boolean isTrim) {
        return isNotEmpty(get(o), isTrim);
    }

    public static boolean isNotEmpty(final CharSequence c, boolean isTrim) {
        return isNotEmpty(get(c), isTrim);
    }

    /**
     * Unlike isEmpty, this records the accepted string in currentString.
     */
    public static boolean isNotEmpty(final String s, final boolean isTrim) {
        if (isEmpty(s, isTrim)) {
            return false;
        }
        // The accepted string is recorded in currentString, trimmed when isTrim is true.
        currentString = isTrim ? s.trim() : s;
        return true;
    }

    public static boolean isPhone(final String phone, final String areaCode) {
        if (isEmpty(phone, true)) {
            return false;
        }

        // The chain starts from the CN pattern only for "86", otherwise DE, and each later line
        // overrides it for 49, 91 or 81; a null or unknown area code ends with the digits-only
        // pattern.
        String phonePattern = AREA_CODE_PHONE_CN.equals(areaCode) ? PATTERN_PHONE_CN : PATTERN_PHONE_DE;
        phonePattern = AREA_CODE_PHONE_DE.equals(areaCode) ? PATTERN_PHONE_DE : phonePattern;
        phonePattern = AREA_CODE_PHONE_IN.equals(areaCode) ? PATTERN_PHONE_IN : phonePattern;
        phonePattern = AREA_CODE_PHONE_JP.equals(areaCode) ? PATTERN_PHONE_JP : phonePattern;

        Pattern p = Pattern.compile(phonePattern);
        // matches() must cover the whole string, and the number is not trimmed here, so "
        // 13812345678" passes the blank check but fails this match.
        if (p.matcher(phone).matches() == false) {
            return false;
        }
        currentString = phone;
        return true;
    }

    public static boolean isPhone(final String phone) {
        return isPhone(phone, AREA_CODE_PHONE_CN);
    }

    public static boolean isEmail(final String email) {
        if (isEmpty(email, true)) {
            return false;
        }
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        if (p.matcher(email).matches() == false) {
            return false;
        }
        currentString = email;
        return true;
    }

    public static boolean isNumber(final String number) {
        if (isEmpty(number, true)) {
            return false;
        }
        // With matches(), every character must be a digit; the empty case is already rejected
        // above and the input is not trimmed, so " 12" fails.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher matcher = p.matcher(number);
        if (matcher.matches() == false) {
            return false;
        }
        currentString = number;
        return true;
    }

    /**
     * Each character is tested alone as a digit or ASCII letter, so "a1B" passes and "a-1" fails;
     * an empty string skips the loop and is accepted.
     */
    public static boolean isNumberOrAlpha(final String s) {
        if (s == null) {
            Log.e(TAG, "isNumberOrAlpha  s == null >> return false;");
            return false;
        }
        Pattern pn = Pattern.compile("[0-9]*");
        Pattern pa = Pattern.compile("[a-zA-Z]");
        Matcher mn, ma;
        for (int i = 0; i < s.length(); i ++) {
            mn = pn.matcher(s.substring(i, i + 1));
            ma = pa.matcher(s.substring(i, i + 1));
            if (!mn.matches() && !ma.matches()) {
                return false;
            }
        }
        currentString = s;
        return true;
    }

    public static boolean isIDCard(String idCard) {
        // isNumberOrAlpha overwrites currentString on success, so the earlier value is kept to
        // restore it when the length is rejected.
        String lastString = currentString;
        if (!isNumberOrAlpha(idCard)) {
            return false;
        }
        idCard = get(idCard);
        // Only the length, 15 or 18, and the letter-or-digit check decide the result.
        if (idCard.length() == 15) {
            Log.w(TAG, "isIDCard idCard.length() == 15 old IDCard");
            currentString = idCard;
            return true;
        } else if (idCard.length() == 18) {
            currentString = idCard;
            return true;
        }
        // isNumberOrAlpha recorded idCard; the wrong length rejects it.
        currentString = lastString;
        return false;
    }

    public static boolean isUrl(String url) {
        if (isEmpty(url, true)) {
            return false;
        }
        // The prefix test is case-sensitive and checks nothing after the prefix.
        if (!url.startsWith(URL_PREFIX) && !url.startsWith(URL_PREFIXs)) {
            return false;
        }
        currentString = url;
        return true;
    }

    /**
     * isFilePath runs first, so a blank or dotless path never reaches the disk; it records
     * currentString even when the file turns out to be missing.
     */
    public static boolean isFilePathExist(String url) {
        if (isFilePath(url) && new File(url).exists()) {
            return true;
        }
        return false;
    }

    public static boolean isFilePath(String url) {
        if (isEmpty(url, true)) {
            return false;
        }
        // A path needs a dot that is not its last character: "a/b.txt" passes, while "a/b" and
        // "a/b." fail.
        if (!url.contains(".") || url.endsWith(".")) {
            return false;
        }
        currentString = url;
        return true;
    }

    public static String getNumber(final TextView tv) {
        return getNumber(get(tv));
    }

    public static String getNumber(final Object o) {
        return getNumber(get(o));
    }

    public static String getNumber(final CharSequence c) {
        return getNumber(get(c));
    }

    /**
     * Keeps the digits in order, e.g. "+86 138-1" gives "861381"; each isNumber call stores that
     * single digit in currentString, so the last digit found remains there.
     */
    public static String getNumber(final String s) {
        if (isEmpty(s, true)) {
            return "";
        }
        String number = "";
        String temp;
        for (int i = 0; i < s.length(); i ++) {
            temp = s.substring(i, i + 1);
            if (isNumber(temp)) {
                number += temp;
            }
        }
        return number;
    }

    public static String getCorrectUrl(final TextView tv) {
        return getCorrectUrl(get(tv));
    }

    public static String getCorrectUrl(final String s) {
        Log.i(TAG, "getCorrectUrl : \n" + s);
        if (isEmpty(s, true)) {
            return "";
        }
        if (!isUrl(s)) {
            return URL_PREFIX + s;
        }
        return s;
    }

    public static String getCorrectPhone(final TextView tv) {
        return getCorrectPhone(get(tv));
    }

    public static String getCorrectPhone(final String s) {
        if (isEmpty(s, true)) {
            return "";
        }
        // Spaces and hyphens go first, then only a "+86" prefix is removed: "+86 138-1234-5678"
        // gives "13812345678", while "+49 30" stays "+4930".
        String correctPhone = noBlank(s).replaceAll("-", "");
        if (correctPhone.startsWith("+86")) {
            correctPhone = correctPhone.substring(3);
        }
        return correctPhone;
    }

    public static String getCorrectEmail(final TextView tv) {
        return getCorrectEmail(get(tv));
    }

    public static String getCorrectEmail(final String s) {
        if (isEmpty(s, true)) {
            return "";
        }
        String correctEmail = noBlank(s);
        if (!isEmail(correctEmail) && !correctEmail.endsWith(".com")) {
            correctEmail += ".com";
        }
        return correctEmail;
    }

    public static String getPrice(double price) {
        return getPrice(price, PRICE_FORMAT_DEFAULT);
    }

    public static String getPrice(BigDecimal price) {
        return getPrice(price, PRICE_FORMAT_DEFAULT);
    }

    public static String getPrice(BigDecimal price, int priceFormat) {
        // A null BigDecimal formats as zero; other values are converted to double before
        // formatting.
        return getPrice(price == null ? 0 : price.doubleValue(), priceFormat);
    }

    public static String getPrice(double price, int priceFormat) {
        // At least one integer digit, exactly two decimals and no grouping, e.g. 0.5 gives "0.50"
        // and 3.456 gives "3.46"; DecimalFormat uses the default locale's decimal separator.
        String formatPrice = new DecimalFormat("#########0.00").format(price);
        // PRICE_FORMAT_DEFAULT and any unknown value fall through to the bare number.
        switch (priceFormat) {
            case PRICE_FORMAT_PREFIX:
                return PRICE_FORMATS[PRICE_FORMAT_PREFIX] + formatPrice;
            case PRICE_FORMAT_SUFFIX:
                return formatPrice + PRICE_FORMATS[PRICE_FORMAT_SUFFIX];
            case PRICE_FORMAT_PREFIX_WITH_BLANK:
                return PRICE_FORMATS[PRICE_FORMAT_PREFIX_WITH_BLANK] + formatPrice;
            case PRICE_FORMAT_SUFFIX_WITH_BLANK:
                return formatPrice + PRICE_FORMATS[PRICE_FORMAT_SUFFIX_WITH_BLANK];
        }
        return formatPrice;
    }

    public static String getPrice(String s) {
        return getPrice(s, PRICE_FORMAT_DEFAULT);
    }

    public static String getPrice(String s, int priceFormat) {
        // Blank text still yields a formatted zero, e.g. "0.00" with the default format.
        if (isEmpty(s, true)) {
            return getPrice(0D, priceFormat);
        }
        String correctPrice = "";
        String temp;
        for (int i = 0; i < s.length(); i ++) {
            temp = s.substring(i, i + 1);
            // Keeps digits and the first dot only, e.g. "¥12.5x" -> "12.5", "12.5 /sq.m" -> "12.5".
            if ((".".equals(temp) && !correctPrice.contains(".")) || isNumber(temp)) {
                correctPrice += temp;
            }
        }
        Log.i(TAG, "getPrice  <<<<<<<<<<<<<<<<<< correctPrice =  " + correctPrice);
        if (correctPrice.contains(".") && correctPrice.endsWith(".")) {
            // drop the trailing dot
            correctPrice = correctPrice.substring(0, correctPrice.length() - 1);
        }
        Log.i(TAG, "getPrice correctPrice =  " + correctPrice + " >>>>>>>>>>>>>>>>");
        // Text without digits, such as "abc", also formats as zero, and a minus sign is dropped,
        // so "-5" gives "5.00".
        if (isEmpty(correctPrice, true)) {
            return getPrice(0D, priceFormat);
        }
        // The "0" prefix lets ".5" parse as 0.5.
        return getPrice(new BigDecimal("0" + correctPrice), priceFormat);
    }

    /**
     * \s* matches whitespace runs, so spaces, tabs, carriage returns and newlines are removed,
     * e.g. "a b\tc\n" gives "abc"; null returns "".
     */
    public static String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(src);
            dest = matcher.replaceAll("");
        }
        return dest;
    }
}
