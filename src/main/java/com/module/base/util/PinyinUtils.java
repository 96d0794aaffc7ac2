/*
 * Chinese text helpers. toPinyin replaces each character in the range U+4E00 to U+9FA5 with the
 * first string PinyinHelper.toHanyuPinyinStringArray returns for it, under the format set up at its start, and keeps other
 * characters as they are. filterAlphanumeric keeps only digits, characters in that range and ASCII
 * letters.
 */
package com.module.base.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 中文转换成拼音的工具类
 */
public class PinyinUtils {
    /**
     * 将String转化为拼音
     */
    public static String toPinyin(String inputString) {

        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        // The input is trimmed before conversion; null input throws NullPointerException.
        char[] input = inputString.trim().toCharArray();
        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                if (Character.toString(input[i]).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], defaultFormat);
                    output += temp[0];
                } else
                    output += Character.toString(input[i]);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On this exception the loop stops and the text built so far is returned.
            e.printStackTrace();
        }
        return output;
    }

    public static String filterAlphanumeric(String str) {
        StringBuffer sb = new StringBuffer();
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Character.isDigit also accepts non-ASCII digits such as full-width ones.
            if (Character.isDigit(ch[i])) {//保留数字
                sb.append(ch[i]);
            } else if (ch[i] >= 0x4E00 && ch[i] <= 0x9FA5 ||//保留中文
                    ch[i] >= 'a' && ch[i] <= 'z' ||//保留字母
                    ch[i] >= 'A' && ch[i] <= 'Z') {
                sb.append(ch[i]);
            }
        }
        return sb.toString();
    }
}
