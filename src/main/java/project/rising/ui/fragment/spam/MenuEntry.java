/*
 * Holds a menu row's label and the items index it acts on.
 */
package project.rising.ui.fragment.spam;

public class MenuEntry {

    public String label;
    public int position;
}
