package project.rising.ui.view;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class HeaderViewTest
{
  @Test
  public void buttonsFireTheirListeners()
  {
    final List<String> fired = new ArrayList<String>();
    HeaderView header = new HeaderView(RuntimeEnvironment.getApplication());
    header.setButton(R.drawable.back, (OnBackListener) () -> fired.add("back"));
    header.setMenuAction(R.drawable.home, (OnRefreshListener) () -> fired.add("menu"));
    header.setOnSelectAllListener(on -> fired.add("all " + on));
    header.addMenuButton("select", (OnBackListener) () -> fired.add("select"));
    header.addMenuButton("cancel", (OnRefreshListener) () -> fired.add("cancel"));

    header.findViewById(R.id.header_back).performClick();
    header.findViewById(R.id.header_right).performClick();
    header.findViewById(R.id.header_toggle_layout).performClick();
    header.findViewById(R.id.header_toggle_layout).performClick();
    LinearLayout texts = (LinearLayout) header.findViewById(R.id.header_text_buttons);
    texts.getChildAt(0).performClick();
    texts.getChildAt(1).performClick();
    assertEquals("[back, menu, all true, all false, select, cancel]", fired.toString());

    header.setMenuText("");
    assertEquals(0, texts.getChildCount());
  }
}
