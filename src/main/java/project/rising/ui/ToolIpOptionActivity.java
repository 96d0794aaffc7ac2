/*
 * Lets the user view and edit the IP-dialing options kept in an IpOptionStore under the keys
 * IpOptionsItem1 to IpOptionsItem5. onCreate loads the region groups and the exception data built
 * from them, wires the five option rows with each row disabled, then starts loadTask. refreshViews
 * reads the store again, writes each row's summary text and enables the rows that the current dial
 * type and number type allow. Each row click opens a CustomDialog held in the dialog field, whose
 * listeners are given this activity. The exception list keeps its state in four maps, keyed by
 * group index or by 100 * group + child; initExceptState fills them and saveExceptData turns the
 * selection back into an '@'-joined name list.
 */
package project.rising.ui;

import android.text.TextUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.module.function.config.IpOptionStore;
import com.module.function.number.IpEntry;
import com.module.function.number.IpExceptData;
import com.module.function.number.IpFormatter;
import com.module.function.number.IpRegionGroup;
import project.rising.R;
import project.rising.storage.settings.AreaStorage;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

public class ToolIpOptionActivity extends BaseActivity
  implements View.OnClickListener
{
  View ipDialView;
  View belongRegionView;
  View ipSelectView;
  View ipCustomView;
  View ipDialExceptView;
  TextView ipDialTitle;
  TextView ipDialType;
  TextView belongRegionTitle;
  TextView belongRegionContent;
  TextView ipSelectTitle;
  TextView ipSelectContent;
  TextView ipCustomTitle;
  TextView ipCustomContent;
  TextView ipDialExceptTitle;
  TextView ipDialExceptContent;
  /**
   * Dial type read from IpOptionsItem1: 0, 1 or 2, matching the labels in getIpDialText.
   */
  int selectedType = 0;
  /**
   * Number type read from IpOptionsItem3. Value 2 is the custom-number choice that enables the
   * custom row.
   */
  int selectedNumberType = 0;
  ArrayList<String> customNumbers = new ArrayList();

  /**
   * Holds the chosen custom number itself, not a list position, with -1 meaning none.
   * showCustomDialog compares it with the list entries as text.
   */
  int selectedCustomIndex = -1;
  EditText customEditText;
  ArrayAdapter<String> customAdapter;
  ScrollBackListView customListView;
  private View customView;
  private Button customButton;
  CustomDialog dialog;
  IpOptionStore optionStore;
  List<IpRegionGroup> regionGroups;
  private IpExceptData ipExceptData;
  /**
   * Keys (100 * group + child) of the exception entries picked in the dialog. saveExceptData turns
   * them into names.
   */
  HashSet<Integer> exceptSelected;
  /**
   * Per group: true only when all of its children are checked.
   */
  HashMap<Integer, Boolean> groupChecked;
  /**
   * Per group: one check flag per child, in child order.
   */
  HashMap<Integer, ArrayList<Boolean>> childChecked;
  /**
   * Per group: the CheckBox last drawn for each child, stored by the adapter.
   */
  HashMap<Integer, ArrayList<CheckBox>> childBoxes;
  IpCheckChangeListener checkChangeListener;
  /**
   * Created with the activity and executed from onCreate. An AsyncTask instance cannot be executed
   * a second time.
   */
  AsyncTask<Integer, Integer, Integer> loadTask = new IpLoadTask(this);

  private void initViews()
  {
    this.ipDialView = findViewById(R.id.ip_dial_view);
    this.belongRegionView = findViewById(R.id.belong_region_view);
    this.ipSelectView = findViewById(R.id.ip_select_view);
    this.ipCustomView = findViewById(R.id.ip_custom_view);
    this.ipDialExceptView = findViewById(R.id.ip_dial_except_view);
    this.ipDialTitle = ((TextView)findViewById(R.id.ip_dial_title));
    this.belongRegionTitle = ((TextView)findViewById(R.id.belong_region_title));
    this.ipSelectTitle = ((TextView)findViewById(R.id.ip_select_title));
    this.ipCustomTitle = ((TextView)findViewById(R.id.ip_custom_title));
    this.ipDialExceptTitle = ((TextView)findViewById(R.id.ip_dial_except_title));
    this.ipDialType = ((TextView)findViewById(R.id.ip_dial_type));
    this.belongRegionContent = ((TextView)findViewById(R.id.belong_region_content));
    this.ipSelectContent = ((TextView)findViewById(R.id.ip_select_content));
    this.ipCustomContent = ((TextView)findViewById(R.id.ip_custom_content));
    this.ipDialExceptContent = ((TextView)findViewById(R.id.ip_dial_except_content));
    // A disabled view does not deliver clicks, so no dialog can open before refreshViews enables
    // the rows.
    this.ipDialView.setEnabled(false);
    this.belongRegionView.setEnabled(false);
    this.ipSelectView.setEnabled(false);
    this.ipCustomView.setEnabled(false);
    this.ipDialExceptView.setEnabled(false);
    this.ipDialTitle.setEnabled(false);
    this.belongRegionTitle.setEnabled(false);
    this.ipSelectTitle.setEnabled(false);
    this.ipCustomTitle.setEnabled(false);
    this.ipDialExceptTitle.setEnabled(false);
    this.ipDialType.setEnabled(false);
    this.belongRegionContent.setEnabled(false);
    this.ipSelectContent.setEnabled(false);
    this.ipCustomContent.setEnabled(false);
    this.ipDialExceptContent.setEnabled(false);
    this.ipDialView.setOnClickListener(this);
    this.belongRegionView.setOnClickListener(this);
    this.ipSelectView.setOnClickListener(this);
    this.ipCustomView.setOnClickListener(this);
    this.ipDialExceptView.setOnClickListener(this);
  }

  final void refreshViews()
  {
    boolean exceptEnabled = false;
    // Both types are re-read from the store on each refresh, so the enable rules below and the
    // dialogs' setSelection use the saved values.
    this.selectedType = this.optionStore.getInt("IpOptionsItem1");
    this.selectedNumberType = this.optionStore.getInt("IpOptionsItem3");
    this.ipDialType.setText(getIpDialText());
    this.belongRegionContent.setText(getBelongRegionText());
    this.ipSelectContent.setText(getIpSelectText());
    this.ipCustomContent.setText(getIpCustomText());
    this.ipDialExceptContent.setText(getIpDialExceptText());
    // Custom numbers matter only when the number type is custom (2).
    boolean customEnabled = this.selectedNumberType == 2;
    // The region row is off for type 1 and, through the branch below, also for type 2, so of the
    // three labelled types only type 0 keeps it on.
    boolean regionEnabled = this.selectedType != 1;
    boolean selectEnabled;
    // Type 2 switches IP dialing off, so every dependent option is disabled
    if (this.selectedType == 2)
    {
      customEnabled = false;
      selectEnabled = false;
      regionEnabled = false;
    }
    else
    {
      exceptEnabled = true;
      selectEnabled = true;
    }
    // The dial type row stays enabled in every case, so the type can still be changed while
    // dialing is off.
    setIpDialEnabled(true);
    setBelongRegionEnabled(regionEnabled);
    setIpSelectEnabled(selectEnabled);
    setIpCustomEnabled(customEnabled);
    setIpDialExceptEnabled(exceptEnabled);
  }

  private String getIpDialText()
  {
    String str;
    switch (this.optionStore.getInt("IpOptionsItem1"))
    {
    case 0:
      str = getString(R.string.ip_options_type_long);
      break;
    case 1:
      str = getString(R.string.ip_options_type_all);
      break;
    case 2:
      str = getString(R.string.ip_options_type_off);
      break;
    default:
      // Any stored value outside 0 to 2 shows as an empty label.
      str = "";
      break;
    }
    return str;
  }

  private void setIpDialEnabled(boolean paramBoolean)
  {
    this.ipDialView.setEnabled(paramBoolean);
    this.ipDialTitle.setEnabled(paramBoolean);
    this.ipDialType.setEnabled(paramBoolean);
  }

  private String getBelongRegionText()
  {
    String str1 = this.optionStore.getString("IpOptionsItem2");
    // An empty or missing region gives an empty label without calling the formatter.
    return !TextUtils.isEmpty(str1) ? IpFormatter.formatRegion(str1, this.regionGroups) : "";
  }

  private void setBelongRegionEnabled(boolean paramBoolean)
  {
    this.belongRegionView.setEnabled(paramBoolean);
    this.belongRegionTitle.setEnabled(paramBoolean);
    this.belongRegionContent.setEnabled(paramBoolean);
  }

  private String getIpSelectText()
  {
    String str;
    switch (this.optionStore.getInt("IpOptionsItem3"))
    {
    case 0:
      str = getString(R.string.ip_options_number_1);
      break;
    case 1:
      str = getString(R.string.ip_options_number_2);
      break;
    case 2:
      str = getString(R.string.ip_options_number_custom);
      break;
    default:
      str = "";
      break;
    }
    return str;
  }

  private void setIpSelectEnabled(boolean paramBoolean)
  {
    this.ipSelectView.setEnabled(paramBoolean);
    this.ipSelectTitle.setEnabled(paramBoolean);
    this.ipSelectContent.setEnabled(paramBoolean);
  }

  private String getIpCustomText()
  {
    int i = this.optionStore.getInt("IpOptionsItem4");
    // -1 means no custom number is chosen; a stored 12 shows as "12".
    return i != -1 ? String.valueOf(i) : "";
  }

  private void setIpCustomEnabled(boolean paramBoolean)
  {
    this.ipCustomView.setEnabled(paramBoolean);
    this.ipCustomTitle.setEnabled(paramBoolean);
    this.ipCustomContent.setEnabled(paramBoolean);
  }

  private String getIpDialExceptText()
  {
    String str = this.optionStore.getString("IpOptionsItem5");
    if (str == null)
      str = "";
    // Stored names are '@'-separated with a trailing '@', so "A@B@" shows as "A B ".
    return str.replace("@", " ");
  }

  private void setIpDialExceptEnabled(boolean paramBoolean)
  {
    this.ipDialExceptView.setEnabled(paramBoolean);
    this.ipDialExceptTitle.setEnabled(paramBoolean);
    this.ipDialExceptContent.setEnabled(paramBoolean);
  }

  private void showIpDialDialog()
  {
    ScrollBackListView localScrollBackListView = new ScrollBackListView(this.context);
    String[] arrayOfString = getResources().getStringArray(R.array.ip_options_type_array);
    ArrayAdapter localArrayAdapter = new ArrayAdapter(this.context, R.layout.custom_list_item, arrayOfString);
    localScrollBackListView.setAdapter(localArrayAdapter);
    localScrollBackListView.setCacheColorHint(0);
    localScrollBackListView.setDivider(getResources().getDrawable(R.drawable.divider));
    // Scrolls the list to the saved type; it does not mark that item as checked.
    localScrollBackListView.setSelection(this.selectedType);
    this.dialog = new CustomDialogBuilder(this.context).setTitle(R.string.ip_dail_title).setCustomView(localScrollBackListView).setNegativeButton(R.string.cancel, new IpDialCancelListener(this)).create();
    localScrollBackListView.setOnItemClickListener(new IpDialItemClickListener(this));
    this.dialog.show();
  }

  private void showRegionDialog()
  {
    View localView = this.inflater.inflate(R.layout.dialog_expandablelistview, null);
    ExpandableListView localExpandableListView = (ExpandableListView)localView.findViewById(R.id.expandableListView);
    localExpandableListView.setCacheColorHint(0);
    localExpandableListView.setGroupIndicator(null);
    localExpandableListView.setAdapter(new BelongRegionListAdapter(this, this, this.ipExceptData));
    localExpandableListView.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
    localExpandableListView.setOnChildClickListener(new BelongRegionChildClickListener(this));
    this.dialog = new CustomDialogBuilder(this.context).setTitle(R.string.select_prompt).setCustomView(localView).create();
    this.dialog.show();
  }

  private void showSelectDialog()
  {
    String[] arrayOfString = getResources().getStringArray(R.array.ip_options_select_array);
    ScrollBackListView localScrollBackListView = new ScrollBackListView(this.context);
    localScrollBackListView.setCacheColorHint(0);
    localScrollBackListView.setDivider(getResources().getDrawable(R.drawable.divider));
    localScrollBackListView.setAdapter(new ArrayAdapter(this.context, R.layout.custom_list_item, arrayOfString));
    localScrollBackListView.setSelection(this.selectedNumberType);
    this.dialog = new CustomDialogBuilder(this.context).setTitle(R.string.select_ip_title).setCustomView(localScrollBackListView).setNegativeButton(R.string.cancel, new IpSelectCancelListener(this)).create();
    localScrollBackListView.setOnItemClickListener(new IpSelectItemClickListener(this));
    this.dialog.show();
  }

  private void showCustomDialog()
  {
    this.customView = this.inflater.inflate(R.layout.code_manage_ip_options_dialog, null);
    // The list is rebuilt from storage on each opening, so entries not saved during an earlier
    // opening are dropped.
    this.customNumbers.clear();
    // IpOptionsItem4 is read twice: as an int for the chosen number and as an '@'-separated string
    // for the whole list.
    this.selectedCustomIndex = this.optionStore.getInt("IpOptionsItem4");
    String str1 = this.optionStore.getString("IpOptionsItem4");
    if ((str1 != null) && (!"".equals(str1)))
    {
      // For "111@222" this yields the two entries "111" and "222".
      String[] arrayOfString = str1.split("\\@");
      for (int i = 0; i < arrayOfString.length; i++)
        this.customNumbers.add(arrayOfString[i]);
    }
    this.customAdapter = new ArrayAdapter(this, R.layout.code_manage_ip_options_dialog_item, this.customNumbers);
    this.customListView = ((ScrollBackListView)this.customView.findViewById(R.id.mListView));
    this.customListView.setCacheColorHint(0);
    this.customListView.setDivider(getResources().getDrawable(R.drawable.divider));
    this.customListView.setAdapter(this.customAdapter);
    this.customListView.setItemsCanFocus(false);
    // 1 is CHOICE_MODE_SINGLE, so checking one entry unchecks any other.
    this.customListView.setChoiceMode(1);
    if (this.selectedCustomIndex != -1)
    {
      for (int j = 0; j < this.customNumbers.size(); j++)
      {
        // Matches by text: a saved number 222 checks the entry "222", and the first match wins.
        if (this.customNumbers.get(j).equals(String.valueOf(this.selectedCustomIndex)))
        {
          this.customListView.setItemChecked(j, true);
          break;
        }
      }
    }
    this.customListView.setOnItemClickListener(new IpCustomItemClickListener(this));
    this.customEditText = ((EditText)this.customView.findViewById(R.id.mEditText));
    this.customButton = ((Button)this.customView.findViewById(R.id.mButton));
    this.customButton.setOnClickListener(new IpCustomAddClickListener(this));
    CustomDialogBuilder localAlertDialogBuilder = new CustomDialogBuilder(this.context);
    localAlertDialogBuilder.setTitle(R.string.ip_options_number_custom).setCustomView(this.customView).setPositiveButton(R.string.ok, new IpCustomOkListener(this)).setNeutralButton(R.string.cancel, new IpCustomCancelListener(this)).setNegativeButton(R.string.delete, new IpCustomDeleteListener(this));
    this.dialog = localAlertDialogBuilder.create();
    this.dialog.show();
  }

  private void showExceptDialog()
  {
    // Each opening starts with an empty selection set, while the flags in childChecked keep their
    // values.
    this.exceptSelected.clear();
    View localView = this.inflater.inflate(R.layout.dialog_expandablelistview, null);
    ExpandableListView localExpandableListView = (ExpandableListView)localView.findViewById(R.id.expandableListView);
    localExpandableListView.setCacheColorHint(0);
    localExpandableListView.setGroupIndicator(null);
    localExpandableListView.setAdapter(new ToolIpOptionActivity$IPExceptListAdapter(this, this, this.ipExceptData));
    localExpandableListView.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
    this.dialog = new CustomDialogBuilder(this.context).setTitle(R.string.select_prompt).setCustomView(localView).setNegativeButton(R.string.close, new IpExceptCloseListener(this)).create();
    this.dialog.show();
  }

  final void saveExceptData()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // HashSet iteration order is unspecified, so the saved names need not follow list order.
    Iterator localIterator = this.exceptSelected.iterator();
    while (localIterator.hasNext())
    {
      Integer localInteger = (Integer)localIterator.next();
      System.out.println("saveData: " + localInteger);
      localStringBuilder.append(IpFormatter.getEntryName(localInteger.intValue(), this.regionGroups));
      // Each name is followed by '@', so keys {3, 101} save as "nameA@nameB@" and an empty set
      // saves "".
      localStringBuilder.append("@");
    }
    this.optionStore.put("IpOptionsItem5", localStringBuilder.toString(), -1);
    // Re-reads the store so the except row shows the new list.
    refreshViews();
  }

  final void initExceptState()
  {
    this.childChecked.clear();
    this.childBoxes.clear();
    this.groupChecked.clear();
    this.exceptSelected.clear();
    // Gives one slot per child, all unchecked. The CheckBoxes are placeholders until the adapter
    // stores the ones it draws.
    for (int i = 0; i < this.ipExceptData.getGroupNames().length; i++)
    {
      ArrayList<CheckBox> localArrayList1 = new ArrayList<>();
      ArrayList<Boolean> localArrayList2 = new ArrayList<>();
      for (int j = 0; j < this.ipExceptData.getChildNames()[i].length; j++)
      {
        localArrayList1.add(new CheckBox(this));
        localArrayList2.add(Boolean.valueOf(false));
      }
      this.childBoxes.put(Integer.valueOf(i), localArrayList1);
      this.childChecked.put(Integer.valueOf(i), localArrayList2);
      this.groupChecked.put(Integer.valueOf(i), Boolean.valueOf(false));
    }
    String str2 = this.optionStore.getString("IpOptionsItem5");
    if ((str2 != null) && (!"".equals(str2)))
    {
      // String.split drops trailing empty strings, so the trailing '@' adds no empty name.
      String[] arrayOfString = str2.split("\\@");
      for (int n = 0; n < arrayOfString.length; n++)
      {
        // Mark the first entry whose name matches; selections are keyed as group * 100 + child
        search:
        for (int i2 = 0; i2 < this.regionGroups.size(); i2++)
        {
          // The position within regionGroups indexes childChecked. regionGroups must therefore
          // list groups and entries in the same order and counts as ipExceptData, or set() throws.
          Iterator<IpEntry> localIterator = this.regionGroups.get(i2).getEntries().iterator();
          int i1 = 0;
          while (localIterator.hasNext())
          {
            if (localIterator.next().getName().equals(arrayOfString[n]))
            {
              this.exceptSelected.add(Integer.valueOf(100 * i2 + i1));
              this.childChecked.get(Integer.valueOf(i2)).set(i1, Boolean.valueOf(true));
              // A group is marked checked once its last unchecked child is set, e.g. a group of 3
              // after its third name is found.
              this.groupChecked.put(Integer.valueOf(i2), Boolean.valueOf(!this.childChecked.get(Integer.valueOf(i2)).contains(Boolean.valueOf(false))));
              break search;
            }
            i1++;
          }
        }
      }
    }
  }

  @Override
  public void onClick(View paramView)
  {
    // Rows are told apart by view id; any other id is ignored.
    switch (paramView.getId())
    {
    
    case R.id.belong_region_view:
      showRegionDialog();
      break;
    case R.id.ip_dial_view:
      showIpDialDialog();
      break;
    case R.id.ip_select_view:
      showSelectDialog();
      break;
    case R.id.ip_custom_view:
      showCustomDialog();
      break;
    case R.id.ip_dial_except_view:
      showExceptDialog();
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitleRes(R.layout.tool_ip_options_act, R.string.add_ip_phone);
    this.optionStore = new AreaStorage(this.context, this.storage);
    this.regionGroups = IpFormatter.loadRegionGroups(this);
    // regionGroups must be loaded first, because the exception lists are derived from it.
    this.ipExceptData = IpFormatter.buildExceptData(this.regionGroups);
    this.exceptSelected = new HashSet();
    this.childChecked = new HashMap();
    this.childBoxes = new HashMap();
    this.groupChecked = new HashMap();
    this.checkChangeListener = new IpCheckChangeListener(this);
    initViews();
    this.loadTask.execute(new Integer[] { Integer.valueOf(0) });
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
