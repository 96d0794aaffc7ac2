package project.rising.ui.activity.filemgr;

/** A picture of the picture grid: its path. */
class ImageItem
{
    String path;
    boolean highlighted;
}
