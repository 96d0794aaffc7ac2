/*
 * A scan screen that shows a function check and a velometer in turn inside the detail layout, and
 * tints both views to the worst threat seen. Once the show animation has finished, onScanReady
 * moves the screen to the velometer state, starts it and signals the scan-complete callback.
 * switchState swaps views that are inflated once and then reused, and it needs the inflater that
 * addVelometer saved. currentType holds the highest threat so far until resetScan clears it.
 */
package project.rising.ui.fragment.base;

import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.module.function.virusscan.IVirusScanListener$Type;

import project.rising.R;
import project.rising.ui.view.ScanFunctionView;
import project.rising.ui.view.ScanVelometerView;

public class FunctionScanFragment extends BaseScanFragment{
	/**
	 * This is null until a RISK or DANGER type arrives. It only moves upward, from RISK to DANGER.
	 */
	private IVirusScanListener$Type currentType = null;
	private ScanVelometerView velometerView2;
	private ScanFunctionView functionView;
	/**
	 * This is saved by addVelometer. switchState inflates its views later with it, so addVelometer
	 * must run first.
	 */
	private LayoutInflater inflater;
	
	private void onComplete() {
		// Called from hideResult after the reverse animation starts. The primary button is hidden
		// and the second button is shown instead.
		primaryButton.setVisibility(View.GONE);
        setSecondButtonVisible(true);
        Resources res = getResources();
        // The count argument is the literal "0", so this message always reports zero found.
        setValueText(res.getString(R.string.detect_complete),String.format(res.getString(R.string.detect_find_viruses_count),0+""));
	}
	
	@Override
	protected void addVelometer(LayoutInflater inflater) {
		this.inflater = inflater;
		// The function layout is inflated into velometerView here, and it becomes the velometer
		// shown before any scan starts.
		velometerView = (ScanFunctionView)inflater.inflate(R.layout.layout_audit_speed_function, null);
		velometerContainer.addView(velometerView);
		primaryButton.setText(getString(R.string.scan_init));
		resultView.setVisibility(View.GONE);
	}
	
	public void updateThreatType(IVirusScanListener$Type type){
    	// The first RISK or DANGER type sets the colour. Any other type leaves currentType null,
    	// so a later type can still set it.
    	if(currentType == null){
    		switch(type){
    		case RISK:
    			setThemeColor(getResources().getColor(R.color.emergency_middle_color));
    			setVelometerColor(getResources().getColor(R.color.emergency_middle_color));
    			currentType = IVirusScanListener$Type.RISK;
    			break;
    		case DANGER:
    			setThemeColor(getResources().getColor(R.color.emergency_high_color));
    			setVelometerColor(getResources().getColor(R.color.emergency_high_color));
    			currentType = IVirusScanListener$Type.DANGER;
    			break;
    		}
    	}else{
    		// After that, only a step from RISK to DANGER changes the colour. DANGER stays put and
    		// is never lowered, and RISK after RISK changes nothing.
    		if(currentType == IVirusScanListener$Type.RISK){
    			if(type == IVirusScanListener$Type.DANGER){
    				setThemeColor(getResources().getColor(R.color.emergency_high_color));
    				setVelometerColor(getResources().getColor(R.color.emergency_high_color));
    				currentType = IVirusScanListener$Type.DANGER;
    			}
    		}
    	}
    }

	public void switchState(FuncState state) {
		switch(state){
		case FUNCTION:
			// Each view is inflated on first use and then kept. removeAllViews comes before
			// addView so that the reused view has no parent when it is added again.
			if(functionView == null)
				functionView = (ScanFunctionView) inflater.inflate(R.layout.layout_audit_speed_function, null);
			detailLayout.removeAllViews();
			detailLayout.addView(functionView);
			break;
		case VELOMETER:
			if(velometerView2 == null)
				velometerView2 = (ScanVelometerView)inflater.inflate(R.layout.fragment_scan_function, null);
			detailLayout.removeAllViews();
			detailLayout.addView(velometerView2);
			// The first velometer is hidden while the second one fills the detail area.
			velometerView.setVisibility(View.GONE);
			break;
		case ORIGINAL:
			// This returns the screen to its pre-scan layout, plays the result animation and
			// relabels the primary button as resume.
			detailLayout.removeAllViews();
			waitLayout.setVisibility(View.GONE);
			resultView.setVisibility(View.GONE);
			virusResultView.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			velometerView.setVisibility(View.VISIBLE);
			primaryButton.setVisibility(View.VISIBLE);
			playResultAnimation();
			setStatusTexts(getString(R.string.scan_ready), null, false);
			primaryButton.setText(getString(R.string.resume));
			break;
		}
	}
	
	@Override
	protected void hideResult() {
		// Below API 17 the container padding is cleared here. On later versions
		// ShowAnimatorListener clears it when the show animation starts.
		if(Build.VERSION.SDK_INT < 17){
        	velometerContainer.setPadding(0, 0, 0, 0);
        }
		playReverseAnimation();
        onComplete();
	}
	
	public void setFunctionProgress(int progress){
		// This is ignored until FUNCTION has been shown once. The value is passed on as a scan
		// colour.
		if(functionView != null)
			functionView.setScanColor(progress);
	}
	public void setVelometerProgress(int progress){
		// There is no null check here, so VELOMETER must have been shown first. onScanReady makes
		// sure of that.
		velometerView2.setProgress(progress);
	}
	
	public void showFunctionResult(int num){
		Resources res = getResources();
		// The problem count is written into the value text before the function view is swapped in.
		setValueText(res.getString(R.string.detect_find_problem), String.format(res.getString(R.string.detect_find_problem_count), num));
		switchState(FuncState.FUNCTION);
	}
	public void setVelometerColor(int resid){
		if(velometerView2 != null)
			velometerView2.setScanColor(resid);
	}
	
	@Override
	protected void onScanReady() {
		virusResultView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.GONE);
		switchState(FuncState.VELOMETER);
		setVelometerProgress(0);
		velometerView2.setLabel(getString(R.string.scan_scanning));
		startVelometer();
		callback.onComplete();
	}
	
	public void resetScan(){
		// The detail area is set back to the velometer if one exists. All colours return to the
		// theme colour.
		detailLayout.removeAllViews();
		if(velometerView2 != null)
			detailLayout.addView(velometerView2);
		setFunctionProgress(getResources().getColor(R.color.theme_color));
		setThemeColor(getResources().getColor(R.color.theme_color));
		setVelometerColor(getResources().getColor(R.color.theme_color));
		// Clearing the type lets the next updateThreatType pick the colour again, even a RISK
		// after an earlier DANGER.
		currentType = null;
	}
	
	public void startVelometer(){
		velometerView2.startScan();
	}
	public void stopVelometer2(){
		if(velometerView2 != null)
			velometerView2.stopScan();
	}
	 @Override
    public void onDestroyView() {
        if (velometerView2 != null)
        	velometerView2.stopScan();
        
        if (functionView != null)
        	functionView.stopScan();
        // The cached views leave the old detail layout, so a new view can take them again.
        detailLayout.removeAllViews();
        super.onDestroyView();
    }
	@Override
	public void onResume() {
		super.onResume();
	}

	/** 流程状态 */
	public enum FuncState{
		/**原始状态*/
		ORIGINAL,
		/**需要检测的功能*/
		FUNCTION,
		/**检测的具体项*/
		VELOMETER
	}
}
