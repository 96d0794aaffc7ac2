/*
 * Phone-number region lookup screen. onActivityCreated creates the CallBelongQuery helper,
 * inflates a hidden result panel over the input layout, focuses the input box and has a timer task
 * open the keyboard 300 ms later. showResult then takes the entered text, asks BelongTextFormatter
 * for its region, fills the number and region lines, and fades the panel in. Both steps share the
 * query helper and the result views, so showResult needs onActivityCreated to have run.
 */
package project.rising.ui.fragment.toolmanage;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;

import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.callbelongservice.CallBelongObserver;
import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;

/**
 * 号码归属地查询Fragment.
 */
public class ToolAttributionFragment extends BaseContentFragment {
    private View resultView;
    
    private LinearLayout resultLayout;
    
    private TextView numberText;
    private TextView regionText;
    private Animation fadeIn ;
    
    private ToolAttributionItemView attributionView;
    private RelativeLayout rootLayout;
    
    private CallBelongQuery regionQuery;

    private Button queryButton;
    
    EditText inputEdit;
    
    CallBelongObserver queryListener = new ToolAttributionEmptyListener(this) ;
    
    void showResult(String inputText) {
    	// Locale.CHINA is passed, and a null or empty result counts as no region.
    	String regionStr = BelongTextFormatter.getBelongText(regionQuery, inputText, false, Locale.CHINA);
        String numberStr = String.format("%s:%s", getResources().getString(R.string.phone_number_title), inputText);
        numberText.setText(numberStr);        
        String belongText = "";
        
        belongText = String.format("%s:%s", getResources().getString(R.string.area_info), "");
        
        if(regionStr != null && !"".equals(regionStr)) {
        	belongText = String.format("%s:%s", getResources().getString(R.string.area_info), regionStr);
        	
        	// 处理号码的尾巴是"\runknown"的情况
        	if (belongText.endsWith("\runknown")) {
        	    StringBuffer tmp = new StringBuffer(belongText);
        	    // Drops the last 8 characters, the length of "\runknown" (one carriage return plus
        	    // seven letters), so "label:X\runknown" becomes "label:X".
        	    tmp.delete(tmp.length() - 8, tmp.length());
        	    belongText = tmp.toString();
        	}
        } else {
        	// With no region the whole line is the area_unknown string, without the area label
        	// prefix.
        	belongText = getResources().getString(R.string.area_unknown);
        }
        
        regionText.setText(belongText);
        
        // The panel stays hidden until the first result; each call shows it again and replays the
        // fade-in on the whole result view.
        resultLayout.setVisibility(View.VISIBLE);
        resultView.startAnimation(fadeIn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentRes(R.layout.tool_attribution_input, R.string.attribution_inquiry);
        
        regionQuery = AntiVirusApplication.createCallBelongHelper(context);
        
        rootLayout = (RelativeLayout)contentView.findViewById(R.id.contentroot);
        
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.attribution_fade_in_anim);
        
        // The panel is later added to rootLayout filling it, after the input content, so it is
        // drawn last.
        resultView = inflater.inflate(R.layout.tool_attribution_result, null);
        resultLayout = (LinearLayout)resultView.findViewById(R.id.layout_init);
        resultLayout.setVisibility(View.GONE);

        numberText = (TextView)resultView.findViewById(R.id.radionumber);
        regionText = (TextView)resultView.findViewById(R.id.radioregion);
        
        attributionView = new ToolAttributionItemView(this, context); 
        
        // 新增结果信息面板。
        RelativeLayout.LayoutParams scrollLp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        rootLayout.addView(resultView, scrollLp);
        
        // 输入框
        inputEdit = (EditText) contentView.findViewById(R.id.radionumber);
        inputEdit.setFocusable(true);  
        inputEdit.setFocusableInTouchMode(true);  
        inputEdit.requestFocus();  
        // ToolAttributionShowKeyboardTask runs once, 300 ms later, on the Timer's own background
        // thread.
        Timer timer = new Timer();  
        timer.schedule(new ToolAttributionShowKeyboardTask(this), 300);
        
        queryButton = (Button) contentView.findViewById(R.id.ouc_query_btn);
        // The query button hands the input to ToolAttributionSubmitListener.
        queryButton.setOnClickListener(new ToolAttributionSubmitListener(this));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
