/*
 * Single-method callback that receives the View whose check state changed and its new state.
 */
package project.rising.Interface;

import android.view.View;

public interface IOptionCheckListener {
    void OnCheckStateChange(View v, boolean checkState);
}
