/*
 * Builds absolute paths to data files inside the app's private files directory, used when
 * AntiVirusApplication constructs call-lookup helpers and the CALLSHOWER module. Each call joins
 * getFilesDir(), a separator and a fixed relative path anew, so nothing is cached.
 */
package project.rising;

import android.content.Context;

import java.io.File;

/**
 * 应用程序共享定义
 * 
 * 
 */
public class AntiVirusDefined {
    /**
     * For a files directory F the result is F/feature/RS01.dat; the subdirectory part uses a
     * literal slash rather than File.separator.
     */
    public static String getFeatureRs01Path(Context context){
        return context.getFilesDir() + File.separator + "feature/RS01.dat";
    }

    public static String getFeatureRs02Path(Context context){
        return context.getFilesDir() + File.separator + "feature/RS02.dat";
    }

    public static String getFeatureRs11Path(Context context){
        return context.getFilesDir() + File.separator + "feature/RS11.dat";
    }

    public static String getPhoneCodePath(Context context){
        return context.getFilesDir() + File.separator + "xml/phone_code.xml";
    }

    public static String getAreaPath(Context context){
        return context.getFilesDir() + File.separator + "xml/area.xml";
    }

    public static String getPhoneIpPath(Context context){
        return context.getFilesDir() + File.separator + "xml/phone_ip.xml";
    }
}
