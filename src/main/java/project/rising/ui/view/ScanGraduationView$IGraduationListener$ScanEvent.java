/*
 * Holds one constant, SCANING, used as a scan event value.
 */
package project.rising.ui.view;

public enum ScanGraduationView$IGraduationListener$ScanEvent {
		SCANING,
	}
