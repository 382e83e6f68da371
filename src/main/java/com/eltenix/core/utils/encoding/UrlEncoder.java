/*
 * Form-encodes a string with a charset given by name; an unknown name throws an unchecked
 * exception from Charset.forName.
 */
package com.eltenix.core.utils.encoding;

import java.net.URLEncoder;
import java.nio.charset.Charset;

public final class UrlEncoder
{
	/**
	 * URLEncoder.encode without its checked exception.
	 */
	public static String encode(String value, String encoding)
	{
		return URLEncoder.encode(value, Charset.forName(encoding));
	}
}
