/*
 * Orders SdcardApk entries by appName with a Collator for the default locale, so names sort by
 * that locale's rules rather than by raw character codes. Both arguments are cast to SdcardApk, so
 * any other type throws ClassCastException.
 */
package project.rising.ui.fragment.optimize;

import com.module.function.bootspeed.bean.SdcardApk;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 比较类
 * 
 * @ClassName: ApkNameComparator
 */
class ApkNameComparator implements Comparator<Object> {
    final BootSpeedFragment fragment;

    Collator collator;

    ApkNameComparator(BootSpeedFragment fragment) {
        super();
        this.fragment = fragment;
        // The locale is read once here, so a later change of default locale does not affect this
        // instance.
        collator = Collator.getInstance(Locale.getDefault());
    }

    public int compareByName(SdcardApk ai1, SdcardApk ai2) {
        return collator.compare(ai1.appName, ai2.appName);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByName((SdcardApk) obj1, (SdcardApk) obj2);
    }
}
