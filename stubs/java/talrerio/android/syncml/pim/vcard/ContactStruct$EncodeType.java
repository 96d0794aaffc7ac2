/* Stand-in (see ContactStruct): how a contact method's value is written; QUOTED = quoted-printable. */
package talrerio.android.syncml.pim.vcard;

public enum ContactStruct$EncodeType {
    QUOTED
}
