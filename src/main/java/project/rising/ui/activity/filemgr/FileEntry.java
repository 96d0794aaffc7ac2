package project.rising.ui.activity.filemgr;

/**
 * A row of the file browser: type 1 is the way back up (sourcePath the folder left), 100 a
 * folder, 10 a file.
 */
class FileEntry
{
    final FileMgrActivity activity;
    String displayName;
    String path;
    String sourcePath;
    int type;

    FileEntry(FileMgrActivity activity)
    {
        this.activity = activity;
    }
}
