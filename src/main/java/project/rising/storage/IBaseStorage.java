package project.rising.storage;

import project.rising.storage.model.OptionItem;

/**
 * Typed key/value access to stored options, each kept as an OptionItem with string and int parts.
 */
public interface IBaseStorage {

    /**
     * Takes any number of items and returns an int count or status.
     */
    public int saveOptions(OptionItem... options);
    
    public void putOption(String key, String value, int type);

    /** 获取某个指定的选项 */
    public OptionItem getOptionItem(String optionKey);

    public String getString(String key);

    public int getInt(String key);

    public boolean getBoolean(String key);

    public long getLong(String key);

    public void putLong(String key, long value);

    public void clearAll();
}
