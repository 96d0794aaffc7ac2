/*
 * Single-method callback that receives a list of Common.TPersonSelect entries chosen by the user.
 */
package project.rising.Interface;

import java.util.List;

import project.rising.Function.Common;

public interface PersonSelectListener {
    void OnSelect(List<Common.TPersonSelect> selected);
}
