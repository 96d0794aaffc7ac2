package project.rising.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.rising.R;

/**
 * Title bar of every screen: a back button at the left, the title, and at the right a select-all
 * toggle, text buttons and an icon button. Callers name the same slot in several ways; each other
 * spelling below calls the one that does the work.
 */
public class HeaderView extends RelativeLayout
{
  OnBackListener backListener;
  OnBackListener actionListener;
  OnToggleListener toggleListener;
  CheckBox toggleButton;
  private ImageButton backButton;
  private ImageButton rightButton;
  private TextView titleView;
  private TextView extraText;
  private ImageView iconView;
  private ImageView arrowView;
  private LinearLayout textButtons;
  private int menuColor = 0xffffffff;

  public HeaderView(Context context)
  {
    this(context, null);
  }

  public HeaderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
    backButton = (ImageButton) findViewById(R.id.header_back);
    rightButton = (ImageButton) findViewById(R.id.header_right);
    titleView = (TextView) findViewById(R.id.header_title);
    extraText = (TextView) findViewById(R.id.header_extra);
    iconView = (ImageView) findViewById(R.id.header_icon);
    arrowView = (ImageView) findViewById(R.id.header_arrow);
    textButtons = (LinearLayout) findViewById(R.id.header_text_buttons);
    toggleButton = (CheckBox) findViewById(R.id.header_toggle);
    backButton.setOnClickListener(new HeaderBackClickListener(this));
  }

  /** Turns an OnBackListener, OnRefreshListener or View.OnClickListener into a click listener. */
  private static View.OnClickListener asClick(final Object listener)
  {
    if (listener instanceof View.OnClickListener)
      return (View.OnClickListener) listener;
    return v -> {
      if (listener instanceof OnBackListener)
        ((OnBackListener) listener).onAction();
      else if (listener instanceof OnRefreshListener)
        ((OnRefreshListener) listener).onRefresh();
    };
  }

  public void setTitle(String title)
  {
    titleView.setText(title);
  }

  public void setTitle(int resId)
  {
    setTitle(getResources().getString(resId));
  }

  public void setTitleRes(int resId) { setTitle(resId); }
  public void setTitleText(int resId) { setTitle(resId); }
  public void setTitleText(String title) { setTitle(title); }
  public void setText(String title) { setTitle(title); }

  public void setTitleColor(int color)
  {
    titleView.setTextColor(color);
  }

  public void setTextColor(ColorStateList colors)
  {
    titleView.setTextColor(colors);
  }

  /** The title itself becomes the button. */
  public void setTitleButton(String title, OnBackListener listener)
  {
    setTitle(title);
    titleView.setOnClickListener(asClick(listener));
  }

  public void setHeaderColor(int color)
  {
    setBackgroundColor(color);
  }

  public void setColorRes(int colorRes)
  {
    setHeaderColor(getResources().getColor(colorRes));
  }

  public void setBackgroundRes(int colorRes) { setColorRes(colorRes); }

  /** Left button: an icon and the listener that HeaderBackClickListener calls. */
  public void setButton(int iconRes, OnBackListener listener)
  {
    backButton.setImageResource(iconRes);
    backButton.setVisibility(View.VISIBLE);
    backListener = listener;
  }

  public void setBackButton(int iconRes, OnBackListener listener) { setButton(iconRes, listener); }

  public void setLeftButton(int iconRes, View.OnClickListener listener)
  {
    setButton(iconRes, (OnBackListener) null);
    backButton.setOnClickListener(listener);
  }

  /** Right icon button; the listener may be an OnRefreshListener, OnBackListener or OnClickListener. */
  public void setRightButton(int iconRes, Object listener)
  {
    rightButton.setImageResource(iconRes);
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(asClick(listener));
  }

  public void setButton(int iconRes, OnRefreshListener listener) { setRightButton(iconRes, listener); }
  public void setMenuButton(int iconRes, Object listener) { setRightButton(iconRes, listener); }
  public void setMenuIcon(int iconRes, Object listener) { setRightButton(iconRes, listener); }
  public void setMenuAction(int iconRes, Object listener) { setRightButton(iconRes, listener); }
  public void setRightIcon(int iconRes, Object listener) { setRightButton(iconRes, listener); }
  public void setRightAction(int iconRes, Object listener) { setRightButton(iconRes, listener); }
  public void setAction(int iconRes, Object listener) { setRightButton(iconRes, listener); }

  /** Adds a text button at the right, after those already there. */
  public void addRightButton(String text, Object listener)
  {
    Button button = new Button(getContext());
    button.setBackgroundColor(0);
    button.setTextColor(menuColor);
    button.setText(text);
    button.setOnClickListener(asClick(listener));
    textButtons.addView(button);
  }

  public void addMenuButton(String text, Object listener) { addRightButton(text, listener); }

  /** Replaces the right text buttons by this one. */
  public void setRightButton(String text, Object listener)
  {
    textButtons.removeAllViews();
    addRightButton(text, listener);
  }

  public void setMenuText(String text, Object listener) { setRightButton(text, listener); }
  public void setHeaderButton(String text, Object listener) { setRightButton(text, listener); }
  public void setActionButton(String text, Object listener) { setRightButton(text, listener); }

  /** New text for the first right text button; an empty text removes the text buttons. */
  public void setMenuText(String text)
  {
    if (TextUtils.isEmpty(text))
      textButtons.removeAllViews();
    else if (textButtons.getChildCount() > 0)
      ((Button) textButtons.getChildAt(0)).setText(text);
  }

  public void setMenuText(int resId) { setMenuText(getResources().getString(resId)); }
  public void setMenuButtonText(String text) { setMenuText(text); }
  public void setActionButtonText(String text) { setMenuText(text); }
  public void setHeaderButtonText(String text) { setMenuText(text); }
  public void setActionText(String text) { setMenuText(text); }

  public void setMenuColor(int color)
  {
    menuColor = color;
    for (int i = 0; i < textButtons.getChildCount(); i++)
      ((Button) textButtons.getChildAt(i)).setTextColor(color);
  }

  /** Second line under the title. */
  public void setExtraText(String text)
  {
    extraText.setText(text);
    extraText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  public void setHeaderText(String text) { setExtraText(text); }

  public void setHeaderTextColor(int color)
  {
    extraText.setTextColor(color);
  }

  public void setHeaderHeight(int height)
  {
    getLayoutParams().height = height;
    requestLayout();
  }

  public void setIconVisible(boolean visible)
  {
    iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setArrowVisible(boolean visible)
  {
    arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** Shows the select-all box; a tap toggles it and reports the new state to the listener. */
  public void setOnToggleListener(OnToggleListener listener)
  {
    toggleListener = listener;
    // The box itself takes no taps: its frame toggles it once and tells the listener. Without a
    // listener the frame takes no taps either, and they reach the header's own click listener.
    findViewById(R.id.header_toggle_layout).setOnClickListener(new HeaderToggleClickListener(this));
    toggleButton.setVisibility(View.VISIBLE);
  }

  public void setOnSelectAllListener(OnToggleListener listener) { setOnToggleListener(listener); }

  public void setSelectAllVisible(boolean visible)
  {
    toggleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setCheckVisible(boolean visible) { setSelectAllVisible(visible); }

  public void setSelectAllEnabled(boolean enabled)
  {
    toggleButton.setEnabled(enabled);
  }

  public void setSelectAllChecked(boolean checked)
  {
    toggleButton.setChecked(checked);
  }

  /** The old header's check box is both the state and the switch. */
  public void setCheckEnabled(boolean checked)
  {
    toggleButton.setVisibility(View.VISIBLE);
    setSelectAllChecked(checked);
  }
}
