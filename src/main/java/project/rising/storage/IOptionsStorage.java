/*
 * Adds boolean setters and getters for individual switches on top of the typed option store. Six
 * switches come in set/is pairs, setAbsorbPictureSave has no getter here, and isEnabled has no
 * setter here.
 */
package project.rising.storage;

public interface IOptionsStorage extends IBaseStorage {

    // 保存、获取吸图
    public void setAbsorbPictureSave(boolean isEnable);

    // 吸图分享方式
    public void setAbsorbShareMode(boolean isEnable);

    public boolean isAbsorbShareMode();

    // 静音
    public void setMute(boolean isEnable);

    public boolean isMute();

    // 晃动开关
    public void setShakeEnabled(boolean isEnable);

    public boolean isShakeEnabled();

    // 吸短信是否提醒用户
    public void setAbsorbSmsNotify(boolean isEnable);

    public boolean isAbsorbSmsNotify();

    // file sort type
    public void setFileSortOption(boolean isEnable);

    public boolean isFileSortOption();

    // 吸图/吸话费是否提醒用户
    public void setAbsorbNotify(boolean isEnable);

    public boolean isAbsorbNotify();

    public boolean isEnabled();
}
