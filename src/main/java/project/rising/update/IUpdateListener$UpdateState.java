package project.rising.update;

public enum IUpdateListener$UpdateState
{
    START,//开始
    PAUSE,//暂停 
    ERROR,//错误
    FINISHED,//完成 
    DOWNLOADING,//下载中 
    GETFILENAME, IS_NEED_UPDATE, WAIT, NOTIFY;
}
