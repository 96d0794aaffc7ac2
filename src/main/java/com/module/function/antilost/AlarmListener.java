package com.module.function.antilost;

/**
 * Receives the parts of an anti-theft command that the host carries out: cmd is the backup mask
 * (contacts 1, SMS 2, call log 4), number the phone that sent the command.
 */
public interface AlarmListener {
	void onCommand(int cmd, String number, String additional);
}
