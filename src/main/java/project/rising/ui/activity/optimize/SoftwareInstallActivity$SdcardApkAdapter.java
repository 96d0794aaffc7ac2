/*
 * Binds SdcardApk records to rows of the SD-card install list owned by SoftwareInstallActivity,
 * reading that activity's layoutInflater and context. For each row, getView fills the labels from
 * the record. It then asks the PackageManager for the matching installed package and stores the
 * outcome in apk.type as an SdcardApk.TYPE ordinal, which picks the status text. Each row's
 * container and buttons are tagged with the position as a string, which the activity's
 * onCustomerClick parses back, and only the row whose isSystemApp flag is set has its bottom bar
 * shown.
 */
package project.rising.ui.activity.optimize;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.storage.model.SdcardApk;

public class SoftwareInstallActivity$SdcardApkAdapter extends BaseAdapter {
    public boolean selectionEnabled = false;
    public List<SdcardApk> apks;
	private PackageManager pm;
	final SoftwareInstallActivity activity;

    /**
     * The list is kept by reference, so the activity's changes to it show after
     * notifyDataSetChanged. activity.context must already be set, which initViews does before
     * building the adapter.
     */
    public SoftwareInstallActivity$SdcardApkAdapter(SoftwareInstallActivity activity, List apks) {
		this.activity = activity;
        this.apks = apks;
		this.pm = activity.context.getPackageManager();
    }

    @Override
    public int getCount() {
        return apks.size();
    }

    @Override
    public Object getItem(int index) {
        return apks.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the record's own id, not from its position.
        return apks.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SdcardApkViewHolder holder;
        // Holder pattern: child views are looked up once per inflated row and reused through the
        // view tag when a row is recycled.
        if (convertView == null) {
            convertView = activity.layoutInflater.inflate(R.layout.software_install_item, null);
            holder = new SdcardApkViewHolder(this);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.versionText = (TextView) convertView.findViewById(R.id.versionText);
            holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
            holder.pathText = (TextView) convertView.findViewById(R.id.pathText);
            holder.typeText = (TextView) convertView.findViewById(R.id.typeText);
            holder.installButton = (Button) convertView.findViewById(R.id.installButton);
            holder.deleteButton = (Button) convertView.findViewById(R.id.deleteButton);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
            convertView.setTag(holder);
        } else {
            holder = (SdcardApkViewHolder) convertView.getTag();
        }

        SdcardApk apk = apks.get(position);
        if (apk != null) {
            // A missing icon is set to null explicitly so a recycled row does not keep the
            // previous icon.
            if (apk.icon != null) {
                holder.iconImage.setImageDrawable(apk.icon);
            } else {
                holder.iconImage.setImageDrawable(null);
            }

            if (apk.labelName != null) {
                holder.nameText.setText(apk.labelName);
            }

            if (apk.versionName != null) {
                holder.versionText.setText(activity.getString(R.string.pkg_sdcard_apk_item_version, apk.versionName));
            }

            holder.sizeText.setText(com.module.function.netmonitor.ByteFormatter.formatBytes(apk.modifiedTime));
            if (apk.packageName != null) {
                holder.pathText.setText(activity.getString(R.string.pkg_sdcard_apk_item_path, apk.packageName));
            }

            holder.typeText.setText(activity.getString(R.string.pkg_sdcard_apk_uninstall));

            // The type is reset to UNINSTALL on every bind and then recomputed. If the lookup
            // throws NameNotFoundException it stays UNINSTALL, and the uninstall text set above
            // remains.
            apk.type = SdcardApk.TYPE.UNINSTALL.ordinal();
            try {
                PackageInfo packageInfo = null;
                packageInfo = pm.getPackageInfo(apk.filePath, 0);
                if (packageInfo != null) {
                    // Version names are compared segment by segment, numerically where possible.
                    // An installed version lower than the file's gives HIGH.
                    if (compareVersions(packageInfo.versionName, apk.versionName) < 0) {
                        apk.type = SdcardApk.TYPE.HIGH.ordinal();
                    } else if (compareVersions(packageInfo.versionName, apk.versionName) > 0) {
                        apk.type = SdcardApk.TYPE.LOW.ordinal();
                    } else {
                        apk.type = SdcardApk.TYPE.MEDIUM.ordinal();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
            if (apk.type == SdcardApk.TYPE.HIGH.ordinal()) {
                holder.typeText.setText(activity.getString(R.string.pkg_sdcard_apk_high));
            } else if (apk.type == SdcardApk.TYPE.MEDIUM.ordinal()) {
                holder.typeText.setText(activity.getString(R.string.pkg_sdcard_apk_medium));
            } else if (apk.type == SdcardApk.TYPE.LOW.ordinal()) {
                holder.typeText.setText(activity.getString(R.string.pkg_sdcard_apk_low));
            }
            // The bar is hidden first and shown only for the flagged row; a recycled view would
            // otherwise keep the previous row's visibility.
            holder.bottomLayout.setVisibility(View.GONE);
            if (apk.isSystemApp) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
            }
            // Positions are stored as strings; onCustomerClick turns them back into list indices
            // with Integer.parseInt.
            holder.listLayout.setTag(String.valueOf(position));
            holder.installButton.setTag(String.valueOf(position));
            holder.deleteButton.setTag(String.valueOf(position));
        }

        return convertView;
    }

    /**
     * Returns negative, zero or positive, like compareTo. A null sorts below any non-null value,
     * and two nulls are equal. Missing segments count as "0", so "1.0" equals "1". Segments
     * compare as longs, so "1.2" is below "1.10" (2 < 10). If either segment is not a number, as
     * with "2a" against "2b", the two compare as strings, and the first differing segment decides.
     */
    private static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String s = i < x.length ? x[i] : "0";
            String t = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.valueOf(s).compareTo(Long.valueOf(t));
            } catch (NumberFormatException e) {
                c = s.compareTo(t);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
