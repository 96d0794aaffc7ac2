/*
 * Enum of two sides, LEFT and RIGHT.
 */
package project.rising.ui.view;

public enum TicketView$GRAVITY
{
    LEFT, RIGHT
}
