/*
 * Turns a string into lowercase pinyin by joining, in order, each segment's text or pinyin from
 * the shared PinyinConverter instance.
 */
package com.synerex.kids.certificate.bean;

import com.synerex.kids.certificate.util.PinyinConverter;

import java.util.ArrayList;

public class PinYin {
	public static String getPinYin(String inputString) {
		ArrayList<PinyinConverter.PinyinData> someArray = PinyinConverter.getInstance().convert(inputString);
		StringBuilder output = new StringBuilder();
		// A null or empty conversion result yields the empty string.
		if (someArray != null && someArray.size() > 0){
			for (int i = 0; i < someArray.size(); i++){
				// type 2 takes the text, any other type the pinyin
				if (2 == someArray.get(i).type) {
					output.append(someArray.get(i).text);
				} else {
					output.append(someArray.get(i).pinyin);
				}
			}
		}

		// Lowercasing uses the default locale.
		return output.toString().toLowerCase();
	}
}
