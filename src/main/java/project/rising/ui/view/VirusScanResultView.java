/*
 * Scan report panel that shows either a live list of scanned items or a summary of the viruses
 * found, both in the same ListView. setItems puts VirusListAdapter in the list, disables it,
 * scrolls to the newest row and recycles one older row's icon bitmap. setVirusItems puts
 * VirusResultAdapter in the list with the per-virus counts and enables it. loadLabels and
 * getFileName supply row strings.
 */
package project.rising.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.module.base.image.ImageUtils;
import com.module.function.virusscan.storage.model.VirusInfo;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.interfaces.OnVirusDealClickListener;
import project.rising.ui.model.VirusScanItem;

public class VirusScanResultView extends RelativeLayout
{
    Context context;

    /**
     * Set by setDealClickListener and null until then.
     */
    OnVirusDealClickListener dealClickListener;

    public ListView listView;

    LayoutInflater inflater;

    private VirusResultAdapter summaryAdapter;

    private VirusListAdapter virusAdapter;

    private View rootView;

    private TextView titleText;

    /**
     * Each row pairs an advice string with a risk level string. Rows 0 to 4 run from the
     * negligible level to the high level, and row 5 is unknown.
     */
    private final int[][] stringResIds = new int[][]{
            {R.string.advice_killed, R.string.level_negligible},
            {R.string.advice_uninstall, R.string.level_low},
            {R.string.advice_repair, R.string.level_middle},
            {R.string.advice_watch, R.string.level_middle2},
            {R.string.advice_risk, R.string.level_high},
            {R.string.advice_unknown, R.string.level_unknown}};

    public VirusScanResultView(Context c, AttributeSet attrs)
    {
        super(c, attrs);
        context = c;
        initViews();
    }

    private void initViews()
    {
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.scan_report_view, null);
        addView(rootView);

        titleText = (TextView) rootView.findViewById(R.id.title_rank);

        listView = (ListView) rootView.findViewById(R.id.list_virus);
        listView.setSelected(true);
        virusAdapter = new VirusListAdapter(this);
        summaryAdapter = new VirusResultAdapter(this);
        // The live item adapter is the one shown first.
        listView.setAdapter(virusAdapter);
    }

    private void setListEnabled(boolean partialDrawFlag)
    {

        // The list is disabled during scanning through setItems and enabled for the virus summary.
        if (partialDrawFlag)
        {
            listView.setEnabled(true);
        }
        else
        {
            listView.setEnabled(false);
        }
    }

    /**
     * Returns a two-element array of strings looked up in one row of stringResIds.
     */
    String[] loadLabels(String advice)
    {
        String[] strs = null;

        switch (0)
        {
            case 0:
            case 3:
                strs = new String[]{
                        context.getResources().getString(stringResIds[2][0]),
                        context.getResources().getString(stringResIds[2][1])};
                break;
            case 2:
                strs = new String[]{
                        context.getResources().getString(stringResIds[3][0]),
                        context.getResources().getString(stringResIds[3][1])};
                break;
            case 7:
                strs = new String[]{
                        context.getResources().getString(stringResIds[1][0]),
                        context.getResources().getString(stringResIds[1][1])};
                break;
            case 5:
                strs = new String[]{
                        context.getResources().getString(stringResIds[0][0]),
                        context.getResources().getString(stringResIds[0][0])};
                break;
            case 1:
            case 6:
                strs = new String[]{
                        context.getResources().getString(stringResIds[5][0]),
                        context.getResources().getString(stringResIds[5][1])};
                break;
            case 4:
                strs = new String[]{context.getResources().getString(stringResIds[4][0]),
                        context.getResources().getString(stringResIds[4][1])};
                break;
            default:
                strs = new String[]{
                        context.getResources().getString(stringResIds[2][0]),
                        context.getResources().getString(stringResIds[2][1])};
                break;
        }

        return strs;
    }

    /**
     * Returns the text after the last separator: "/sdcard/a.apk" gives "a.apk". A path with no
     * separator returns null, and a null path throws NullPointerException.
     */
    final String getFileName(String filePath)
    {
        String fileName = null;
        if (filePath.lastIndexOf(File.separator) != -1)
        {
            fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        }

        return fileName;
    }

    /**
     * Only the summary adapter is refreshed; the live item list is left as it is.
     */
    public void refresh()
    {
        if (summaryAdapter != null)
        {
            summaryAdapter.notifyDataSetChanged();
        }
    }

    public void setTitle(String title)
    {
        titleText.setText(title);
    }

    public void setItems(List<VirusScanItem> items)
    {
        setListEnabled(false);

        if (virusAdapter != null)
        {
            virusAdapter.setItems(items);
        }
        // Setting the adapter again matters after setVirusItems has put the summary adapter in the
        // list.
        listView.setAdapter(virusAdapter);

        // Jumps to the last row so that the newest scanned item stays in view.
        listView.setSelection(listView.getCount() - 1);
        virusAdapter.notifyDataSetChanged();

        int count = listView.getCount();

        // free the icon bitmap of the item 25 rows before the end of the list
        if (count > 25)
        {
            // With 30 rows this picks row 5. get can return null, and in that case nothing is
            // recycled.
            Drawable lastDrawable = virusAdapter.items.get(listView.getCount() - 25).iconRef.get();
            if (lastDrawable != null)
            {
                Logger.logError("", "===drawableToBitmap recycle");
                ImageUtils.drawableToBitmap(lastDrawable).recycle();
            }
        }
    }

    public void setVirusItems(List<VirusInfo> items, Map<VirusInfo, Integer> virusAmount)
    {
        // The value is true here, so the summary list accepts touches.
        boolean partialDrawFlag = true;

        setListEnabled(partialDrawFlag);
        if (summaryAdapter != null)
        {
            summaryAdapter.setData(items, virusAmount);
        }
        // Replaces whichever adapter the list showed before.
        listView.setAdapter(summaryAdapter);
        summaryAdapter.notifyDataSetChanged();
    }

    public void setDealClickListener(OnVirusDealClickListener listener)
    {
        this.dealClickListener = listener;
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden title gives up its space.
     */
    public void setTitleVisible(boolean isVisible)
    {
        if (isVisible)
        {
            titleText.setVisibility(View.VISIBLE);
        }
        else
        {
            titleText.setVisibility(View.GONE);
        }
    }
}
