/*
 * Selects which of the file manager's two views, list or grid, is shown.
 */
package project.rising.ui.fragment.filemgr;

enum DISPLAYMODE {
    
    LISTMODE, 
    
    GRIDMODE
}
