/*
 * Base class that only passes an optional message on to the Log superclass constructor.
 */
package cn.org.bjca.framework;

/**
 * 框架的基类.
 */
public class SuperUtil extends Log{
	
	public SuperUtil(){
	}
	
	public SuperUtil(String msg){
		super(msg);
	}

}
