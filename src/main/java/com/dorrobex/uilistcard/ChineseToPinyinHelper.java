package com.dorrobex.uilistcard;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin without tones, for example "张三" gives "zhangsan"; other
 * characters are kept as they are.
 */
public class ChineseToPinyinHelper {

    /**
     * One format object is set up once and shared by every call on this instance.
     */
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public ChineseToPinyinHelper() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so "吕" gives "lv".
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Empty text gives "", and null text throws NullPointerException.
     */
    public String getPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        // Works per UTF-16 char, so a character outside the BMP comes through as two surrogate
        // chars kept as they are.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Returns null for a char that is not a Chinese character, and the char is then
                // appended unchanged.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // The first reading is taken for a character with several.
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
