/*
 * Static checks on strings: non-empty, exact length and minimum length, where a null or empty
 * string fails each of them.
 */
package com.dortaza.wick.tools;

/**
 * 字符串校验类
 * 无lenth 字段长度 可自行扩展规则
 *
 */
public class StringVerifyUtil {

	/**
	 * 
	 * 校验一个字符串是否非空
	 */
	public static boolean  isNotEmpty(String  text) {

		return text!=null&&text.length()!=0;


	}
	
	/**
	 * 
	 * 校验一个字符串是否符合某个具体的的值的长度
	 */
	public static boolean  isMaxlength(String  text,int  length) {

		// True only when the length equals length exactly, so an empty string gives false even for
		// length 0.
		return isNotEmpty(text)&&length==text.length();


	}
	
	/**
	 * 
	 * 校验一个字符串是否大于某个长度
	 */
	public static boolean  moreMinlength(String  text,int minlength) {

		return isNotEmpty(text)&&text.length()>=minlength;


	}
	



}
