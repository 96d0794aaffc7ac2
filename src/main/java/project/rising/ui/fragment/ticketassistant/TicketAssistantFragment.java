/*
 * Screen that dials a fixed service number, with optional prefixes and two dial-mode switches.
 * loadData builds the arrow group, whose single item opens the number dialog, and refreshUi builds
 * the two checkbox items. onActivityCreated fetches the TicketService, wires the buttons and
 * copies the service's ringing and speakerphone flags into checkItems, so that list must already
 * exist by then. Every switch change also schedules MSG_REFRESH_TICKET_STATE on
 * TicketRefreshHandler, which half a second later rewrites the button and item text from the
 * service state. Destroying the view clears all three service flags.
 */
package project.rising.ui.fragment.ticketassistant;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import com.module.function.call.TicketService;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

/**
 * 呼叫助手
 * 
 */
public class TicketAssistantFragment extends BaseFunctionFragment {

    /**
     * Label resources for the arrow group. loadData makes one item per id, and the dialog
     * listeners reach that single item as arrowItems.get(0).
     */
    private final int[] arrowIds = { R.string.phone_number_default };

    /**
     * Label resources for the checkbox group. The order fixes the meaning of positions 0 and 1,
     * which map to ringing and speakerphone in onItemClick, applyCheckStates and
     * onActivityCreated.
     */
    private int[]       checkIds = { R.string.dial_so_far,
            R.string.auto_handsfree };

    ArrayList<ItemLayout> arrowItems;

    ArrayList<ItemLayout> checkItems;

    private LayoutInflater          inflater;
    
    private CustomDialog            dialog;

    EditText                        phoneEdit;

    TicketService ticketFunction;
    
    /**
     * Number passed to CallEngine.dial. The number dialog can prepend prefixes to it or reset it
     * to the default string.
     */
    String ticketNumber = "95105105";
    
    /**
     * 按钮的状态更新 message.
     */
    private final int                  MSG_REFRESH_TICKET_STATE                      = 1;

    /**
     * Built with the fragment, so it uses the looper of the thread that creates the fragment. Its
     * delayed messages call back refreshTicketState.
     */
    private Handler handler = new TicketRefreshHandler(this);

