/*
 * Declares an empty class with no fields or methods.
 */
package project.rising.Function;

public class BatteryDetails 
{

}
