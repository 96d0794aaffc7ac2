package project.rising.ui.activity.filemgr;

/** A picture of the picture grid: its path (it is never ticked). */
class ImageItem extends FileItem
{
}
