package com.module.function.splash.xml;

import java.io.Serializable;

/**
 * One item drawn on a splash: its type, position, size, colour, value and link.
 */
public class SplashItem implements Serializable {
	public String type;
	public String posh;
	public String posv;
	public String size;
	public String color;
	public String value;
	public String url;
}
