/*
 * Converts between one delimited string and a String array through Util, passing the caller's
 * separator in both directions.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import com.fenvolia.common.Util;

public class StringConverterStringArray extends StringConverter<String[]>
{
	@Override
	public String[] convert(String from, String separator)
	{
		return Util.splitToArray(from, separator);
	}

	@Override
	public String convert(String[] to, String separator)
	{
		return Util.joinArray(to, separator);
	}

}
