package project.rising.ui.activity.base;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.homeoptimize.HomeOptimizeUtil;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ItemLayout;

/**
 * A feature's front screen (older generation): its state (a face from LEVEL_1, the worst, to
 * LEVEL_7, the best, and a line of text), the main button, and the feature's rows in funcArea.
 * onCreate fills the rows (initData) before the subclass sets up its views (initViews).
 */
public abstract class BaseFunctionActivity extends BaseActivity
{
	private static final int[] FACES = { R.drawable.level_1_1, R.drawable.level_2_1, R.drawable.level_3_1,
			R.drawable.level_4_1, R.drawable.level_5_1, R.drawable.level_6_1, R.drawable.level_7_1 };

	public LinearLayout promptLayout;

	public ImageView stateImage;

	public TextView stateText;

	/** Room under the state for a view of the feature's own. */
	public LinearLayout expandLayout;

	public LinearLayout buttonLayout;

	public Button antivirusButton;

	public TextView areaTitle;

	public LinearLayout funcArea;

	public LinearLayout findArea;

	public List<ItemLayout> itemLayouts = new ArrayList<ItemLayout>();

	protected abstract void initData();

	protected abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.base_function_activity, null);
		promptLayout = (LinearLayout) findViewById(R.id.promptLayout);
		stateImage = (ImageView) findViewById(R.id.stateImage);
		stateText = (TextView) findViewById(R.id.stateText);
		expandLayout = (LinearLayout) findViewById(R.id.expandLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		antivirusButton = (Button) findViewById(R.id.antivirusButton);
		areaTitle = (TextView) findViewById(R.id.areaTitle);
		funcArea = (LinearLayout) findViewById(R.id.funcArea);
		findArea = (LinearLayout) findViewById(R.id.findArea);
		antivirusButton.setOnClickListener(new ScanButtonListener(this));
		initData();
		initViews();
	}

	/**
	 * Shows the face of the level and the text beside it.
	 */
	public void setStateLevel(HomeOptimizeUtil.FACE_TYPE level, String text)
	{
		stateImage.setImageResource(FACES[level.ordinal()]);
		stateText.setText(text);
	}

	/**
	 * The main button's action; a screen with a button overrides it.
	 */
	public void onScanButtonClick()
	{
	}
}
