/*
 * Stand-in for the vCard reader of the renamed Android 1.x syncml.pim library: reads the vCards of
 * a text (2.1 or 3.0; folded lines, groups, TYPE parameters given as TYPE=A,B or bare, escapes,
 * quoted-printable values) into the builder, one VNode per card. Base64 values stay as text.
 */
package talrerio.android.syncml.pim.vcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import talrerio.android.syncml.pim.PropertyNode;
import talrerio.android.syncml.pim.VDataBuilder;
import talrerio.android.syncml.pim.VNode;

public class VCardParser {

    /** False when the text holds no complete vCard. */
    public boolean parse(String text, String charset, VDataBuilder builder) throws VCardException, IOException {
        if (text == null) {
            return false;
        }
        VNode card = null;
        int cards = 0;
        for (String line : text.replace("\r\n", "\n").replaceAll("\n[ \t]", "").split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new VCardException("no value in " + line);
            }
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].substring(head[0].indexOf('.') + 1).toUpperCase();
            String value = line.substring(colon + 1);
            if (name.equals("BEGIN") && value.equalsIgnoreCase("VCARD")) {
                card = new VNode();
            } else if (name.equals("END") && value.equalsIgnoreCase("VCARD") && card != null) {
                builder.vNodeList.add(card);
                card = null;
                cards++;
            } else if (card != null) {
                PropertyNode node = new PropertyNode();
                node.propName = name;
                String encoding = "", set = charset;
                for (int i = 1; i < head.length; i++) {
                    String[] param = head[i].split("=", 2);
                    String key = param[0].toUpperCase();
                    if (param.length == 1) {
                        node.paramMap_TYPE.add(key);
                    } else if (key.equals("TYPE")) {
                        for (String type : param[1].split(",")) {
                            node.paramMap_TYPE.add(type.toUpperCase());
                        }
                    } else if (key.equals("ENCODING")) {
                        encoding = param[1].toUpperCase();
                    } else if (key.equals("CHARSET")) {
                        set = param[1];
                    }
                }
                if (encoding.equals("QUOTED-PRINTABLE")) {
                    value = unquote(value, set == null ? "UTF-8" : set);
                }
                node.propValue = unescape(value);
                node.propValue_vector = split(value);
                card.propList.add(node);
            }
        }
        return cards > 0;
    }

    private static List<String> split(String value) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == '\\') {
                i++;
            } else if (value.charAt(i) == ';') {
                parts.add(unescape(value.substring(start, i)));
                start = i + 1;
            }
        }
        parts.add(unescape(value.substring(start)));
        return parts;
    }

    private static String unescape(String value) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                c = value.charAt(++i);
                out.append(c == 'n' || c == 'N' ? '\n' : c);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String unquote(String value, String charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length()) {
                bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        return new String(bytes.toByteArray(), Charset.forName(charset));
    }
}
