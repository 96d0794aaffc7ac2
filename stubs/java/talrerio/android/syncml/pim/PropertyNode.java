/*
 * Stand-in for the vCard property of the renamed Android 1.x syncml.pim library that
 * com.module.function.backup.BackupVCardEngine reads: name, value with its escapes resolved,
 * the value split at its unescaped ';' and the TYPE parameters in their order.
 */
package talrerio.android.syncml.pim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PropertyNode {
    public String propName;
    public String propValue;
    public List<String> propValue_vector = new ArrayList<String>();
    public Collection<String> paramMap_TYPE = new ArrayList<String>();
}
