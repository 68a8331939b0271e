/*
 * Chooses the parser for a file from substrings of its name.
 */
package com.lanvezo.epg.parser;

import com.lanvezo.epg.parser.impl.CategoryParser;
import com.lanvezo.epg.parser.impl.PromotionPositionParser;
import com.lanvezo.epg.parser.impl.SubjectParser;
import com.lanvezo.epg.parser.impl.TvBarParser;
import com.lanvezo.epg.parser.impl.TvGatherParser;
import com.lanvezo.epg.parser.impl.VODListParser;

public class ParserFactory {

	public ParserFactory() {

	}

	/**
	 * Checks run in order and the first substring match wins, so a name containing both "category"
	 * and "pos" gets a CategoryParser, and "pos" is tested before "vod-list". Returns null when
	 * nothing matches; a null fileName throws NullPointerException.
	 */
	public static IParser generateParser(String fileName) {
		//择要解析的地方
		if (fileName.indexOf("tvbars") != -1) {
			return new TvBarParser();
		} else if (fileName.indexOf("tvgathers") != -1) {
			return new TvGatherParser();
		} else if (fileName.indexOf("subjects") != -1) {
			return new SubjectParser();
		} else if (fileName.indexOf("category") != -1) {
			return new CategoryParser();
		} else if (fileName.indexOf("pos") != -1) {
			return new PromotionPositionParser();
		} else if (fileName.indexOf("vod-list") != -1) {
			return new VODListParser();
		} else {
			return null;
		}
	}

}
