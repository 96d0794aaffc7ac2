/*
 * Stand-in for the contact that VCardComposer writes (renamed Android 1.x syncml.pim library, as
 * com.module.function.backup.BackupVCardEngine fills it): name, notes, photo bytes
 * and photo type, phones, organizations and contact methods (kind 1 email, 2 postal address,
 * 3 instant messaging, 6 URL).
 */
package talrerio.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.List;

public class ContactStruct {
    public String name;
    public List<String> notes;
    public byte[] photoBytes;
    public String photoType;
    final List<Object[]> phones = new ArrayList<Object[]>();
    final List<Object[]> organizations = new ArrayList<Object[]>();
    final List<Object[]> methods = new ArrayList<Object[]>();

    public void addPhone(int type, String number, String label, boolean primary) {
        phones.add(new Object[] { type, number, label });
    }

    public void addOrganization(int type, String company, String title, boolean primary) {
        organizations.add(new Object[] { type, company, title });
    }

    public void addContactmethod(int kind, int type, String data, String label, boolean primary) {
        addContactmethod(kind, type, data, label, primary, null, null);
    }

    public void addContactmethod(int kind, int type, String data, String label, boolean primary,
            String charset, ContactStruct$EncodeType encoding) {
        methods.add(new Object[] { kind, type, data, encoding });
    }
}
