/*
 * Declares a class with no members or behaviour.
 */
package project.rising.update;

public class EngineUtils {
}
