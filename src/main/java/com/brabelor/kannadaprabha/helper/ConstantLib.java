/*
 * Process-wide mutable static settings, each starting empty until other code assigns it.
 */
package com.brabelor.kannadaprabha.helper;

public class ConstantLib{
	public static String strDirectoryPath="";
	public static String strDirectoryName="";
	public static String arrUrl[]={};
	public static String strDateFormat="";

}
