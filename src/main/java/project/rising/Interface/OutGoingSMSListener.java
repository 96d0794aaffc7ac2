/*
 * Single-method callback that receives a database Cursor and returns an integer result to the
 * caller.
 */
package project.rising.Interface;

import android.database.Cursor;

public interface OutGoingSMSListener {

    int OutGoingSMSEventL(Cursor cursor);

}
