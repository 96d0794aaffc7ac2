/*
 * Actions a notification log row can request, routed by handleDeal.
 */
package project.rising.ui.fragment.defense;

enum NotificationLogFragment$LOG_DEAL{
        LOG_ALLOW,
    	LOG_REJECT,
    	LOG_CLEAR,
        LOG_RECORD_DELETE,
    	LOG_UNINSTALL,
    }
