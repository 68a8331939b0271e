package com.lanvezo.epg.util;

import java.util.Map;

public class WordUtil {
	/**
	 * 截取字符串，考虑三字节UTF8编码的字符串前两个字节和一个字符等长
	 * 
	 * @param title
     *            待截取的字符串
	 * @param length
	 *            截取字符串的长度
	 * @param charSet
     *            字符的编码格式
	 * @return
	 */
    public static String subWord(String title, int length, String charSet) {

		if(title == null || "".equals(title))
			return "";
		
		if(length == 0)
			return title;
		
		try {
			if(!charSet.equalsIgnoreCase("utf8") && !charSet.equalsIgnoreCase("utf-8") && !charSet.equalsIgnoreCase("gb2312"))
				throw new Exception("Invalid charset!");
			
			byte[] titleByte = title.getBytes(charSet);
			int tempLength = length;

			//non CJK byte count
			int notCJK=0;
			for(int i=0; i<titleByte.length && tempLength > 0; i++){
				
				byte b = titleByte[i];
				
				// The cast sign-extends the byte, so the hex text starts with "ffff" exactly when
				// the byte is negative, which is true for every byte of a multi-byte character.
				if(Integer.toHexString((short)b).startsWith("ffff")){
					
					if(charSet.equalsIgnoreCase("utf8") || charSet.equalsIgnoreCase("utf-8")){
						// A UTF-8 multi-byte character is assumed to be 3 bytes, so the two
						// following bytes are skipped.
						tempLength = tempLength - 3;
						i = i + 2;
					}
					else{
						tempLength = tempLength - 2;
						i = i + 1;
					}
				}else{
					tempLength = tempLength - 1;
					notCJK++;
				}
			}
			
			//nearest position 
			int position = tempLength>0?titleByte.length:replaceLength(charSet, titleByte, length,
					(charSet.equalsIgnoreCase("utf8")||charSet.equalsIgnoreCase("utf-8"))?(notCJK%3==0?0:3-notCJK%3):(notCJK%2==0?0:2-notCJK%2));
			
			byte[] result = new byte[position];
			System.arraycopy(titleByte, 0, result, 0, result.length);
					
			return new String(result,charSet) + (result.length==titleByte.length?"":"...");

		} catch (Exception e) {
			e.printStackTrace();
			return title;
		}
	}
	
    /**
     * 按某一字号的像素宽度截取字符串
     * @param title
     * @param width
     * @param fontSize
     * @param subMap
     * @return
     */
	public static String subWord(String title, int width, String fontSize, Map subMap) {
		
		if(title == null || "".equals(title))
			return "";
		
		if(width == 0)
			return title;
		
		if(subMap == null || subMap.size() == 0)
			return title;
		
		// The first two characters of fontSize give the pixel size, so "20px" gives 20. A
		// one-digit size such as "9px" throws NumberFormatException outside the try.
		int fSize = Integer.parseInt(fontSize.substring(0, 2));
		
		try {
			String[] strArr = null;
			if(subMap.get("strArray")!=null)
				strArr = (String[])subMap.get("strArray");
			
			Map widthMap = null;
			if(subMap.get("widthMap")!=null)
				widthMap=(Map) subMap.get("widthMap");
			
			int[] widthArr = null;
			// subMap must hold "strArray" (String[]) and "widthMap" (font size -> int[] aligned by
			// index with strArray). A missing widthMap throws here and the title is returned
			// unchanged.
			if(widthMap.get(fontSize)!=null)
				widthArr=(int[])widthMap.get(fontSize);
			
			if(strArr==null || widthMap==null || widthArr==null)
				throw new Exception("Substring Map is not ready!");
						
			byte[] titleByte = title.getBytes("utf-8");
			
			int tempWidth = width;
			int position = 0;
			
			for(int i=0; i<titleByte.length; i++){
								
				//byte to utf8 char:  String.valueOf((char)b)
				byte b = titleByte[i];
				
				if(Integer.toHexString((short)b).startsWith("ffff")){
					tempWidth = tempWidth - fSize;
					if(tempWidth <=0){
						// The cut falls before the character that would use up the width.
						position = i;
						break;
					}
					i = i + 2;
				}else{
					
					// A single-byte character not listed in strArr takes no width.
					for(int j=0; j<strArr.length; j++){
						
						if(strArr[j].equals(String.valueOf((char)b))){
							tempWidth = tempWidth - widthArr[j];
							break;
						}
					}
					
					if(tempWidth <=0){
						position = i;
						break;
					}
				}
			}		
			
			//宽度未用完，取整条字串
			position = tempWidth>0?titleByte.length:position;
			
			byte[] result = new byte[position];
			System.arraycopy(titleByte, 0, result, 0, result.length);
			
			return new String(result, "utf-8") + (result.length==titleByte.length?"":"...");
			
		} catch (Exception e) {
			System.out.println("SubString error: " + e.getMessage());
			return title;
		}	
	}
	
	/**
	 * 使用默认字号20px截取
	 * @param title
	 * @param width
	 * @param subMap
	 * @return
	 */
	public static String subWord(String title, int width, Map subMap) {
		// 20px is the default font size.
		return subWord(title, width, "20px", subMap);
	}
		
	/**
	 * for utf-8, position must be 3*N position, threefold positition
	 * for gb2312, postion must be 2*N position, double position
	 * both counted from offSet bytes before the start
	 * 
	 * @param charSet
	 * @param arr   String byte array
	 * @param length  length want to cut
	 * @param offSet  bytes that make the single-byte characters before the cut a whole multiple
	 * @return the nearest position for the given parameters 
	 */
	private static int replaceLength(String charSet, byte[] arr, int length, int offSet){
		
		// A return of 0 gives an empty prefix followed by "...".
		if(arr.length < length)
			return 0;
		
		// The cut is moved only when the byte at the cut belongs to a multi-byte character.
		if(Integer.toHexString((short)arr[length-1]).startsWith("ffff"))
			return ((charSet.equalsIgnoreCase("utf8")||charSet.equalsIgnoreCase("utf-8"))?getNearest3TimesNumber(length + offSet):getNearestEvenNumber(length + offSet)) - offSet;
		else
			return length;
	}
	
	private static int getNearest3TimesNumber(int length){
		
		// Rounds down to a multiple of 3: 7 gives 6, and 8 gives 6.
		return length%3==0?length:((length - 1)%3==0?(length-1):(length-2));
	}
	
	private static int getNearestEvenNumber(int length){	
		return (length%2==0)?length:(length-1);
	}
}
