/* Stand-in (see PropertyNode): collects the vCards a VCardParser reads (b). */
package talrerio.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

public class VDataBuilder {
    public List<VNode> b = new ArrayList<VNode>();
}
