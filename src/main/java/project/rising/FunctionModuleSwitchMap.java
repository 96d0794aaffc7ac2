/*
 * Builds a table from each FunctionModule constant's ordinal to a fixed case number, from 1 for
 * INTERCEPTOR up to 31 for ACCESSIBILITY, in the order the static block assigns them. The array is
 * sized from values().length when the class initialises, and every slot not assigned stays 0. Each
 * assignment is guarded on its own, so a constant that is absent at run time only leaves its slot
 * at 0 and does not stop the remaining entries. Branching on the stored number, not on the ordinal
 * itself, keeps the branches correct even if the enum constants are reordered.
 */
package project.rising;

 class FunctionModuleSwitchMap {
  /**
   * One int per enum constant. Its length comes from the same enum, so any ordinal is a valid
   * index, and 0 matches none of the case numbers 1 to 31.
   */
  static final int[] $SwitchMap$project$rising$AntiVirusDefined$FunctionModule = new int[AntiVirusDefined$FunctionModule.values().length];

  static {
    // Each try wraps a single assignment. NoSuchFieldError is what the JVM raises when a
    // referenced enum constant no longer exists, and catching it per entry keeps the other 30
    // mappings intact.
    try {
      // Example: if INTERCEPTOR had ordinal 7, slot 7 would hold 1. The case number stays 1
      // whatever the ordinal.
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.INTERCEPTOR.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.BACKUP.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.NETMGR.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.ANTILOST.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.VIRUSSCAN.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.BATTERY.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.APPLOCK.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.FINANCESCAN.ordinal()] = 8;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.DATAREPORT.ordinal()] = 9;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      // DATACOLLECT, the module FragmentDataCollector fetches, is given case number 10.
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.DATACOLLECT.ordinal()] = 10;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.UPDAGRADE.ordinal()] = 11;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.DATACRYPT.ordinal()] = 12;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.OPTIMIZE.ordinal()] = 13;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.MEMCLEAN.ordinal()] = 14;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.SYNCPC.ordinal()] = 15;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.DEFENSE.ordinal()] = 16;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.TICKET.ordinal()] = 17;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.SPLASH.ordinal()] = 18;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.CLOUDEXP.ordinal()] = 19;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.GARBAGE.ordinal()] = 20;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.GARBAGE4REMOVED.ordinal()] = 21;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.FILEMGR.ordinal()] = 22;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.ANVA.ordinal()] = 23;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.STRANGERCALL.ordinal()] = 24;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.APPHIDDEN.ordinal()] = 25;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.ONESOUNDCALL.ordinal()] = 26;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.IPCALL.ordinal()] = 27;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.INTELLIGENTFILTER.ordinal()] = 28;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.CALLSHOWER.ordinal()] = 29;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.DROIDPLUGIN.ordinal()] = 30;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      // ACCESSIBILITY is the last entry, with 31. A further constant only gets a non-zero slot if
      // it receives its own guarded assignment with a new number.
      $SwitchMap$project$rising$AntiVirusDefined$FunctionModule[AntiVirusDefined$FunctionModule.ACCESSIBILITY.ordinal()] = 31;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
