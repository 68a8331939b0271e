package com.lanvezo.epg.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtil {

	/**
	 * The files, not folders, under dir in name order; with recursive, those of every sub-folder
	 * too. A dir that is not a folder gives an empty list.
	 */
	public static List listFiles(File dir, boolean recursive) {
		List result = new ArrayList();
		File[] files = dir.listFiles();
		if (files == null) {
			return result;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				result.add(files[i]);
			} else if (recursive) {
				result.addAll(listFiles(files[i], true));
			}
		}
		return result;
	}

	/**
	 * The first file or folder at any depth under root whose name is name, or null.
	 */
	public static File getFile(File root, String name) {
		File[] files = root.listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().equals(name)) {
				return files[i];
			}
			File found = getFile(files[i], name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
