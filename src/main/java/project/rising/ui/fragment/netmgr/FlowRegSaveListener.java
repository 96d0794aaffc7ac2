/*
 * Handles the save button. With the settings option on, the chosen mode goes to handleOperator;
 * otherwise the two entered values are checked, converted and stored as remaining and period.
 */
package project.rising.ui.fragment.netmgr;

import android.view.View;
import android.widget.Toast;

import project.rising.R;

class FlowRegSaveListener implements View.OnClickListener {

	final FlowRegFragment owner;

	FlowRegSaveListener(FlowRegFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View v) {

		if (owner.settings.isOptionOn()) { // 正常上网模式
			owner.handleOperator(owner.mode);
		} else { // 无流量模式
			String flowValue = owner.firstValueView.getText().toString();
			String limitValue = owner.secondValueView.getText().toString();

			// An empty first field, or else an empty second field, shows the flow unit warning and
			// nothing is saved.
			if (flowValue == null || "".equals(flowValue)) {

				owner.showMessageDialog(owner.context,
						owner.context.getString(R.string.flow_warn_flow_unit));

			} else if (limitValue == null || "".equals(limitValue)) {

				owner.showMessageDialog(owner.context,
						owner.context.getString(R.string.flow_warn_flow_unit));

			} else {

				// Input that is not a number, such as a lone ".", shows the same warning text.
				float flowValueData;
				float limitValueData;
				try {
					flowValueData = Float.valueOf(flowValue);
					limitValueData = Float.valueOf(limitValue);
				} catch (NumberFormatException e) {
					owner.showMessageDialog(owner.context,
							owner.context.getString(R.string.flow_warn_flow_unit));
					return;
				}

				boolean isValued = true;
				// A limit above 2000 shows its own warning and stops the save; the first value has
				// no upper check.
				if (limitValueData > 2000) {

					owner.showMessageDialog(owner.context,
							owner.getString(R.string.flow_warn_limit_value));
					isValued = false;
				}

				if (isValued) {
					// 如果流量限制模式下输入信息验证成功后，保存输入信息到表中
					int flowValueByte = (int) (flowValueData * 1000 * 1000);
					int limitValueByte = (int) (limitValueData * 1000 * 1000);
					try {
						owner.settings.setRemaining(flowValueByte);
						owner.settings.setPeriod(limitValueByte);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Toast.makeText(owner.context,
							owner.getString(R.string.flow_warn_save_success),
							Toast.LENGTH_SHORT).show();

					owner.ready = true;
					owner.saveButton.setEnabled(owner.ready);

				}

			}
		}

	}

}
