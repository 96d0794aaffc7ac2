/*
 * Lists the pending file operations; the fragment starts at NONE and sets CUT or COPY.
 */
package project.rising.ui.fragment.filemgr;

enum OPERATOR {
        NONE,
        
        CUT,
        
        COPY,
        
        PASTE
    }
