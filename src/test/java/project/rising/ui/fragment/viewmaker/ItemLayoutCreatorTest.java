package project.rising.ui.fragment.viewmaker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.view.ItemLayout;

@RunWith(RobolectricTestRunner.class)
public class ItemLayoutCreatorTest
{
  private ItemLayout row(Class<? extends ItemLayout> type, BaseFragment$FuncItemType widget)
  {
    return new ItemLayoutCreator(RuntimeEnvironment.getApplication(), type, new FuncItem("Title", "Summary", widget)).createLayout();
  }

  @Test
  public void rowShowsItsTitleAndOnlyTheWidgetItsTypeNames()
  {
    ItemLayout radio = row(ExpandItemView.class, BaseFragment$FuncItemType.RADIOBTN);
    assertEquals("Title", radio.getText());
    assertEquals(View.VISIBLE, radio.getRadioButton().getVisibility());
    assertEquals(View.GONE, radio.getCheckBox().getVisibility());
    assertEquals(View.GONE, radio.getImage().getVisibility());

    ItemLayout arrow = row(NextItemView.class, BaseFragment$FuncItemType.ARROW);
    assertEquals(View.VISIBLE, arrow.getImage().getVisibility());
    assertEquals(View.GONE, arrow.getSwithBox().getVisibility());
    assertEquals("Summary", arrow.getExpandTv().getText().toString());
  }
}
