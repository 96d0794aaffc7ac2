/*
 * Lists installed apps, either those on the SD card or those on the phone, chosen by a type kept
 * in the fragment arguments. The base loader fragment calls getItems to load the rows and
 * bindItemView to fill each row with name, icon, sizes and a move-direction label. A row click
 * asks ManageApplications to move that app only when external storage is mounted; otherwise a
 * message dialog shows an error.
 */
package project.rising.ui.fragment.appmgr;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.module.base.image.ImageUtils;
import com.module.base.util.SizeUtils;
import com.module.sqlite.storage.record.StorageRecord;
import com.rising.appmanager.AppData;
import com.rising.appmanager.ManageApplications;

import java.util.List;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

public class SoftwareMoveFragment extends BaseListLoaderFragment implements
		ExpandGroupItemListener {

	/**
	 * Set by the typed constructor and read again from the arguments in onCreate, so it is also
	 * restored when the system recreates the fragment with the empty constructor.
	 */
	private SoftwareMoveFragment$SOFTWARELOCTYPE locType;

	private static final String logTag = Class.class.getSimpleName();
	
	CustomDialog dialog;

	/**
	 * Factory that builds the fragment with its type already stored in both the field and the
	 * arguments.
	 */
	public static SoftwareMoveFragment newInstance(SoftwareMoveFragment$SOFTWARELOCTYPE type) {
		return new SoftwareMoveFragment(type);
	}

	/**
	 * Used when the system recreates the fragment; onCreate takes the type from the arguments.
	 */
	public SoftwareMoveFragment() {
		super();
	}

	public SoftwareMoveFragment(SoftwareMoveFragment$SOFTWARELOCTYPE type) {
		super();
		this.locType = type;
		// The type goes into the arguments Bundle as well as the field, because a recreated
		// fragment gets only its arguments back.
		Bundle arguments = new Bundle();
		arguments.putSerializable("type", type);
		setArguments(arguments);
	}

	/**
	 * Resolves a package's icon to a Bitmap. A BitmapDrawable's bitmap is returned directly and
	 * any other drawable is converted by ImageUtils. The result is null when the package is not
	 * found or has no icon, and a missing package is also logged.
	 */
	Bitmap loadAppIcon(String packageName) {
		try {
			PackageManager manager = context.getPackageManager();

			ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
			if (appInfo != null) {
				Drawable drawableIcon = appInfo
						.loadIcon(context.getPackageManager());
				if (drawableIcon != null)
					return drawableIcon instanceof BitmapDrawable ? ((BitmapDrawable) drawableIcon).getBitmap() : ImageUtils.drawableToBitmap(drawableIcon);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(logTag, e.getMessage());
		}
		return null;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

		// Hiding the top layout leaves only the list of apps visible.
		topLayout.setVisibility(View.GONE);

	}

	@Override
	protected void initEvents() {

	}

	/**
	 * Any type other than sdcard, including an unset one, loads the phone app list.
	 */
	@Override
	public List<? extends StorageRecord> getItems() {
		if (locType == SoftwareMoveFragment$SOFTWARELOCTYPE.sdcard)
			return ManageApplications.getSdcardApps(context);
		else
			return ManageApplications.getPhoneApps(context);
	}

	@Override
	protected <T extends StorageRecord> void bindItemView(int position, T item,
			ListItem listItem) {

		ImageItemViewHolder holder = (ImageItemViewHolder) listItem;
		// Items are expected to be AppData, and any other StorageRecord would fail this cast.
		AppData localAppInfo = (AppData) item;

		holder.firstText.setText(localAppInfo.appName);
		holder.firstCheckBox.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
		holder.thirdImage.setVisibility(View.GONE);


		loadImageByName(holder.firstImage, position, localAppInfo.packageName);

		// The second text reads as the formatted data size, two spaces, then the software_size
		// label followed by installSize exactly as stored.
		String installSize = context.getString(R.string.software_size)
				+ localAppInfo.installSize;

		String dataSize = SizeUtils.formatFileSize(localAppInfo.dataSize) + "  ";
		dataSize += installSize;

		holder.secondText.setVisibility(View.VISIBLE);
		holder.secondText.setText(dataSize);

		// The button only shows the move direction. It is made non-clickable and non-focusable so
		// taps reach the list row, whose click performs the move.
		holder.firstButton.setVisibility(View.VISIBLE);
		holder.firstButton.setClickable(false);
		holder.firstButton.setFocusable(false);
		holder.firstButton.setFocusableInTouchMode(false);

		// An appFlag of 0 labels the button as a move to the phone; any other value labels it as a
		// move to the SD card.
		if (localAppInfo.appFlag == 0) {
			holder.firstButton.setText(R.string.softwre_move_tophone);
		} else {
			holder.firstButton.setText(R.string.softwre_move_tosdcard);
		}

	}
	
	@Override
	public void onChildClick(View view, int action, int position) {
		
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> list, View view,
			int position, long id) {
		return false;
	}
	
	@Override
	protected void onListItemClick(AdapterView<?> list, View view, int position,long id) {
		// The move is attempted only while external storage is mounted; otherwise the user sees
		// the install_to_sdcard_error text in a message dialog.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			AppData app = (AppData) items.get(position);
			ManageApplications.moveApp(context,app.packageName);
		}		
		else {
			
			String msg = context.getString(R.string.install_to_sdcard_error);
			showMessageDialog(msg);
		}	
	}
	
	/**
	 * Shows a titled message dialog whose OK button is handled by MoveDismissListener.
	 */
	public void showMessageDialog(String message)
	{
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(R.string.message);
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.ok), new MoveDismissListener(this));
		builder.create().show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is set up once the activity exists, with ImageItemViewHolder rows and this
		// fragment as the item action listener.
		setupAdapter(ImageItemViewHolder.class, this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This requires arguments holding the type, as set by newInstance and the typed
		// constructor; the cast assumes the stored value is this enum.
		locType = (SoftwareMoveFragment$SOFTWARELOCTYPE) getArguments().getSerializable("type");


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The bottom bar and empty view are taken away after the base layout is built, so this
		// screen shows neither.
		contentLayout.removeView(bottomBar);
		emptyView.setVisibility(View.GONE);
		return view;
	}

}
