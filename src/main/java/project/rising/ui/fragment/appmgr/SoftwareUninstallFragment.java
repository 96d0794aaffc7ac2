/*
 * Lists user or system apps with their sizes, an advertisement or certification badge, and an
 * uninstall or freeze button, chosen by a type kept in the fragment arguments. After each data
 * load it starts a WhiteCertCheckTask on a new thread. A row click opens a dialog of options, and
 * child action 5 either uninstalls a user app through FileOpener or freezes a system app through
 * the accessibility engine. When the accessibility service is off, the user is first asked to
 * enable it. User lists are reloaded on every resume.
 */
package project.rising.ui.fragment.appmgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.module.base.image.ImageUtils;
import com.module.base.util.FileOpener;
import com.module.base.util.SizeUtils;
import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.anva.ANVAManager;
import com.module.sqlite.storage.record.StorageRecord;
import com.rising.appmanager.AppData;
import com.rising.appmanager.ManageApplications;
import com.rising.appmanager.ManageApplications$AppType;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.config.ChannelHelper;
import project.rising.log.Logger;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

public class SoftwareUninstallFragment extends BaseListLoaderFragment
        implements ExpandGroupItemListener
{

    private static final String    logTag           = Class.class.getSimpleName();

    /**
     * Set by the typed constructor and restored from the arguments in onCreate, so it survives
     * recreation through the empty constructor.
     */
    private SoftwareUninstallFragment$SOFTWARETYPE softwareType;

    /**
     * Both module references are fetched in onActivityCreated, so they are null before that point.
     */
    ANVAManager anvaManager;
	private AccessibilityEngine accessibilityEngine;
    /**
     * Holds the most recent options dialog built by showSystemAppOptions.
     */
    CustomDialog                   dialog;

    /**
     * Used when the system recreates the fragment; onCreate takes the type from the arguments.
     */
    public SoftwareUninstallFragment()
    {
        super();
    }

    public SoftwareUninstallFragment(SoftwareUninstallFragment$SOFTWARETYPE type)
    {
        super();
        softwareType = type;
        // Storing the type in the arguments lets onCreate recover it after the system recreates
        // the fragment.
        Bundle arguments = new Bundle();
        arguments.putSerializable("type", type);
        setArguments(arguments);
    }

    /**
     * Returns the package's icon as a Bitmap, taking a BitmapDrawable's bitmap directly and
     * converting other drawables with ImageUtils. The result is null when the package is not
     * found, which is logged, or when it has no icon.
     */
    Bitmap loadAppIcon(String packageName)
    {
        Bitmap localBitmap = null;

        try
        {
            ApplicationInfo localApplicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (localApplicationInfo != null)
            {
                Drawable localDrawable = localApplicationInfo.loadIcon(context.getPackageManager());
                if (localDrawable != null)
                {
                    localBitmap = localDrawable instanceof BitmapDrawable ? ((BitmapDrawable)localDrawable).getBitmap() : ImageUtils.drawableToBitmap(localDrawable);
                    return localBitmap;
                }
            }

        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.logError(logTag , e.getMessage());
        }
        
        return localBitmap;

    }

    public static SoftwareUninstallFragment newInstance(SoftwareUninstallFragment$SOFTWARETYPE type)
    {
        return new SoftwareUninstallFragment(type);
    }

    /**
     * Builds the options dialog for the app at position. Each string of
     * system_appitem_content_action becomes one row of SystemListAdapter, which also receives that
     * app's AppData, and the dialog is titled with the app name.
     */
    private void showSystemAppOptions(int position, List<? extends StorageRecord> items)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView = inflater.inflate(R.layout.software_action_layout, null);
        List optionList = new ArrayList();

        String[] appOptions = context.getResources().getStringArray(
                R.array.system_appitem_content_action);

        for (int index = 0; index < appOptions.length; index++)
        {
            optionList.add(appOptions[index]);
        }

        SoftwareUninstallFragment$SystemListAdapter adapter = new SoftwareUninstallFragment$SystemListAdapter(this, context, optionList,
                (AppData)items.get(position));
        ListView listView = (ListView)localView.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A cache color hint of 0 keeps the list background transparent while scrolling.
        listView.setCacheColorHint(0);
        listView.setSelector(context.getResources().getDrawable(
                R.drawable.list_selector));

        CustomDialogBuilder localBuilder = new CustomDialogBuilder(context);
        localBuilder.setCustomView(localView);
        localBuilder.setTitle(((AppData)items.get(position)).appName);

        // The dialog is stored in the field so it can be reached after this method returns.
        dialog = localBuilder.create();
        dialog.show();
    }

    @Override
    protected void initViews()
    {

    }

    @Override
    protected void initData()
    {

        topLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initEvents()
    {

    }

    @Override
    public List<? extends StorageRecord> getItems()
    {
        List<? extends StorageRecord> items = null;
        // Any type other than user, including an unset one, loads the system app list.
        if (softwareType == SoftwareUninstallFragment$SOFTWARETYPE.user)
        {
            items = ManageApplications.getApps(context,
                    ManageApplications$AppType.User);

        }
        else
        {
            items = ManageApplications.getApps( context, ManageApplications$AppType.System);
        }

        return items;
    }


    /**
     * Created with this fragment, so messages it handles can act on this screen.
     */
    Handler handler = new UninstallRefreshHandler(this);
    
    /**
     * Each call starts a separate thread, so every data load runs its own WhiteCertCheckTask.
     */
    private void startWorkerThread() {
    	new Thread(new WhiteCertCheckTask(this)).start();
    }
    
    
	@Override
	public void onDataLoaded(Loader<List<? extends StorageRecord>> loader, List<? extends StorageRecord> data) {
    	// The base class handles the new data before the check thread is started.
    	super.onDataLoaded(loader, data);
    	startWorkerThread();
	}
	
    @Override
    protected <T extends StorageRecord> void bindItemView(int position, T item,
            ListItem listItem)
    {
        ImageItemViewHolder holder = (ImageItemViewHolder)listItem;
        AppData localAppInfo = (AppData)item;

        holder.firstText.setText(localAppInfo.appName);
        holder.firstCheckBox.setVisibility(View.GONE);
        holder.thirdCheckBox.setVisibility(View.GONE);
        holder.thirdImage.setVisibility(View.GONE);
        
        loadImageByName(holder.firstImage, position, localAppInfo.packageName);

        String installSize = context.getString(R.string.software_size)
                + localAppInfo.installSize;

        String dataSize = SizeUtils.formatFileSize(localAppInfo.dataSize) + "  ";

        dataSize += installSize;

        holder.secondText.setVisibility(View.VISIBLE);
        holder.secondText.setText(dataSize);

        // The advertisement badge takes priority. Without it, the certification badge shows only
        // when the name or package info matched; for example, hasAdvertisement false and
        // nameMatched true shows the certification badge.
        if (localAppInfo.hasAdvertisement)
        {
            holder.secondImage.setImageResource(R.drawable.hava_advertisement);
            holder.secondImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.secondImage.setImageResource(R.drawable.green_certification);
            if (localAppInfo.nameMatched || localAppInfo.packageInfoMatched)
                holder.secondImage.setVisibility(View.VISIBLE);
            else
                holder.secondImage.setVisibility(View.GONE);
        }

        holder.firstButton.setVisibility(View.VISIBLE);

        // An appFlag of 0 labels the button Uninstall; any other value labels it Freeze.
        if (localAppInfo.appFlag == 0)
        {
            holder.firstButton.setText(getResources().getString(R.string.software_uninstall_text));
        }
        else
        {
            holder.firstButton.setText(getResources().getString(R.string.software_freeze_text));
        }
    }

	@Override
    public void onChildClick(View view, int action, int position)
    {
		// The position indexes the loaded items list, so it must be within its range even for
		// actions other than 5.
		AppData localAppInfo = (AppData) items.get(position);
		
        switch (action)
        {

        case 5:
        	// User apps are uninstalled directly. System apps need the accessibility service,
        	// because they are frozen through accessibilityEngine.
        	if( softwareType == SoftwareUninstallFragment$SOFTWARETYPE.user )
        		FileOpener.uninstallApk(context, localAppInfo.packageName);
        	else 
        	{
        		 // When the service is off, a confirm dialog offers the accessibility settings,
        		 // and nothing is frozen on this click.
        		 if( ChannelHelper.isAccessibilityServiceEnabled(context))
        		 {
        			 accessibilityEngine.freezeApp(localAppInfo.packageName);
        		 }
        		 else
        		 {
        			 showConfirmDialog(
          					 context, getResources().getString(R.string.prompt),getString(R.string.opensystem), 
          				      getString(R.string.ok),getString(R.string.cancel),
          				      new AccessibilitySettingsListener(this),
          				      new UninstallDismissListener(this)
          				      );
        		 }
        	}

            break;
		default:
			break;
        }
        
    }

    @Override
    public void onLoadFinished(Loader<List<? extends StorageRecord>> loader, Object data)
    {
    	// Routes loader results through onDataLoaded, so the certificate check thread also starts
    	// on this path; the cast assumes the loader delivers a StorageRecord list.
    	onDataLoaded(loader, (List<? extends StorageRecord>)data);
    }
    
    @Override
    protected boolean onListItemLongClick(AdapterView<?> list, View view,
            int position, long id)
    {
        return false;
    }

    @Override
    protected void onListItemClick(AdapterView<?> list, View view,
            int position, long id)
    {
    	// Opens the options dialog for the clicked row whatever the list type.
    	showSystemAppOptions(position, items);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    	// The modules are looked up before the adapter is set up, so accessibilityEngine is
    	// available to onChildClick once rows exist.
    	anvaManager = (ANVAManager)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANVA);
    	
    	accessibilityEngine = (AccessibilityEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ACCESSIBILITY);
        setupAdapter(ImageItemViewHolder.class, this);
    }

    @Override
    public void onResume() 
    { 
    	super.onResume();
    	
    	// Only the user list is reloaded on resume; a system list keeps its loaded data.
    	if( softwareType == SoftwareUninstallFragment$SOFTWARETYPE.user )
    		reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This requires arguments holding the type, as set by newInstance and the typed
        // constructor.
        softwareType = (SoftwareUninstallFragment$SOFTWARETYPE)getArguments().getSerializable("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bottom bar and empty view are removed after the base layout is built, so this screen
        // shows neither.
        contentLayout.removeView(bottomBar);
        emptyView.setVisibility(View.GONE);
        return view;
    }

}
