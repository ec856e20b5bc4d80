package com.synerex.kids.certificate.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits text into pieces for sorting and searching by pinyin: each Chinese character becomes a
 * {@link PinyinData#PINYIN} piece with its toneless lower-case pinyin (the first reading of a
 * character with several), and each run of other characters a {@link PinyinData#TEXT} piece
 * kept as written.
 */
public class PinyinConverter {

    public static class PinyinData {
        /** A Chinese character with its pinyin. */
        public static final int PINYIN = 1;
        /** Other characters, kept as written: pinyin holds the same text. */
        public static final int TEXT = 2;

        public int type;
        public String text;
        public String pinyin;

        PinyinData(int type, String text, String pinyin) {
            this.type = type;
            this.text = text;
            this.pinyin = pinyin;
        }
    }

    private static PinyinConverter instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /** The pieces of the text in order; empty for null or "". */
    public synchronized ArrayList<PinyinData> convert(String input) {
        ArrayList<PinyinData> result = new ArrayList<PinyinData>();
        if (input == null) {
            return result;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                result.add(new PinyinData(PinyinData.TEXT, other.toString(), other.toString()));
                other.setLength(0);
            }
            result.add(new PinyinData(PinyinData.PINYIN, String.valueOf(c), pinyin));
        }
        if (other.length() > 0) {
            result.add(new PinyinData(PinyinData.TEXT, other.toString(), other.toString()));
        }
        return result;
    }

    private String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
