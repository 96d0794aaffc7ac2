package project.rising.ui.fragment.login;

import com.module.function.backup.StatusListener;

class ForgetPwdCallback implements StatusListener {
	final ForgetPwdClickListener clickListener;

	ForgetPwdCallback(ForgetPwdClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onStatus(int type, int state, Object result) {
		if (clickListener.owner.loadingDialog != null) {
			clickListener.owner.loadingDialog.dismiss();
		}

		if (type == 10) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(2131231261)));
			return;
		}

		if (state == 0) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(
							1,
							String.format(clickListener.owner
									.getString(2131231278),
									clickListener.owner.phoneInput.getText()
											.toString().trim())));
			return;
		}

		if (4 == state) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(2131231279)));
			return;
		} else if (8 == state) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(2131231280)));
			return;
		} else {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(2131231261)));
			return;
		}

	}
}
