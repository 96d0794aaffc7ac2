/*
 * Builds a result panel in code: a vertical container with a top separator image, two 18sp black
 * text lines and a bottom separator image. The container is added as the only child of this
 * layout. A fade-in animation is loaded into a field once. The constructor ends in the reset
 * state, with both texts gone and a transparent background.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import project.rising.R;

class ToolAttributionItemView extends LinearLayout
{
  final ToolAttributionFragment fragment;
  private Context context;
  private LinearLayout container;
  private ImageView icon;
  private TextView titleView;
  private TextView subtitleView;
  private ImageView arrowIcon;
  /**
   * Loaded in the constructor from the attribution fade-in resource; it stays null until then.
   */
  private Animation animation;

  public ToolAttributionItemView(ToolAttributionFragment fragment, Context context)
  {
    super(context);
    this.fragment = fragment;
    this.context = context;
    this.container = new LinearLayout(context);
    this.container.setOrientation(LinearLayout.VERTICAL);
    // resetState at the end of the constructor replaces this background with transparent.
    this.container.setBackgroundResource(R.drawable.location_bg);
    this.icon = new ImageView(context);
    this.icon.setImageResource(R.drawable.location_seprator_top);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.container.addView(this.icon, iconParams);
    this.titleView = new TextView(context);
    this.titleView.setTextSize(18.0F);
    this.titleView.setTextColor(getResources().getColor(android.R.color.black));
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Margins are raw pixels. The subtitle also gets a 20px bottom margin, which spaces it from
    // the bottom separator.
    titleParams.topMargin = 20;
    titleParams.leftMargin = 50;
    this.container.addView(this.titleView, titleParams);
    this.subtitleView = new TextView(context);
    this.subtitleView.setTextSize(18.0F);
    this.subtitleView.setTextColor(getResources().getColor(android.R.color.black));
    LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    subtitleParams.topMargin = 20;
    subtitleParams.leftMargin = 50;
    subtitleParams.bottomMargin = 20;
    this.container.addView(this.subtitleView, subtitleParams);
    this.arrowIcon = new ImageView(context);
    this.arrowIcon.setImageResource(R.drawable.location_seprator_bottom);
    LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.container.addView(this.arrowIcon, arrowParams);
    addView(this.container);
    this.animation = AnimationUtils.loadAnimation(context, R.anim.attribution_fade_in_anim);
    // This must run after all views exist, since it touches container, titleView and subtitleView.
    resetState();
  }

  /**
   * Hides both text lines and clears the container background. It can be called again to return
   * the panel to its empty look.
   */
  public void resetState()
  {
    // The hidden texts take no space.
    this.container.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
    this.titleView.setVisibility(View.GONE);
    this.subtitleView.setVisibility(View.GONE);
  }
}
