package project.rising.ui.activity.filemgr;

/** A file of the type list: its path, and whether it is ticked or marked by a long press. */
class FileItem
{
    String path;
    boolean checked;
    boolean highlighted;
}
