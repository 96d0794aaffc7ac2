/*
 * Stand-in for the vCard writer of the renamed Android 1.x syncml.pim library: writes a
 * ContactStruct as one vCard (format 2 = 3.0, 1 = 2.1), lines folded at 75 characters. Phone
 * types: 1 HOME, 2 CELL, 3 WORK, 4 FAX,WORK, 5 FAX,HOME, 6 PAGER, 7 X-OTHER, 12 VOICE, 0
 * X-CUSTOM-<label>; email 0 INTERNET, 1 HOME, 2 WORK; address 0 CUSTOM, 1 HOME, 2 WORK, else
 * OTHER; organization 0 CUSTOM, 1 WORK, else OTHER; messengers X-<protocol>.
 */
package talrerio.android.syncml.pim.vcard;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class VCardComposer {
    private static final String[] MESSENGERS = { "AIM", "MSN", "YAHOO", "SKYPE", "QQ", "GOOGLE_TALK",
            "ICQ", "JABBER", "NETMEETING" };

    public String createVCard(ContactStruct contact, int format) throws VCardException {
        if (contact == null) {
            throw new VCardException("no contact");
        }
        StringBuilder out = new StringBuilder("BEGIN:VCARD\r\n");
        line(out, "VERSION", format == 1 ? "2.1" : "3.0");
        if (contact.name != null && contact.name.length() > 0) {
            line(out, "FN", escape(contact.name));
            line(out, "N", escape(contact.name));
        }
        if (contact.photoBytes != null) {
            line(out, "PHOTO;ENCODING=b;TYPE=" + contact.photoType, Base64.encodeToString(contact.photoBytes, Base64.NO_WRAP));
        }
        for (Object[] p : contact.phones) {
            int type = (Integer) p[0];
            String[] names = { "X-CUSTOM-" + p[2], "HOME", "CELL", "WORK", "FAX;TYPE=WORK", "FAX;TYPE=HOME",
                    "PAGER", "X-OTHER" };
            String name = type == 12 ? "VOICE" : type >= 0 && type < names.length ? names[type] : null;
            line(out, "TEL" + (name == null ? "" : ";TYPE=" + name), escape((String) p[1]));
        }
        for (Object[] o : contact.organizations) {
            int type = (Integer) o[0];
            String param = ";TYPE=" + (type == 0 ? "CUSTOM" : type == 1 ? "WORK" : "OTHER");
            line(out, "ORG" + param, escape((String) o[1]));
            if (o[2] != null && ((String) o[2]).length() > 0) {
                line(out, "TITLE" + param, escape((String) o[2]));
            }
        }
        for (Object[] m : contact.methods) {
            int kind = (Integer) m[0], type = (Integer) m[1];
            String data = (String) m[2];
            if (kind == 1) {
                String[] names = { ";TYPE=INTERNET", ";TYPE=HOME", ";TYPE=WORK" };
                line(out, "EMAIL" + (type >= 0 && type < 3 ? names[type] : ""), escape(data));
            } else if (kind == 2) {
                String name = type == 0 ? "CUSTOM" : type == 1 ? "HOME" : type == 2 ? "WORK" : "OTHER";
                line(out, "ADR;TYPE=" + name, data.replace("\\", "\\\\").replace("\n", "\\n").replace(",", "\\,"));
            } else if (kind == 3 && type >= 0 && type < MESSENGERS.length) {
                if (m[3] == ContactStruct$EncodeType.QUOTED) {
                    line(out, "X-" + MESSENGERS[type] + ";ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8", quoted(data));
                } else {
                    line(out, "X-" + MESSENGERS[type], escape(data));
                }
            } else if (kind == 6) {
                line(out, "URL", escape(data));
            }
        }
        if (contact.notes != null) {
            for (String note : contact.notes) {
                line(out, "NOTE", escape(note));
            }
        }
        return out.append("END:VCARD\r\n").toString();
    }

    private static void line(StringBuilder out, String name, String value) {
        String text = name + ":" + (value == null ? "" : value);
        for (int i = 0; i < text.length(); i += i == 0 ? 75 : 74) {
            out.append(i == 0 ? "" : " ").append(text, i, Math.min(text.length(), i + (i == 0 ? 75 : 74))).append("\r\n");
        }
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("\n", "\\n").replace(",", "\\,").replace(";", "\\;");
    }

    private static String quoted(String value) {
        StringBuilder out = new StringBuilder();
        for (byte b : (value == null ? "" : value).getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            out.append(c > 32 && c < 127 && c != '=' ? String.valueOf((char) c) : String.format("=%02X", c));
        }
        return out.toString();
    }
}
