/*
 * Looks up the area a phone number belongs to. onCreate lays out the screen, inflates a query
 * panel into showerInfoLayout with its result section hidden, and wires the query button to a
 * QueryButtonListener holding this activity. showResult resolves the area through the AreaStorage
 * built in onCreate and fills the number and area lines. It then reveals the result section and
 * plays the paper animation on the panel.
 */
package project.rising.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import project.rising.R;
import project.rising.storage.impl.AreaStorage;
import com.module.function.util.PhoneNumberFormatter;
import com.module.function.phone.ContactManager;

public class ToolAttributionActivity extends BaseActivity{

	EditText phoneEdit;
	private Context context;
	private Button queryButton;
	private Animation paperAnimation;
	private RelativeLayout infoLayout;
	private TextView phoneNumberView;
	private ContactManager areaLookup;
	private TextView areaInfoView;
	private View queryView;
	private LinearLayout resultLayout;
	private AreaQueryHandler areaQuery;
	/**
	 * @see 号码归属地数据查询监听器
	 */
	com.module.function.phone.AreaQueryListener areaListener = new AreaResultListener(this);

	/**
	 * 归属地查询结果显示
	 * @param srcPhone
	 *            号码
	 */
	final void showResult(String srcPhone) {
		// Uses the AreaStorage built in onCreate and Locale.CHINA, so showResult must not run
		// before onCreate has set areaLookup.
		String areaInfo = (PhoneNumberFormatter.queryArea(areaLookup	, srcPhone, false, Locale.CHINA));
		
		// Both lines use a label:value format; for a label L and a number N the first line reads
		// L:N.
		String phoneNumberStr = String.format("%s:%s", getResources().getString(R.string.phone_number_title),srcPhone);
		phoneNumberView.setText(phoneNumberStr);
		
		String areaInfoStr = String.format("%s:%s", getResources().getString(R.string.area_info), "");
		// A null or empty lookup result replaces the whole line with the area_unknown string
		// instead of showing a label with an empty value.
		if(areaInfo!=null&&!"".equals(areaInfo)){
			areaInfoStr = String.format("%s:%s", getResources().getString(R.string.area_info), areaInfo);
		}
		else{
			areaInfoStr = getResources().getString(R.string.area_unknown);
		}
		areaInfoView.setText(areaInfoStr);
		
		// The result section starts GONE in onCreate and is only made visible here, after a
		// lookup.
		resultLayout.setVisibility(View.VISIBLE);
		queryView.startAnimation(paperAnimation);	
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.tool_attribution_act, R.string.attribution_inquiry);
		context = this;
		
		areaLookup = new AreaStorage((Context)this,appContext);
		infoLayout=(RelativeLayout)this.findViewById(R.id.showerInfoLayout);
		paperAnimation = AnimationUtils.loadAnimation(this, R.anim.paper);
		LayoutInflater inflater = this.getLayoutInflater();

		queryView = inflater.inflate(R.layout.tool_attribution_query,null);
		resultLayout = (LinearLayout)queryView.findViewById(R.id.mLayout);
		resultLayout.setVisibility(View.GONE);
		
		phoneNumberView = (TextView) queryView.findViewById(R.id.phoneNumber);
		areaInfoView = (TextView) queryView.findViewById(R.id.areaInfo);
		areaQuery = new AreaQueryHandler(this,this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		// The panel fills infoLayout; the input field and query button are looked up afterwards
		// from the activity's own layout.
		infoLayout.addView(queryView, params);
		
		phoneEdit=(EditText)findViewById(R.id.phoneNumber);
		queryButton=(Button)findViewById(R.id.query_button);

		
		queryButton.setOnClickListener(new QueryButtonListener(this));
	}

	/**
	 * onDestroy, onPause and onResume add nothing beyond the superclass calls.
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
