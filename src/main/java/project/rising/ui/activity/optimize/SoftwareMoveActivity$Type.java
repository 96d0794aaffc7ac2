/*
 * Tells a move list whether it holds phone-memory or SD-card apps.
 */
package project.rising.ui.activity.optimize;

enum SoftwareMoveActivity$Type {
	phone, sdcard
}
