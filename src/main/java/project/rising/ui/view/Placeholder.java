/*
 * Empty class with no fields or methods.
 */
package project.rising.ui.view;

class Placeholder
{
}
