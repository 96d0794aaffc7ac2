/*
 * Applies MAP scan results, but only while the fragment is attached. Message 0 replaces the
 * progress view with the list, shows the empty icon when there are no items, and writes the item
 * count with the total size. Message 1 toasts the scan time, then requests the same redraw.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.module.base.util.SizeUtils;

import project.rising.R;

/**
 * 处理消息
 */
class MapListHandler extends Handler {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    MapListHandler(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.attached)
            return;

        // Every message, including an unknown code, closes the loading dialog.
        if (fragment.loadingDialog5 != null)
            fragment.loadingDialog5.dismiss();

        switch (msg.what) {
        case 0:
            fragment.emptyIcon.setVisibility(View.GONE);
            // The empty icon is shown only when the list is empty.
            if (fragment.adapter.items.size() == 0)
                fragment.emptyIcon.setVisibility(View.VISIBLE);
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.contentLayout3.setVisibility(View.VISIBLE);
            fragment.adapter.notifyDataSetChanged();
            String text = String.format(fragment.getString(R.string.map_tips), fragment.adapter.items.size(), SizeUtils.formatFileSize(fragment.totalSize));
            fragment.countText.setText(text);
            break;
        case 1:
            // For example, a scanTime of 2048 gives 2048 / 1024f = 2.0, which passes through
            // callRoundOneDecimal and is shown followed by M.
            String tips = fragment.getString(R.string.scan_time) + String.valueOf(MapListFragment.callRoundOneDecimal(fragment, fragment.scanTime / 1024f)) + "M";
            Toast.makeText(fragment.context, tips, Toast.LENGTH_SHORT).show();
            fragment.handler.sendEmptyMessage(0);
            break;
        default:
            break;
        }

        super.handleMessage(msg);
    }

    final MapListFragment fragment;
}