    /**
     * Sets both checkboxes and both service flags to the same value, then schedules a text refresh
     * after 500 ms. Example: with ringing on and speakerphone off, ToggleCheckClickListener passes
     * true, so both end up on.
     */
    void applyCheckStates(boolean isChecked) {
        checkItems.get(0).setCheckState(isChecked);
        checkItems.get(1).setCheckState(isChecked);
        this.ticketFunction.setRinging(isChecked);
        this.ticketFunction.setSpeakerphone(isChecked);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_TICKET_STATE, 500);
    }

    /**
     * 根据状态更新按钮的文字.
     */
    final void refreshTicketState() {
        // The all-on texts and the close-all item label appear only when both flags are on. Any
        // other mix shows the not-dialing texts and the open-all label.
        if(ticketFunction.isRinging() && ticketFunction.isSpeakerphone()) {
            setButtonText(getString(R.string.title_ticket_gohome), getString(R.string.open_all));
            setItemText(0, getResources().getString(R.string.anti_close_all));
        } else {
            setButtonText(getString(R.string.title_ticket_nodail), getString(R.string.easy_get_ticket));
            setItemText(0, getResources().getString(R.string.anti_open_all));
        }
    }

    /**
     * 显示电话转接号码
     */
    private void showNumberDialog() {
        // A fresh view and EditText are inflated on each call. phoneEdit is replaced, so
        // AppendTicketNumberDialogListener reads the box of the dialog now shown.
        View v =  inflater.inflate(R.layout.ticket_phone_insert_dialog, null);
        phoneEdit = (EditText) v.findViewById(R.id.phone_insert_edit);
        
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.ticket_update_phone_dialog_title);
        builder.setCustomView(v);
        
        // There are three outcomes. The positive button resets to the default number, the negative
        // button (labeled ok) prepends the typed prefix, and the neutral button only closes the
        // dialog.
        builder.setPositiveButton(getString(R.string.ticket_update_phone_dialog_reset), new SetTicketNumberDialogListener(this));
        builder.setNegativeButton(getString(R.string.ok), new AppendTicketNumberDialogListener(this));
        builder.setNeutralButton(getString(R.string.ip_options_type_off), new DismissDialogListener(this));
        
        dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Styles the main action button in white and binds it to CallClickListener, which checks the
     * SIM and dials ticketNumber.
     */
    protected void initActionButton() {
        ColorStateList list = getResources().getColorStateList(R.color.white);
        actionButton.setTextColor(list);
        actionButton.setText(R.string.dial_ticket);
        actionButton.setOnClickListener(new CallClickListener(this));
    }

    /**
     * One handler serves both groups. In group 0, child 0 opens the number dialog. In group 1 the
     * clicked ExpandItemView is toggled and the matching checkItems state goes to the service.
     * Group-1 clicks on any other view type are ignored.
     */
    public void onItemClick(View v, int groupPostion, int childPosition) {
        switch (groupPostion) {
            case 0:
                switch (childPosition) {
                    case 0:
                        showNumberDialog();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                if (v instanceof ExpandItemView) {
                    ExpandItemView view = (ExpandItemView) v;
                    // The clicked view is toggled before the matching checkItems entry is read and
                    // passed to the service.
                    view.setCheckState();
                    switch (childPosition) {
                        case 0:
                            ticketFunction.setRinging(checkItems.get(0).getCheckState());
                            break;
                        case 1:
                            ticketFunction.setSpeakerphone(checkItems.get(1).getCheckState());
                            break;
                        default:
                            break;
                    }
                    // Each group-1 click schedules its own refresh. Quick repeated clicks queue
                    // several refreshes, and each one reads the service state when it runs.
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_TICKET_STATE, 500);
                }
                break;
        }
    }

    @Override
    public void loadData() {
        // Builds the arrow group as group 0 with no title. ArrowItemClickRelay sends its clicks
        // back to onItemClick.
        arrowItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < arrowIds.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(activity, ExpandItemView.class, new FuncItem(getString(arrowIds[i]), null,
                    BaseFragment$FuncItemType.ARROW));
            arrowItems.add(creator.createLayout());
        }
        addExpandGroup(getActivity(), null, 0, arrowItems, new ArrowItemClickRelay(this));
    }

    @Override
    public void refreshUi() {
        // Creates a new checkItems list on each call and adds it as group 1 under the dial-mode
        // title. applyCheckStates and onItemClick use this latest list.
        checkItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < checkIds.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(activity, ExpandItemView.class, new FuncItem(getString(checkIds[i]), null,
                    BaseFragment$FuncItemType.CHECKBOX));
            checkItems.add(creator.createLayout());
        }
        addExpandGroup(getActivity(), getString(R.string.dial_mode), 1, checkItems, new CheckItemClickRelay(this));
    }

    /**
     * Only SIM_STATE_UNKNOWN and SIM_STATE_ABSENT count as no card. Every other state, a
     * PIN-locked SIM for example, counts as present and lets CallClickListener dial.
     */
    public boolean hasSimCard() {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = manager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText(getString(R.string.go_home));
        setStateColor(R.color.function_good_bg_color);
        // The service is fetched and given the database before any listener exists and before the
        // flag reads below, since every listener here uses ticketFunction.
        ticketFunction = (TicketService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.TICKET.asModule());
        ticketFunction.execute(new Object[]{AntiVirusApplication.getDatabase()});
        setFunctionType(R.drawable.func_icon_ticket);

        inflater = getActivity().getLayoutInflater();
        setButtonVisible(true);
        initActionButton();
        // The secondary action switches both settings together through ToggleCheckClickListener.
        setActionListener(new ToggleCheckClickListener(this));
        // Copies the stored service flags into the checkboxes. checkItems must already hold two
        // items here, or these calls fail.
        if (ticketFunction.isRinging()) {
            checkItems.get(0).setCheckOn();
        }
        if (ticketFunction.isSpeakerphone()) {
            checkItems.get(1).setCheckOn();
        }
        // First text refresh, delayed 500 ms like every other refresh.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_TICKET_STATE, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Turns off outgoing, ringing and speakerphone in the service when the view goes, so these
        // flags do not stay set after the screen closes.
        ticketFunction.setOutgoing(false);
        ticketFunction.setRinging(false);
        ticketFunction.setSpeakerphone(false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
}
