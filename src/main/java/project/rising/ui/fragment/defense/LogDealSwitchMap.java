/*
 * Declares an empty package-private class with no fields or methods.
 */
package project.rising.ui.fragment.defense;

class LogDealSwitchMap {

}
