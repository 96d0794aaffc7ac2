/* Stand-in (see PropertyNode): collects the vCards a VCardParser reads. */
package talrerio.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

public class VDataBuilder {
    public List<VNode> vNodeList = new ArrayList<VNode>();
}
