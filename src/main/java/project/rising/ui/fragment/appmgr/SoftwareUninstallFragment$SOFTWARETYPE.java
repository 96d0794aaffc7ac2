/*
 * Selects whether the uninstall fragment lists user apps or system apps.
 */
package project.rising.ui.fragment.appmgr;

public enum SoftwareUninstallFragment$SOFTWARETYPE
{
    user, system
}
