package project.rising.storage;

import com.module.function.netmonitor.model.OptionInfo;

/**
 * Typed key/value access to stored options, each kept as an OptionInfo with string and int parts.
 */
public interface IBaseStorage {

    /**
     * Takes any number of items and returns an int count or status.
     */
    public int saveOptions(OptionInfo... options);
    
    public void putOption(String key, String value, int type);

    /** 获取某个指定的选项 */
    public OptionInfo getOptionItem(String optionKey);

    public String getString(String key);

    public int getInt(String key);

    public boolean getBoolean(String key);

    public long getLong(String key);

    public void putLong(String key, long value);

    public void clearAll();
}
