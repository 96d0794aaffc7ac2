/*
 * Root fragment for the app's screens. onCreate stores the activity as context and reports entry
 * to FragmentDataCollector, onDestroy reports exit, and onResume and onPause forward to
 * MobclickAgent analytics. onCreateView inflates layout_base, keeps its contentLayout and
 * headerView and gives the header a back button; subclasses fill contentLayout and use the header
 * setters here. The public exiting flag is set on back press and checked by handlers elsewhere to
 * drop messages. Helpers build confirm, error and loading dialogs.
 */
package project.rising.ui.fragment.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import project.rising.FragmentDataCollector;
import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.HeaderView;
import project.rising.ui.view.LoadingDialog;
import project.rising.ui.view.QuickMenuItem;
import project.rising.ui.view.OnBackListener;
import project.rising.ui.view.OnRefreshListener;
import project.rising.ui.view.QuickNavigationMenu;

public class BaseFragment extends Fragment
{
  /**
   * True between onAttach and onDetach.
   */
  public boolean attached = false;
  /**
   * Holds only the latest loading dialog; each show call replaces it and hideLoading acts on that
   * one.
   */
  private LoadingDialog loadingDialog;
  /**
   * Host activity, set in onCreate; null before then, so the dialog and toast helpers need
   * onCreate to have run.
   */
  public Context context;
  /**
   * Set when the screen is leaving; handlers in the backup package check it and drop messages.
   */
  public boolean exiting;
  public RelativeLayout contentLayout;
  public QuickNavigationMenu m_core;
  public HeaderView headerView;
  /**
   * Simple name of the runtime class, so each subclass gets its own.
   */
  protected final String tagName = getClass().getSimpleName();

  public BaseFragment()
  {
  }

  /**
   * Third label goes on the negative button with the caller's listener, fourth on the positive
   * button, which only dismisses via DismissClickListener; callers pass confirm then cancel.
   */
  public static void showConfirmDialog(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, DialogInterface.OnClickListener paramOnClickListener)
  {
    CustomDialogBuilder localBuilder = new CustomDialogBuilder(paramContext);
    localBuilder.setTitle(paramString1);
    localBuilder.setMessage(paramString2);
    localBuilder.setNegativeButton(paramString3, paramOnClickListener);
    localBuilder.setPositiveButton(paramString4, new DismissClickListener());
    localBuilder.create().show();
  }

  /**
   * Same layout, but both buttons take caller listeners.
   */
  public static void showConfirmDialog(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, DialogInterface.OnClickListener paramOnClickListener1, DialogInterface.OnClickListener paramOnClickListener2)
  {
    CustomDialogBuilder localBuilder = new CustomDialogBuilder(paramContext);
    localBuilder.setTitle(paramString1);
    localBuilder.setMessage(paramString2);
    localBuilder.setNegativeButton(paramString3, paramOnClickListener1);
    localBuilder.setPositiveButton(paramString4, paramOnClickListener2);
    localBuilder.create().show();
  }

  public QuickNavigationMenu getQuickMenu()
  {
    return this.m_core;
  }

  public void hideLoading()
  {
    // Does nothing when no dialog was made or it is no longer showing.
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
  }

  public void onAttach(Context paramActivity)
  {
    this.attached = true;
    super.onAttach(paramActivity);
  }

  /**
   * exiting is set before finishing so pending handler messages are dropped.
   */
  public void onBackPressed()
  {
    this.exiting = true;
    getActivity().finish();
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Fragment onCreate follows onAttach, so getActivity returns the host here.
    this.context = getActivity();
    FragmentDataCollector.reportEnter(this);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.layout_base, null);
    this.contentLayout = ((RelativeLayout)localView.findViewById(R.id.contentLayout));
    this.headerView = ((HeaderView)localView.findViewById(R.id.header_view));
    // Default back button; BaseFunctionFragment replaces it with a home button.
    this.headerView.setButton(R.drawable.back, new BaseFragmentCallback(this));
    return localView;
  }

  public void onDestroy()
  {
    super.onDestroy();
    FragmentDataCollector.reportExit(this);
  }

  public void onDetach()
  {
    this.attached = false;
    super.onDetach();
  }

  /**
   * Back key runs onBackPressed; every key, back or not, returns true as handled.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (KeyEvent.KEYCODE_BACK == paramInt)
      onBackPressed();
    return true;
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this.context);
  }

  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this.context);
  }

  public void setContentBackground(int paramInt)
  {
    this.contentLayout.setBackgroundColor(paramInt);
  }

  public void setHeaderTitle(int paramInt1, int paramInt2)
  {
    this.headerView.setTitleRes(paramInt1);
    this.headerView.setHeaderColor(paramInt2);
  }

  public void setLeftAction(int paramInt, OnBackListener paramOnBackListener)
  {
    this.headerView.setButton(paramInt, paramOnBackListener);
  }

  public void setMenuAction(int paramInt, OnRefreshListener paramOnRefreshListener)
  {
    this.headerView.setButton(paramInt, paramOnRefreshListener);
  }

  public void setTitleAction(String paramString, OnBackListener paramOnBackListener)
  {
    this.headerView.setTitleButton(paramString, paramOnBackListener);
  }

  public void setTitleAndColor(String paramString, int paramInt) {
    this.headerView.setTitle(paramString);
    this.headerView.setHeaderColor(paramInt);
  }

  public void setTitleRes(int paramInt)
  {
    this.headerView.setTitle(getResources().getString(paramInt));
  }

  public void setupQuickMenu(List<QuickMenuItem> paramList)
  {
    // Makes a new menu on each call and refreshes it at once with update.
    this.m_core = new QuickNavigationMenu(this.context, this, paramList);
    this.m_core.update();
  }

  public void showDefaultLoading()
  {
    this.loadingDialog = new LoadingDialog(this.context, getString(R.string.loading_tips));
    this.loadingDialog.show();
  }

  public void showErrorDialog(String paramString)
  {
    CustomDialogBuilder localBuilder = new CustomDialogBuilder(this.context);
    localBuilder.setTitle(R.string.alert_title);
    localBuilder.setMessage(paramString);
    // Single confirm button, which closes the dialog via BaseFragmentDismissClickListener.
    localBuilder.setPositiveButton(this.context.getString(R.string.confirm), new BaseFragmentDismissClickListener(this));
    localBuilder.create().show();
  }

  public void showLoading(int paramInt)
  {
    this.loadingDialog = new LoadingDialog(this.context, getString(paramInt));
    this.loadingDialog.show();
  }
}
