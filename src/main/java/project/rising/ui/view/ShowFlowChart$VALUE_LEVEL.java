/*
 * Ten chart levels; ShowFlowChart gives level n a bar height of n units.
 */
package project.rising.ui.view;

public enum ShowFlowChart$VALUE_LEVEL
{
    ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN
}
