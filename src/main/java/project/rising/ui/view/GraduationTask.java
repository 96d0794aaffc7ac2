/*
 * Timer task that moves ScanGraduationView's sweep angle toward view.value, a fifth of the
 * starting gap per tick, and posts a redraw each time.
 */
package project.rising.ui.view;

import java.util.TimerTask;

class GraduationTask extends TimerTask
{
    /**
     * Holds progress in the units of view.value and view.maxValue, not degrees; toDegrees converts
     * it, so with maxValue 100 a value of 40 gives 144.
     */
    private int currentAngle;
    
    private int step;

    final ScanGraduationView view;

    public GraduationTask(ScanGraduationView scangraduationview, int i)
    {
        this.currentAngle = 0;
        this.view = scangraduationview;
    }

    private int toDegrees()
    {
        return (currentAngle * 360) / this.view.maxValue;
    }

    public void computeStep()
    {
        // This is integer division. Going from 0 to a value of 100 gives a step of 20, so the
        // sweep arrives in five ticks. A gap under 5 gives a step of 0 and no movement.
        this.step = ((this.view.value - currentAngle) / 5);
    }

    @Override
    public void run()
    {
        if ((step > 0 && currentAngle < this.view.value) ||
                (step < 0 && currentAngle > this.view.value))
        {
            this.view.sweepAngle = (toDegrees());
            currentAngle += step;
            this.view.postInvalidate();
        }

        // A value of 0 forces the sweep to 0, whatever the step is.
        if (this.view.value == 0)
        {
            this.view.sweepAngle = (0);
            this.view.postInvalidate();
        }
    }
}
