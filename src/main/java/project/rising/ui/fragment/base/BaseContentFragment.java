/*
 * Base for screens that show one inflated content layout under the shared header. onCreateView
 * keeps the inflater and a fresh layout_content container, then lets BaseFragment build the frame;
 * showContent later inflates a page into that container, titles the header and places the
 * container below the header in contentLayout. It also offers a backup confirmation dialog and
 * short toasts.
 */
package project.rising.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;

public abstract class BaseContentFragment extends BaseFragment
{
  /**
   * Container inflated in onCreateView; showContent inflates pages into it and attaches it under
   * the header.
   */
  protected LinearLayout contentLayout2;
  public View emptyView;
  public LayoutInflater inflater;
  public View contentView;
  /** The screen's activity, as context is. */
  public Context activityContext;

  public BaseContentFragment()
  {
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // Runs after onCreateView, so BaseFragment has already found headerView.
    this.headerView.setColorRes(R.color.white);
    this.headerView.setHeaderColor(getResources().getColor(R.color.header));
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.inflater = paramLayoutInflater;
    this.activityContext = this.context;
    // Inflated with no parent; showContent attaches it to contentLayout.
    this.contentLayout2 = ((LinearLayout) paramLayoutInflater.inflate(R.layout.layout_content, null));
    this.emptyView = this.contentLayout2.findViewById(R.id.emptyView);
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  /**
   * Confirm sits on the negative button and runs the callback through DialogCallbackClickListener;
   * cancel sits on the positive button and closes through ContentDismissClickListener.
   */
  public void showChoiceDialog(ActionCallback paramActionCallback)
  {
    CustomDialogBuilder localBuilder = new CustomDialogBuilder(this.context);
    localBuilder.setTitle(R.string.alert_title);
    localBuilder.setMessage(R.string.cloudy_confirm_backup);
    localBuilder.setNegativeButton(getString(R.string.confirm), new DialogCallbackClickListener(this, paramActionCallback));
    localBuilder.setPositiveButton(getString(R.string.cancel), new ContentDismissClickListener(this));
    localBuilder.create().show();
  }

  public void showContent(int paramInt, String paramString)
  {
    this.headerView.setTitle(paramString);
    // Inflating with a root returns the root, so contentView is contentLayout2 itself; a second
    // call would add a view that already has a parent, which addView rejects, so call this once
    // per created view.
    this.contentView = this.inflater.inflate(paramInt, this.contentLayout2);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    localLayoutParams.addRule(RelativeLayout.BELOW, R.id.header_view);
    this.contentLayout.addView(this.contentView, localLayoutParams);
  }

  public void showContentRes(int paramInt1, int paramInt2)
  {
    // Resolves the title through context, which BaseFragment.onCreate sets.
    showContent(paramInt1, this.context.getString(paramInt2));
  }

  /**
   * Same as showContentRes: inflates layoutRes and titles the header with titleRes.
   */
  public void configureHeader(int layoutRes, int titleRes) { showContentRes(layoutRes, titleRes); }

  public void showToast(String paramString)
  {
    Toast.makeText(this.context, paramString, Toast.LENGTH_SHORT).show();
  }
}
