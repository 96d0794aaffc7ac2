/*
 * Table that maps each IOptimizeListener.Type ordinal to a small case number: PROCESSES 1,
 * VIRUS_FINISH 2, GARBAGE 3. Any other constant stays 0.
 */
package project.rising.ui.view;

import com.module.function.homeoptimize.listener.IOptimizeListener;

class OptimizeTypeSwitchMap
{
    static final int[] $SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type = new int[IOptimizeListener.Type.values().length];

    static
    {
        // Each entry is filled in its own try. A constant missing from the enum at run time raises
        // NoSuchFieldError, which leaves that entry 0 without stopping the others.
        try
        {
            $SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.PROCESSES.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.VIRUS_FINISH.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.GARBAGE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }

}
