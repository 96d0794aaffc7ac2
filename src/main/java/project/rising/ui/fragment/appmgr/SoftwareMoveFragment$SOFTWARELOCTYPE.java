/*
 * Selects which app list the move fragment loads: SD card apps or phone apps.
 */
package project.rising.ui.fragment.appmgr;

public enum SoftwareMoveFragment$SOFTWARELOCTYPE {
	sdcard, phone
}
