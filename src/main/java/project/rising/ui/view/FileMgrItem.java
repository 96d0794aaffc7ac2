/*
 * Plain data for one menu row: its text and the type reported on click.
 */
package project.rising.ui.view;

public class FileMgrItem {
    public String label;
    public int itemType;
}
