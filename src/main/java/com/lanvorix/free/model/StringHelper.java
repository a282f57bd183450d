/*
 * Null-safe string checks used when comparing and searching reminders.
 */
package com.lanvorix.free.model;

import java.util.regex.Pattern;

public class StringHelper {
	public static boolean isNotEmpty(String string)
	{
		// Strings holding only whitespace count as empty.
		return string != null && !string.isEmpty() && !string.trim().isEmpty();
	}

	public static boolean areEquals(String str1,String str2)
	{
		// Two empty values are equal whatever their form, e.g. null and "  ". One empty and one
		// non-empty value are unequal.
		boolean str1HasValue = StringHelper.isNotEmpty(str1);
		boolean str2HasValue = StringHelper.isNotEmpty(str2);
		if (str1HasValue && str2HasValue)
		{
			return str1.equals(str2);
		}
		else if (str1HasValue == str2HasValue)
		{
			return true;
		}
		return false;
	}

	public static boolean WordMatches(String word,String toFind)
	{
		boolean matches = false;
		if (StringHelper.isNotEmpty(word))
		{
			// A case-insensitive literal substring test, not a whole-word one. An empty word never
			// matches.
			Pattern p = Pattern.compile(Pattern.quote(toFind), Pattern.CASE_INSENSITIVE);
			if (p.matcher(word).find())
			{
				matches = true;
			}
		}
		return matches;
	}
}
