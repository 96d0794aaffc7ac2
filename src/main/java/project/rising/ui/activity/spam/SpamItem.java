package project.rising.ui.activity.spam;

/** One message on the report screen: sender, text, time and whether it is checked. */
class SpamItem
{
    String phone;
    String content;
    long time;
    boolean checked;
}
