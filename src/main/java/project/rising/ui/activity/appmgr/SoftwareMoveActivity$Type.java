package project.rising.ui.activity.appmgr;

/**
 * Says which move page a list shows: apps on phone storage or on the SD card.
 */
enum SoftwareMoveActivity$Type
{
    phone, sdcard;
}
