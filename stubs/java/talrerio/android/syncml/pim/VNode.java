/* Stand-in (see PropertyNode): one vCard, its properties in order. */
package talrerio.android.syncml.pim;

import java.util.ArrayList;

public class VNode {
    public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();
}
