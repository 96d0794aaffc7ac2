/*
 * Names the function modules; the constants are the keys of AntiVirusApplication's module cache
 * and the selector in its createModule switch. Thirty have a case there, while COMMON, ANTISPAM
 * and DATAREPORT fall to the default, so getModule returns null for them. Each constant also
 * stores a name string given in its declaration.
 */
package project.rising;

public enum AntiVirusDefined$FunctionModule {
        COMMON("CommonStorage"),

        BACKUP("Backup"),

        NETMGR("NetMgr"),

        ANTILOST("AntiLost"),

        VIRUSSCAN("VirusScan"),

        BATTERY("Battery"),

        ANTISPAM("AntiSpam"),

        APPLOCK("AppLock"),

        FINANCESCAN("FinanceScan"),

        UPDAGRADE("Upgrade"),

        DATACRYPT("DataCrypt"),

        OPTIMIZE("Optimize"),

        MEMCLEAN("MemoryClean"),

        SYNCPC("SyncPC"),

        DATAREPORT("DataReport"),

        DATACOLLECT("DataCollect"),

        DEFENSE("Defense"),

        TICKET("Ticket"),

        ANVA("Anva"),

        GARBAGE("GarbageClean"),

        GARBAGE4REMOVED("GarbageClean4Removed"),

        FILEMGR("FileMgr"),

        SPLASH("Splash"),

        STRANGERCALL("StrangerCall"),

        APPHIDDEN("AppHidden"),

        CLOUDEXP("CloudExp"),

        INTERCEPTOR("Interceptor"),

        IPCALL("IpCall"),

        ONESOUNDCALL("OneSoundCall"),

        CALLSHOWER("CallShower"),

        INTELLIGENTFILTER("IntelligentFilter"),

        ACCESSIBILITY("Accessibility"),

        DROIDPLUGIN("DroidPlugin");

        /**
         * Set once by the constructor, e.g. "MemoryClean" for MEMCLEAN, which differs from the
         * constant's own name.
         */
        private String displayName;

        AntiVirusDefined$FunctionModule(String input) {
            displayName = input;
        }

        /**
         * Returns this constant unchanged, just as getKey does.
         */
        public AntiVirusDefined$FunctionModule asModule() {
            return this;
        }

        /**
         * The key a module is cached under: the constant itself.
         */
        public AntiVirusDefined$FunctionModule getKey() {
            return this;
        }

        /**
         * A number for the module: its position in this enum.
         */
        public int getId() {
            // Reordering or inserting constants shifts every id after that point: COMMON is 0,
            // BACKUP 1, and DROIDPLUGIN, last of 33, is 32.
            return ordinal();
        }
    }
