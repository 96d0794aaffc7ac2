package project.rising.ui.activity.spam;

/**
 * Names the two kinds of intercepted item: message or call.
 */
enum InterceptSmsActivity$SpamType {
	MESSAGE, CALL;
}
