/*
 * Stand-in for the vCard property of the renamed Android 1.x syncml.pim library that
 * com.module.function.backup.BackupVCardEngine reads: name (a), value with its escapes resolved
 * (b), the value split at its unescaped ';' (c) and the TYPE parameters in their order (f).
 */
package talrerio.android.syncml.pim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PropertyNode {
    public String a;
    public String b;
    public List<String> c = new ArrayList<String>();
    public Collection<String> f = new ArrayList<String>();
}
