/*
 * Declares an empty interface with no methods, so implementing it only marks a type.
 */
package project.rising.ui.view;

public interface ScanGraduationView$IGraduationListener {
	}
