/* Stand-in (see talrerio.android.syncml.pim.PropertyNode): a vCard that cannot be read or made. */
package talrerio.android.syncml.pim.vcard;

public class VCardException extends Exception {
    public VCardException(String message) {
        super(message);
    }
}
