/*
 * Binder callback the service calls with a type string; onUpgradeResult finds the
 * UpgradeCallbackType whose name() equals it and passes the event on to the controller.
 */
package project.rising.ui.upgrade;

import project.rising.service.IUpgradeCallback$Stub;

class UpgradeCallbackStub extends IUpgradeCallback$Stub {
		final UpgradeDialogController owner;
		
		UpgradeCallbackStub(UpgradeDialogController owner) {
			this.owner = owner;
		}

		@Override
		public void onUpgradeResult(String type, int value, String results) {
			for (OnUpgradeCallbackListener$UpgradeCallbackType cType : OnUpgradeCallbackListener$UpgradeCallbackType
					.values()) {
				// Matching is on the constant name, such as "UPGRADE_SOFTWARE_END", not its
				// lowercase string; unknown types are dropped, and a null type throws here.
				if (type.equals(cType.name())) {
					owner.onUpgradeCallback(cType, value, results);
					break;
				}
			}

		}
	}
