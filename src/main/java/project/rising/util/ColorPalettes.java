/*
 * Holds pairs of height threshold and color in two parallel lists that share indexes.
 * DrawUtils.drawHistogram scans these pairs to pick a bar color.
 */
package project.rising.util;

import java.util.ArrayList;

public class ColorPalettes {

	private ArrayList<Integer> heights = new ArrayList<Integer>();
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	/**
	 * Counts addColorPalette calls, so it always matches the size of both lists.
	 */
	private int length;

	public ColorPalettes() {

	}

	public int getLength() {
		return length;
	}

	public void addColorPalette(Integer height, Integer color) {
		heights.add(height);
		colors.add(color);
		length++;
	}

	/**
	 * index must be below getLength(), or the list throws IndexOutOfBoundsException.
	 */
	public int getheight(int index) {
		return heights.get(index);
	}

	public int getColor(int index) {
		return colors.get(index);
	}
}
