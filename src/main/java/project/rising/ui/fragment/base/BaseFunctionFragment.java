/*
 * Base for function screens built from function_main. onCreateView lets BaseFragment build the
 * frame, inflates function_main into contentLayout, finds the state view, function area, action
 * button, item container, bars and title, lifts the header above the content, swaps its back
 * button for a home button, then calls reloadContent, which hides the action button and runs the
 * subclass's loadData and refreshUi. Subclasses add expandable groups to itemContainer; onResume
 * animates the function area when functionType is positive, and onDestroyView recycles it.
 */
package project.rising.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.view.FunctionAreaView;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.StateView;

public abstract class BaseFunctionFragment extends BaseFragment
{
  protected Button actionButton;
  public Context activity;
  protected RelativeLayout bottomBar;
  protected RelativeLayout bottomButton;
  protected FunctionAreaView functionArea;
  /**
   * Level shown by functionArea in onResume; the default 0 skips the animation.
   */
  protected int functionType;
  protected List<ItemLayout> itemLayouts = new ArrayList<ItemLayout>();	
  protected LinearLayout itemContainer;
  private View rootView;
  protected StateView stateView;
  protected TextView titleView;

  public BaseFunctionFragment()
  {
  }

  /**
   * Each call appends a new group below earlier ones; itemContainer exists only after
   * onCreateView.
   */
  protected void addExpandGroup(Context paramContext, String paramString, int paramInt, ArrayList<ItemLayout> paramArrayList, ExpandGroupItemListener paramExpandGroupItemListener)
  {
    this.itemContainer.addView(new BaseFragment$ExpandGroup(this, getActivity(), paramString, paramInt, paramArrayList, paramExpandGroupItemListener));
  }

  protected void setActionListener(View.OnClickListener paramOnClickListener)
  {
    this.functionArea.setActionListener(paramOnClickListener);
  }

  public void setButtonVisible(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.actionButton.setVisibility(View.VISIBLE);
      return;
    }
    this.actionButton.setVisibility(View.GONE);
  }

  protected void setFunctionEnabled(boolean paramBoolean)
  {
    this.functionArea.setActionEnabled(paramBoolean);
  }

  public void setFunctionHeader(String paramString)
  {
    this.functionArea.setTitle(paramString);
  }

  protected void setItemText(int paramInt, String paramString)
  {
    this.functionArea.setActionButton(paramInt, paramString);
  }

  public void setStateColor(int paramInt)
  {
    this.stateView.startAnimation(getResources().getColor(paramInt));
  }

  protected void setTitleVisibility(int paramInt)
  {
    if (this.titleView != null)
      this.titleView.setVisibility(paramInt);
  }

  public abstract void loadData();

  public abstract void refreshUi();

  /**
   * Called from onCreateView after all views are found, so loadData and refreshUi can use them.
   */
  public void reloadContent()
  {
    setButtonVisible(false);
    loadData();
    refreshUi();
  }

  protected void setButtonText(String paramString1, String paramString2)
  {
    this.functionArea.setTexts(paramString1, paramString2);
  }

  protected void setFunctionType(int paramInt)
  {
    this.functionType = paramInt;
  }

  public void setTitleText(String paramString)
  {
    if ((this.titleView != null) && (paramString != null))
      this.titleView.setText(paramString);
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    // Set before setStateColor and reloadContent run.
    this.activity = getActivity();
    // Inflated into contentLayout, so rootView is that layout itself.
    this.rootView = paramLayoutInflater.inflate(R.layout.function_main, this.contentLayout);
    this.stateView = ((StateView)this.rootView.findViewById(R.id.state_view));
    // Starts the state view's color animation on yellow.
    setStateColor(R.color.yellow);
    this.headerView.setHeaderColor(getResources().getColor(R.color.blue));
    this.functionArea = ((FunctionAreaView)this.rootView.findViewById(R.id.func_view));
    this.actionButton = ((Button)this.rootView.findViewById(R.id.btnAction));
    this.itemContainer = ((LinearLayout)this.rootView.findViewById(R.id.itemContainer));
    this.bottomBar = ((RelativeLayout)this.rootView.findViewById(R.id.bottom_bar));
    this.bottomButton = ((RelativeLayout)this.rootView.findViewById(R.id.func_state_layout));
    this.titleView = ((TextView)this.rootView.findViewById(R.id.txtTitle));
    // Removing and re-adding makes the header the last child, drawn above the content just
    // inflated.
    this.contentLayout.removeView(this.headerView);
    this.contentLayout.addView(this.headerView);
    this.headerView.setButton(R.drawable.home, new FunctionFragmentCallback(this));
    reloadContent();
    return this.rootView;
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    if (this.functionArea != null)
      this.functionArea.recycle();
  }

  public void onResume()
  {
    super.onResume();
    // Needs both a created function area and a positive functionType, which setFunctionType sets.
    if ((this.functionArea != null) && (this.functionType > 0))
    {
      this.functionArea.setLevel(this.functionType);
      this.functionArea.animateArrow();
    }
  }
}
