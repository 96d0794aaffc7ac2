/*
 * Clipboard state for the file browser: NONE until a cut or copy is chosen.
 */
package project.rising.ui.activity.filemgr;

enum FileMgrActivity$OPERATOR
{
  NONE, CUT, COPY, PASTE;
}
