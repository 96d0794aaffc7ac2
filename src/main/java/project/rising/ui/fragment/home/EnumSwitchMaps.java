/*
 * Holds four lookup tables that turn an enum constant's ordinal into a fixed case number starting
 * at 1: window events, optimize events, optimize types and the home fragment's process states. All
 * four are filled once, in the static initializer, when the class is first used. Reading
 * table[constant.ordinal()] gives the number listed here for that constant, so the numbers do not
 * shift if the enum's declaration order changes. A slot whose constant is not listed keeps the int
 * default of 0.
 */
package project.rising.ui.fragment.home;

import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.IWindowListener;

class EnumSwitchMaps {
	/**
	 * Sized by values().length, so every ordinal of the enum is a valid index, whether or not the
	 * constant is listed below.
	 */
	static final int[] $SwitchMap$com$module$function$memcleanup$IWindowListener$WindowEvent = new int[IWindowListener.WindowEvent.values().length];
	static final int[] $SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Event;
	static final int[] $SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type;
	static final int[] $SwitchMap$project$rising$ui$fragment$home$HomeFragemt$EProcessState;

	static {
		// Each assignment has its own try, so a constant missing from the enum at run time
		// (NoSuchFieldError) leaves only that slot at 0 and the other entries are still filled.
		try {
			// Example: if WINDOW_SHOW is declared first, its ordinal is 0, so slot 0 holds 1 and
			// the other slots hold 2, 3 or 0.
			$SwitchMap$com$module$function$memcleanup$IWindowListener$WindowEvent[IWindowListener.WindowEvent.WINDOW_SHOW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$memcleanup$IWindowListener$WindowEvent[IWindowListener.WindowEvent.WINDOW_HIDE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$memcleanup$IWindowListener$WindowEvent[IWindowListener.WindowEvent.CLEAN_INFO.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// Assigned inside the static block after the first table is filled; the field is final, so
		// this is its only assignment.
		$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Event = new int[IOptimizeListener.Event.values().length];
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Event[IOptimizeListener.Event.SCAN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Event[IOptimizeListener.Event.OPTIMIZE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type = new int[IOptimizeListener.Type.values().length];
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.MEMORY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.PROCESSES.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.GARBAGE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.BOOT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.VIRUS_NEW.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.VIRUS_FINISH.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$module$function$homeoptimize$listener$IOptimizeListener$Type[IOptimizeListener.Type.FINISHED.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		// Calling EProcessState.values() here means loading this class also initializes that enum.
		$SwitchMap$project$rising$ui$fragment$home$HomeFragemt$EProcessState = new int[HomeFragemt.EProcessState.values().length];
		try {
			$SwitchMap$project$rising$ui$fragment$home$HomeFragemt$EProcessState[HomeFragemt.EProcessState.START.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$project$rising$ui$fragment$home$HomeFragemt$EProcessState[HomeFragemt.EProcessState.SCAN_FINISH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$project$rising$ui$fragment$home$HomeFragemt$EProcessState[HomeFragemt.EProcessState.OPTIMIZE_FINISH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$project$rising$ui$fragment$home$HomeFragemt$EProcessState[HomeFragemt.EProcessState.CANCEL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
