package project.rising.ui.activity.appmgr;

/** What an icon view shows: the row's position and the app's package and APK path. */
class IconTag
{
    final int position;
    final String packageName;
    final String sourceDir;

    IconTag(int position, String packageName, String sourceDir)
    {
        this.position = position;
        this.packageName = packageName;
        this.sourceDir = sourceDir;
    }
}
