/* Stand-in (see PropertyNode): one vCard, its properties in order (b). */
package talrerio.android.syncml.pim;

import java.util.ArrayList;

public class VNode {
    public ArrayList<PropertyNode> b = new ArrayList<PropertyNode>();
}
