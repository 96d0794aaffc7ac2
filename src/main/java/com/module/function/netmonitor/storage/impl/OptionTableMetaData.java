/*
 * Adds nothing beyond the column-name constants inherited from BaseColumns.
 */
package com.module.function.netmonitor.storage.impl;

import android.provider.BaseColumns;

public class OptionTableMetaData implements BaseColumns{
}
