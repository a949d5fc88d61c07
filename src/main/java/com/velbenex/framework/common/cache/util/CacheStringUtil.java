package com.velbenex.framework.common.cache.util;

import org.apache.commons.lang.ArrayUtils;

public class CacheStringUtil {

	/**
	 * 判断参数字符串是否为空字符串或null;
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        else return false;
    }

	/**
	 * 去除参数字符串中的前置和后置指定字符，不去除字符串中间的字符，先处理前置字符，然后再处理后置字符；
	 * 
	 * @param src
	 *            源字符串
	 * @param symbol
	 *            符合字符，可以去除此符号
	 * @return String 如果为空或null返回空字符，否则返回处理后的去除左右字符的结果串
	 */
	public static String clearFESymbolOfString(String src,char symbol){
		// Leading symbols are cleared first, then trailing ones. For example, "--a-b--" with '-'
		// gives "a-b", and the inner symbol stays.
		return clearSymbolOfString(clearSymbolOfString(src, symbol, 0), symbol,
				1);
	}

	/**
	 * 去除参数字符串中的前置或后置指定字符，不去除字符串中间的字符
	 * 
	 * @param src
	 *            源字符串
	 * @param symbol
	 *            符合字符，可以去除此符号
	 * @param position
	 *            类型标志 0-去除前置，1-去除后置
	 * @return String 如果为空或null返回空字符，否则返回处理后的去除左右字符的结果串
	 */
	public static String clearSymbolOfString(String src, char symbol, int position) {
		String str = src;
        if(isEmpty(src)){
        	return "";
        }
        char[] chars = str.toCharArray();
        if(1==position){
        	// Reversing lets the same front-to-back scan clear trailing symbols, and the second
        	// reverse restores the order.
        	ArrayUtils.reverse(chars);
        }
        // The scan stops at the first char that differs from the symbol, comparing the string's
        // chars one at a time.
        for(int i=0,empty=0;i<chars.length&&empty!=-1;i++){
        	if(chars[i]==symbol)
        		chars[i]=0;
        	else
        		empty=-1;
        }
        if(1==position){
        	ArrayUtils.reverse(chars);
        }
        str = new String(chars);
        return str.trim();
        
	}
}
