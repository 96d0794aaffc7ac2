/*
 * Handles a message with what 1 on the handler's thread. It ends the loading state and the pasting
 * flag, shows a success toast, and clears the checkmarks and the clipboard. It then refreshes the
 * toolbar and reloads currentPath. Any other what value is only passed to super.
 */
package project.rising.ui.fragment.filemgr;

import project.rising.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 文件操作消息处理
 *
 */
class OperationResultHandler extends Handler {
	final FileMgrFragment fragment;

	OperationResultHandler(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.hideLoading();
			fragment.pasting = false;
			Toast.makeText(fragment.context,fragment.getString(R.string.filemanager_lable_success), Toast.LENGTH_SHORT).show();
			
			fragment.checkedStates.clear();
			fragment.clipboardPaths.clear();
			fragment.updateToolbar();
			fragment.navigateTo(fragment.currentPath);
			fragment.fileAdapter.notifyDataSetChanged();

			break;
		}
		super.handleMessage(msg);
	}
}
