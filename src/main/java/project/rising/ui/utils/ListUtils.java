/*
 * Creates an empty ArrayList whose element type is inferred at the call site.
 */
package project.rising.ui.utils;

import java.util.ArrayList;

public class ListUtils
{
	public static <E> ArrayList<E> newList()
	{
		return new ArrayList<E>();
	}
}
