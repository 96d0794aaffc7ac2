package project.rising.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern pad. While creating, the first drawing asks for confirmation (message 30
 * to the pattern handler), the same drawing again confirms it (40, then getSelectedItems holds
 * it) and a different one starts over (20). While checking, a drawing that matches the pattern or
 * the backup pattern sends 40 to the result handler, any other 50. A drawing of fewer than four
 * cells sends 20 to the result handler. A handler not set falls back to the pattern handler.
 */
public class LockPatternView extends View
{
  static final int MIN_CELLS = 4;
  private final ArrayList<PatternPoint> input = new ArrayList<PatternPoint>();
  private ArrayList<PatternPoint> firstPattern;
  private ArrayList<PatternPoint> selected = new ArrayList<PatternPoint>();
  private List<PatternPoint> pattern;
  private List<PatternPoint> backupPattern;
  private Handler patternHandler;
  private Handler resultHandler;
  private TextView messageView;
  private boolean creating = true;
  private boolean inputEnabled = true;
  private boolean locked;
  private boolean lockSetting;
  private String securityOption;
  private int mode = 2;
  private int patternType = 2;
  private int failCount;
  private float touchX = -1, touchY = -1;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public LockPatternView(Context context)
  {
    this(context, null);
  }

  public LockPatternView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint.setStrokeWidth(8);
  }

  public void setPatternHandler(Handler handler) { patternHandler = handler; }
  public void setResultHandler(Handler handler) { resultHandler = handler; }
  public void setStatusHandler(Handler handler) { setResultHandler(handler); }
  public void setMessageView(TextView view) { messageView = view; }
  public void setStatusView(TextView view) { setMessageView(view); }

  /** True: the drawings make a new pattern; false: they are checked against the stored one. */
  public void setCreatingPattern(boolean creating)
  {
    this.creating = creating;
    firstPattern = null;
  }

  public void setSettingMode(boolean creating) { setCreatingPattern(creating); }
  public void setPattern(ArrayList<PatternPoint> points) { pattern = points; }
  public void setBackupPattern(ArrayList<PatternPoint> points) { backupPattern = points; }
  public void setAltPattern(ArrayList<PatternPoint> points) { setBackupPattern(points); }

  /** 2: the pattern itself, 3: the backup pattern of the second space. */
  public void setMode(int mode)
  {
    this.mode = mode;
    patternType = mode;
  }

  /** Option "1" changes the pattern: a match while checking goes on to creating a new one. */
  public void setSecurityOption(String option) { securityOption = option; }
  public void setInputEnabled(boolean enabled) { inputEnabled = enabled; }
  public void setLocked(boolean locked) { this.locked = locked; }
  public void setLockSetting(boolean lockSetting) { this.lockSetting = lockSetting; }
  public void setFailCount(int count) { failCount = count; }

  /** Which pattern was made or matched: 2 or 3, as for setMode. */
  public int getPatternType() { return patternType; }

  /** The cells drawn so far. */
  public ArrayList<PatternPoint> getCells() { return input; }
  public ArrayList<PatternPoint> getInputPoints() { return getCells(); }

  /** The confirmed new pattern. */
  public ArrayList<PatternPoint> getSelectedItems() { return selected; }

  public void reset()
  {
    input.clear();
    touchX = touchY = -1;
    postInvalidate();
  }

  public void resetPattern() { reset(); }

  private final Runnable clearPattern = new Runnable()
  {
    public void run() { reset(); }
  };

  /** Clears the drawn pattern after delayMs, unless a new drawing starts before then. */
  public void clearPatternDelayed(long delayMs)
  {
    postDelayed(clearPattern, delayMs);
  }

  private float cellSize()
  {
    return Math.min(getWidth(), getHeight()) / 3f;
  }

  private PatternPoint cellAt(float x, float y)
  {
    float size = cellSize();
    if (size <= 0)
      return null;
    int col = (int) (x / size);
    int row = (int) (y / size);
    if (col < 0 || col > 2 || row < 0 || row > 2)
      return null;
    float dx = x - (col + 0.5f) * size, dy = y - (row + 0.5f) * size;
    return dx * dx + dy * dy <= size * size / 9f ? new PatternPoint(col, row) : null;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!inputEnabled || !isEnabled())
      return false;
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        removeCallbacks(clearPattern);
        input.clear();
      case MotionEvent.ACTION_MOVE:
        for (int i = 0; i < event.getHistorySize(); i++)
          addCell(event.getHistoricalX(i), event.getHistoricalY(i));
        addCell(event.getX(), event.getY());
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        touchX = touchY = -1;
        if (!input.isEmpty())
          onPatternDrawn();
        invalidate();
        return true;
      default:
        return true;
    }
  }

  private void addCell(float x, float y)
  {
    PatternPoint cell = cellAt(x, y);
    if (cell != null && !input.contains(cell))
      input.add(cell);
  }

  private void send(Handler handler, int what)
  {
    Handler target = handler != null ? handler : patternHandler;
    if (target != null)
      target.sendEmptyMessage(what);
  }

  /** Decides what the finished drawing means and tells the handlers. */
  void onPatternDrawn()
  {
    if (input.size() < MIN_CELLS)
    {
      send(resultHandler, 20);
      return;
    }
    if (creating)
    {
      if (firstPattern == null)
      {
        firstPattern = new ArrayList<PatternPoint>(input);
        send(patternHandler, 30);
      }
      else if (firstPattern.equals(input))
      {
        selected = firstPattern;
        firstPattern = null;
        patternType = mode;
        send(patternHandler, 40);
      }
      else
      {
        firstPattern = null;
        send(patternHandler, 20);
      }
      return;
    }
    if (input.equals(pattern) || input.equals(backupPattern))
    {
      patternType = input.equals(pattern) ? 2 : 3;
      if ("1".equals(securityOption))
      {
        setCreatingPattern(true);
        inputEnabled = false;
      }
      send(resultHandler, 40);
    }
    else
    {
      failCount++;
      send(resultHandler, 50);
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    float size = cellSize();
    paint.setStyle(Paint.Style.STROKE);
    for (int row = 0; row < 3; row++)
      for (int col = 0; col < 3; col++)
      {
        paint.setColor(input.contains(new PatternPoint(col, row)) ? 0xff3399ff : 0xffaaaaaa);
        canvas.drawCircle((col + 0.5f) * size, (row + 0.5f) * size, size / 6f, paint);
      }
    paint.setColor(0xff3399ff);
    for (int i = 1; i < input.size(); i++)
    {
      PatternPoint a = input.get(i - 1), b = input.get(i);
      canvas.drawLine((a.getFirstCode() + 0.5f) * size, (a.getSecondCode() + 0.5f) * size,
          (b.getFirstCode() + 0.5f) * size, (b.getSecondCode() + 0.5f) * size, paint);
    }
    if (touchX >= 0 && !input.isEmpty())
    {
      PatternPoint last = input.get(input.size() - 1);
      canvas.drawLine((last.getFirstCode() + 0.5f) * size, (last.getSecondCode() + 0.5f) * size, touchX, touchY, paint);
    }
  }

  private static int[] codes(List<PatternPoint> points)
  {
    if (points == null)
      return null;
    int[] codes = new int[points.size()];
    for (int i = 0; i < codes.length; i++)
      codes[i] = points.get(i).hashCode();
    return codes;
  }

  private static ArrayList<PatternPoint> points(int[] codes)
  {
    if (codes == null)
      return null;
    ArrayList<PatternPoint> points = new ArrayList<PatternPoint>();
    for (int code : codes)
      points.add(new PatternPoint(code / 3, code % 3));
    return points;
  }

  @Override
  protected Parcelable onSaveInstanceState()
  {
    return new LockPatternView$SavedState(super.onSaveInstanceState(), codes(input), codes(firstPattern), creating);
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state)
  {
    LockPatternView$SavedState saved = (LockPatternView$SavedState) state;
    super.onRestoreInstanceState(saved.getSuperState());
    input.clear();
    input.addAll(points(saved.input));
    creating = saved.creating;
    firstPattern = points(saved.firstPattern);
  }
}
