package project.rising.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest
{
  private final List<Integer> patternMessages = new ArrayList<Integer>();
  private final List<Integer> resultMessages = new ArrayList<Integer>();
  private LockPatternView view;

  private Handler recorder(final List<Integer> into)
  {
    return new Handler(Looper.getMainLooper())
    {
      @Override
      public void handleMessage(Message msg)
      {
        into.add(msg.what);
      }
    };
  }

  @Before
  public void setUp()
  {
    view = new LockPatternView(RuntimeEnvironment.getApplication());
    view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 300, 300);
    view.setPatternHandler(recorder(patternMessages));
    view.setResultHandler(recorder(resultMessages));
  }

  /** Drags the finger through the centres of the given cells (column, row). */
  private void draw(int... cells)
  {
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < cells.length; i += 2)
    {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      view.onTouchEvent(MotionEvent.obtain(t, t, action, cells[i] * 100 + 50, cells[i + 1] * 100 + 50, 0));
    }
    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cells[cells.length - 2] * 100 + 50, cells[cells.length - 1] * 100 + 50, 0));
    shadowOf(Looper.getMainLooper()).idle();
    view.reset();
  }

  private static ArrayList<PatternPoint> points(int... cells)
  {
    ArrayList<PatternPoint> list = new ArrayList<PatternPoint>();
    for (int i = 0; i < cells.length; i += 2)
      list.add(new PatternPoint(cells[i], cells[i + 1]));
    return list;
  }

  @Test
  public void creatingAsksForTheSameDrawingTwice()
  {
    view.setCreatingPattern(true);
    draw(0, 0, 1, 0, 2, 0, 2, 1);
    draw(0, 0, 1, 0, 2, 0, 2, 2);
    draw(0, 0, 1, 1, 2, 2, 2, 1);
    draw(0, 0, 1, 1, 2, 2, 2, 1);
    assertEquals(Arrays.asList(30, 20, 30, 40), patternMessages);
    assertEquals(points(0, 0, 1, 1, 2, 2, 2, 1), view.getSelectedItems());
  }

  @Test
  public void checkingMatchesThePatternOrTheBackupPattern()
  {
    view.setCreatingPattern(false);
    view.setPattern(points(0, 0, 0, 1, 0, 2, 1, 2));
    view.setBackupPattern(points(2, 0, 1, 1, 0, 2, 1, 2));
    draw(0, 0, 0, 1, 0, 2);
    draw(0, 2, 0, 1, 0, 0, 1, 0);
    draw(0, 0, 0, 1, 0, 2, 1, 2);
    assertEquals(2, view.getPatternType());
    draw(2, 0, 1, 1, 0, 2, 1, 2);
    assertEquals(3, view.getPatternType());
    assertEquals(Arrays.asList(20, 50, 40, 40), resultMessages);
    assertEquals(0, patternMessages.size());
  }
}
