package project.rising.ui.activity.appmgr;

/**
 * Marks an uninstall page as showing third-party or system apps.
 */
enum SoftwareUninstallActivity$Type
{
    application, system;
}
