/*
 * Declares an empty public class whose only members are the BaseColumns constants it inherits.
 */
package com.module.function.wifimgr.storage;

import android.provider.BaseColumns;

public class CrackKeyTableMetaData implements BaseColumns {
}
