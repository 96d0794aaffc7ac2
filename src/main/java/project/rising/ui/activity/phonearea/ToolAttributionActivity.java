/*
 * Looks up and shows the home region of a phone number. onCreate gets a lookup helper from the
 * application, inflates a result view into the info container with its result part hidden, and
 * hooks the query button to QueryButtonClickListener. showAttribution takes a number, gets its
 * region text for the China locale, and fills the number and area labels. It then reveals the
 * result part and plays the slide-in animation on the whole result view. Missing region text falls
 * back to a plain "unknown area" string, and a trailing unknown marker is cut off.
 */
package project.rising.ui.activity.phonearea;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.function.callbelong.CallBelongQuery;
import com.module.function.callbelong.BelongTextFormatter;

import java.util.Locale;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.BaseActivity;

/**
 * 标题：来电归属地查询
 */
public class ToolAttributionActivity extends BaseActivity {
	private TextView phoneNumberText;// 手机号码
	private TextView areaText;// 归属地
	
	private CallBelongQuery belongingQuery;
	private Button queryButton;
	EditText phoneInput;
	private LinearLayout resultLayout;
	private View queryView;
	private Animation slideInAnimation;
	private RelativeLayout infoContainer;

	final void showAttribution(String phoneNumber) {
		// May come back null or empty; both cases are handled below.
		String str = BelongTextFormatter.getBelongText(belongingQuery, phoneNumber, false, Locale.CHINA);
		
		String numberLine=String.format("%s:%s",
				getResources().getString(R.string.phone_number_title),
				phoneNumber);
		
		phoneNumberText.setText(numberLine);
		
		String.format("%s:%s",
				getResources().getString(R.string.area_info),
				"");
			
		// In the fallback case only the unknown-area string is shown, without the "area:" title
		// prefix the other branches add.
		if (str == null || "".equals(str)) {
			str = getResources().getString(R.string.area_unknown);
		} else {
			// The suffix is a carriage return plus "unknown", eight characters in all, which is
			// why exactly eight are deleted below.
			if(str.endsWith("\runknown")){
				str=String.format("%s:%s",
						getResources().getString(R.string.area_info),
						str);
				// 替换掉最后的字符串
				StringBuffer sb=new StringBuffer(str);
				// Cuts the eight-character suffix from the end after the title prefix is added.
				// For example, "Beijing\runknown" becomes "Title:Beijing\runknown" and then
				// "Title:Beijing".
				sb.delete(sb.length()-8, sb.length());
				str=sb.toString();
			}else{
				// In the normal case the region text is shown whole after the "area:" title.
				str=String.format("%s:%s",
						getResources().getString(R.string.area_info),
						str);
			}
		}
		areaText.setText(str);

		// The result part is hidden until the first query and stays visible after that.
		resultLayout.setVisibility(View.VISIBLE);
		// The animation restarts on each query, so every new result slides in.
		queryView.startAnimation(slideInAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.tool_attribution_act, R.string.attribution_inquiry);
		belongingQuery = AntiVirusApplication.createCallBelongHelper(this);
		infoContainer = (RelativeLayout) findViewById(R.id.showerInfoLayout);
		slideInAnimation = AnimationUtils
				.loadAnimation(this, R.anim.paper);
		queryView = getLayoutInflater().inflate(
				R.layout.tool_attribution_query, null);

		// The result part starts hidden, so the empty labels are not shown before a query.
		resultLayout = (LinearLayout) queryView.findViewById(R.id.mLayout);
		resultLayout.setVisibility(View.GONE);

		phoneNumberText = (TextView) queryView
				.findViewById(R.id.phoneNumber);
		areaText = (TextView) queryView.findViewById(R.id.areaInfo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The result view fills the info container.
		infoContainer.addView(queryView, params);
		phoneInput = (EditText) findViewById(R.id.phoneNumber);
		queryButton = (Button) findViewById(R.id.query_button);
		// The listener gets this activity, so it can read the package-private phoneInput field and
		// call showAttribution.
		queryButton.setOnClickListener(new QueryButtonClickListener(this));
	}

	/**
	 * These lifecycle overrides only hand off to the base class.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
