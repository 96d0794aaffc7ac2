/*
 * Two-valued spam kind: a text message or a call.
 */
package project.rising.ui.fragment.spam;

enum InterceptSmsFragment$SpamType
{
    MESSAGE, CALL
}
