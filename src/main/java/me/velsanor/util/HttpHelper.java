/*
 * Holds private settings naming the UTF8 encoding and DES algorithm, plus an integer mode of 0.
 */
package me.velsanor.util;

public class HttpHelper {

	private String encoding = "UTF8";
    private String algorithm = "DES";
    private int mode = 0;
	
}
