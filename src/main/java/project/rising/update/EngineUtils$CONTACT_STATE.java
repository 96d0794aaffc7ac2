/*
 * Lists three states: start, finish and error.
 */
package project.rising.update;

public enum EngineUtils$CONTACT_STATE 
{
	START,FINISH,ERROR,
}
