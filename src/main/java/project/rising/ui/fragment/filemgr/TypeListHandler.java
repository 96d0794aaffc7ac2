/*
 * Updates a FileMgrTypeListFragment from its scan messages and ignores every message, including
 * the call to super, while the fragment's attached flag is false. A message with what 0 redraws
 * the list and writes the item count and the formatted totalSize into the title. A message with
 * what 1 toasts scanTime divided by 1024, so 1536 gives 1.5 before callRoundOneDecimal, followed
 * by M. It then queues what 0 on the fragment's handler.
 */
package project.rising.ui.fragment.filemgr;

import project.rising.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.module.base.util.SizeUtils;

/**
 * 文件类型列表的消息处理器
 *
 */
class TypeListHandler extends Handler{
	final FileMgrTypeListFragment fragment;

	TypeListHandler(FileMgrTypeListFragment fq){
		this.fragment=fq;
	}
	@Override
	public void handleMessage(Message msg) {
		if (fragment.attached){
			switch (msg.what) {
			case 0:
				fragment.adapter.notifyDataSetChanged();
				String count = String.format(
						fragment.getString(R.string.filemanager_str_file_x_item_y),
						fragment.items.size(),
						SizeUtils.formatFileSize(fragment.totalSize));
				fragment.titleText.setText(count);
				break;
			case 1:
				String msg2 = fragment.getString(R.string.filemanager_str_file_scan_time)
						+ String.valueOf(FileMgrTypeListFragment.callRoundOneDecimal(fragment, fragment.scanTime/1024.0f))
						+ "M";
				Toast
						.makeText(
								fragment.context,
								msg2,
								Toast.LENGTH_SHORT).show();
				fragment.handler.sendEmptyMessage(0);
				break;
			}
			super.handleMessage(msg);
		}
	}
}
