package project.rising.ui.activity.spam;

/** One call on the call report screen: number, name, time and call type (1 in, 2 out, 3 missed). */
class CallLogEntry
{
    String number;
    String name;
    long time;
    int type;
}
