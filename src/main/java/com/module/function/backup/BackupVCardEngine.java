/*
 * Converts contacts to and from vCard text. Export builds a ContactStruct from a ContactDetails'
 * phones, organizations, emails, addresses, relations, groups and SIP addresses, then
 * VCardComposer renders it. Import runs VCardParser into a VDataBuilder, then walks every property
 * of every parsed card and maps it by name onto a new ContactDetails. The small mapper methods
 * turn the joined vCard TYPE parameters into integer type codes, and BackupVCardEngine$TypeIm
 * supplies the X- property names and codes for messenger entries. Every method is static and none
 * keeps state between calls.
 */
package com.module.function.backup;

import talrerio.android.syncml.pim.PropertyNode;
import talrerio.android.syncml.pim.VDataBuilder;
import talrerio.android.syncml.pim.VNode;
import talrerio.android.syncml.pim.vcard.ContactStruct;
import talrerio.android.syncml.pim.vcard.ContactStruct$EncodeType;
import talrerio.android.syncml.pim.vcard.VCardComposer;
import talrerio.android.syncml.pim.vcard.VCardException;
import talrerio.android.syncml.pim.vcard.VCardParser;

import android.text.TextUtils;
import android.util.Base64;

import com.module.base.contacts.ContactField;
import com.module.base.contacts.ContactDetails;
import com.module.base.contacts.ContactOrganization;
import com.module.base.contacts.ContactRelation;
import com.module.base.contacts.ContactStructuredName;
import com.module.base.image.ImageUtils;
import project.rising.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackupVCardEngine {
	public static String toVCard(ContactDetails item) throws VCardException {
		// Uses 2 as the default composer format.
		return toVCard(item, 2);
	}

	public static String toVCard(ContactDetails item, int format)
			throws VCardException {
		ContactStruct contactStruct = toContactStruct(item);
		// A null contact, or one with neither a nickname nor a display name, yields null rather
		// than an empty card.
		if (contactStruct == null) {
			return null;
		} else {
			// The two trailing newlines leave a blank line after each card when several results
			// are joined into one text.
			return new VCardComposer()
					.createVCard(contactStruct, format) + "\n\n";
		}
	}
	
    /**
     * Returns one ContactDetails per parsed card, in parse order, or null when the parser reports
     * failure; parser exceptions propagate. Properties that match no branch below are ignored.
     */
    public static List<ContactDetails> parseVCard(String vcardString) throws VCardException,IOException {
        final VCardParser parser = new VCardParser();
        final VDataBuilder builder = new VDataBuilder();
        if (parser.parse(vcardString, "UTF-8", builder)) {
        	ArrayList<ContactDetails> contacts = new ArrayList<ContactDetails>();
            for (VNode vnode : builder.vNodeList) {
            	ArrayList<PropertyNode> pnodes = vnode.propList;
            	// Pending ORG and TITLE values for the current card. An organization is created
            	// only once both have been seen, in either order, so a lone company or title adds
            	// nothing.
            	String lastOrgCompany=null;
            	String lastOrgTitle =null;
            	ContactDetails contact = new ContactDetails();
            	for (PropertyNode node : pnodes) {
            		// FN and N both set the display name, so whichever comes later in the card
            		// wins.
            		if("FN".equals(node.propName)){
            			contact.setDisplayName(node.propValue);
            			continue;
            		}
            		if("N".equals(node.propName)){
            			// Separators are dropped without adding spaces: "Doe;John;;;" becomes
            			// "DoeJohn".
            			contact.setDisplayName(node.propValue.replace(";", ""));
            			continue;
            		}
            		if("TEL".equals(node.propName)){
            			String ttt="";
            			// Joins the node.paramMap_TYPE strings with '-', so FAX and WORK give "FAX-WORK",
            			// which phoneType maps to 4.
            			for (String ty : node.paramMap_TYPE) {
							if(TextUtils.isEmpty(ttt)){
								ttt+=ty;
							}else{
								ttt+=("-"+ty);
							}
						}
            			// A type starting with X-CUSTOM- maps to 0, and its label is the text
            			// after that nine-character prefix: "X-CUSTOM-Boat" gives the label
            			// "Boat". Every other type gets an empty label.
            			ContactField pf = new ContactField(contact, phoneType(ttt),phoneNumber(node.propValue),
            					phoneType(ttt)==0?ttt.substring(9):"");
            			contact.getPhones().add(pf);
            			continue;
            		}
            		if("ADR".equals(node.propName)){
            			// A structured address is kept only when it splits into exactly seven
            			// parts. Parts 2 to 6 are read as zip, country, province, city and street,
            			// and the first two are ignored. Any other count drops the address.
            			if(node.propValue.contains(";")){
                			List<String> extrem = node.propValue_vector;
                			if(extrem.size()==7){
                				String zip = extrem.get(2);
                    			String country = extrem.get(3);
                    			String provine = extrem.get(4);
                    			String city = extrem.get(5);
                    			String street = extrem.get(6);
                    			ContactStructuredName esn = new ContactStructuredName(contact, zip, country, street, provine, city);
                    			String ttt = "";
                    			for (String ty : node.paramMap_TYPE) {
    								if(TextUtils.isEmpty(ttt)){
    									ttt+=ty;
    								}else{
    									ttt+=("-"+ty);
    								}
            					}
    							esn.setType(addressType(ttt));
                    			contact.getStructuredNames().add(esn);
                			}
                		}else{
                			// An address without separators is kept whole in the first string
                			// slot, with the rest null; an empty value is skipped.
                			if(!TextUtils.isEmpty(node.propValue)){
                				ContactStructuredName esn = new ContactStructuredName(contact, node.propValue, null, null, null, null);
                    			contact.getStructuredNames().add(esn);
                			}
                		}
            			continue;
            		}
            		if("NOTE".equals(node.propName)){
            			// NOTE values go into the groups list, which toContactStruct writes back
            			// out as the notes.
            			contact.getGroups().add(node.propValue);
            			continue;
            		}
            		if("ORG".equals(node.propName)){
            			lastOrgCompany = node.propValue;
            			if(lastOrgTitle!=null&&!TextUtils.isEmpty(lastOrgTitle)){
            				ContactOrganization org = new ContactOrganization(contact, lastOrgCompany, lastOrgTitle);
            				String ttt = "";
        					for (String ty : node.paramMap_TYPE) {
								if(TextUtils.isEmpty(ttt)){
									ttt+=ty;
								}else{
									ttt+=("-"+ty);
								}
        					}
        					// The type comes from this ORG node's own TYPE parameters, not from
        					// the earlier TITLE's.
        					org.setType(orgType(ttt));
        					contact.getOrganizations().add(org);
        					lastOrgTitle=null;
            			}
        				continue;
            		}
            		if("TITLE".equals(node.propName)){
            			lastOrgTitle = node.propValue;
            			if(lastOrgCompany!=null&&!TextUtils.isEmpty(lastOrgCompany)){
            				ContactOrganization org = new ContactOrganization(contact, lastOrgCompany, lastOrgTitle);
            				String ttt = "";
        					for (String ty : node.paramMap_TYPE) {
								if(TextUtils.isEmpty(ttt)){
									ttt+=ty;
								}else{
									ttt+=("-"+ty);
								}
        					}
        					org.setType(orgType(ttt));
        					contact.getOrganizations().add(org);
        					// Only the company is cleared here, so the title stays set and a later
        					// ORG in the same card pairs with it.
        					lastOrgCompany=null;
            			}
        				continue;
            		}
            		if("LOGO".equals(node.propName)){
            			// Flag 0 is Base64's default decoding. LOGO and PHOTO both set the single
            			// photo, so the later one replaces the earlier.
            			contact.setPhoto(ImageUtils.decodePhoto(Base64.decode(node.propValue,0)));
            			continue;
            		}
            		if("PHOTO".equals(node.propName)){
            			contact.setPhoto(ImageUtils.decodePhoto(Base64.decode(node.propValue,0)));
            			continue;
            		}
            		if("EMAIL".equals(node.propName)){
            			String ttt = "";
            			for (String ty : node.paramMap_TYPE) {
							if(TextUtils.isEmpty(ttt)){
								ttt+=ty;
							}else{
								ttt+=("-"+ty);
							}
    					}
            			// Logs each email value with its joined type string at error level.
            			Logger.logError("vcard-email-type-test", "__"+node.propValue+"__"+ttt);
            			ContactField ef = new ContactField(contact, emailType(ttt), node.propValue, "");
            			contact.getEmails().add(ef);
            			continue;
            		}
            		// Messenger properties are matched by their X- name. An empty value adds
            		// nothing and falls through the remaining checks to the end of the loop body.
            		if(BackupVCardEngine$TypeIm.AIM.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.AIM.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.GOOGLE_TALK.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.GOOGLE_TALK.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.ICQ.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.ICQ.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.JABBER.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.JABBER.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.MSN.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.MSN.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.NETMEETING.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.NETMEETING.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.QQ.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.QQ.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.SKYPE.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.SKYPE.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		if(BackupVCardEngine$TypeIm.YAHOO.propertyName.equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				ContactRelation cr= new ContactRelation(contact,node.propValue,BackupVCardEngine$TypeIm.YAHOO.typeCode);
                			contact.getRelations().add(cr);
                			continue;
            			}
            		}
            		// URL values are stored as SIP addresses, which toContactStruct exports with
            		// code 6.
            		if("URL".equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				contact.getSipAddresses().add(node.propValue);
            				continue;
            			}
            		}
            		if("URL".equals(node.propName)){
            			if(!TextUtils.isEmpty(node.propValue)){
            				contact.getSipAddresses().add(node.propValue);
            				continue;
            			}
            		}
        		}
            	// Every card is added, even when none of its properties matched.
            	contacts.add(contact);
            }
            return contacts;
        }
        // A false result from the parser yields null, not an empty list.
        return null;
    }

	/**
	 * Builds the composer's structure, or returns null when the contact is null or has neither a
	 * nickname nor a display name. Only the display name is copied, so a contact with just a
	 * nickname gets a null name.
	 */
	private static ContactStruct toContactStruct(ContactDetails contactItem) {
		if (contactItem == null) {
			return null;
		}

		if (TextUtils.isEmpty(contactItem.getNickname()) && TextUtils.isEmpty(contactItem.getDisplayName())) {
			return null;
		}

		ContactStruct contactStruct = new ContactStruct();

		// generate name field
		contactStruct.name = contactItem.getDisplayName();

		// generate photo field
		contactStruct.photoBytes = ImageUtils.bitmapToBytes(contactItem.getPhoto());
		// The photo type is set to JPEG whether or not a photo is present.
		contactStruct.photoType = "JPEG";

		// generate tel field
		boolean isPrimary = true;
		// The first phone is flagged primary and the rest are not; organizations and addresses
		// below follow the same first-entry rule.
		for (ContactField contactField : contactItem.getPhones()) {

			contactStruct.addPhone(contactField.getType(), contactField
					.getLabel(), contactField.getValue(), isPrimary);
			isPrimary = false;
		}

		// generate org field
		isPrimary = true;
		for (ContactOrganization contactField : contactItem
				.getOrganizations()) {

			contactStruct.addOrganization(contactField.getType(),
					contactField.getCompany(), contactField
							.getTitle(), isPrimary);
			isPrimary = false;
		}

		// generate email field
		isPrimary = true;
		for (ContactField contactField : contactItem.getEmails()) {
			// Emails with an empty label are skipped, and the primary flag goes to the first email
			// that passes this check.
			if (!TextUtils.isEmpty(contactField.getLabel())) {
				contactStruct.addContactmethod(1, contactField
						.getType(), contactField.getLabel(), contactField.getValue(),
						isPrimary);
				isPrimary = false;
			}
		}

		// generate address field
		isPrimary = true;
		for (ContactStructuredName contactField : contactItem
				.getStructuredNames()) {
			// The address's toString is passed as the value, with the literal label "ADR".
			contactStruct.addContactmethod(2, contactField
					.getType(), contactField.toString(), "ADR", isPrimary);
			isPrimary = false;
		}

		// relation
		for (ContactRelation contactField : contactItem.getRelations()) {
			// Every relation is flagged primary and sent with the QUOTED encode type.
			contactStruct.addContactmethod(3, contactField
					.getRelationType(), contactField.getRelationName(), null, true,
					null, ContactStruct$EncodeType.QUOTED);
		}

		contactStruct.notes = contactItem.getGroups();
		
		for (String cf : contactItem.getSipAddresses()) {
			// SIP addresses use type 0 and are never primary.
			contactStruct.addContactmethod(6,0,cf,null,false);
		}

		return contactStruct;
	}
	
	/**
	 * Removes every "+86" and every hyphen: "+86-138-0000" becomes "1380000". A null or empty
	 * input returns null.
	 */
	public static String phoneNumber(String value){
		String v = value;
		if(TextUtils.isEmpty(v)){
			return null;
		}
		v = v.replace("+86","");
		v = v.replace("-","");
		return v;
	}
	
	/**
	 * Matches the whole joined TYPE string, so parameter order matters: "FAX-WORK" gives 4, but
	 * "WORK-FAX" falls to the default 2, as do empty and unknown types.
	 */
	private static int phoneType(String str) {
		if (TextUtils.isEmpty(str)) {
			return 2;
		}
		if(str.equals("HOME")) {
			return 1;
		}
		if(str.equals("WORK")){
			return 3;
		}
		if(str.equals("CELL")) {
			return 2;
		}
		if(str.equals("VOICE")) {
			return 12;
		}
		if(str.equals("FAX-WORK")) {
			return 4;
		}
		if(str.equals("FAX-HOME")) {
			return 5;
		}
		if(str.equals("PAGER")) {
			return 6;
		}
		if(str.equals("X-OTHER")) {
			return 7;
		}
		if(str.startsWith("X-CUSTOM-")) {
			return 0;
		}
		return 2;
	}
	

	/**
	 * Matches the whole string: "INTERNET-HOME" equals neither INTERNET nor HOME, so it gets the
	 * default 3, as an empty type does.
	 */
	private static int emailType(String str) {
		if (TextUtils.isEmpty(str)) {
			return 3;
		}
		if("HOME".equals(str)) {
			return 1;
		}
		if("WORK".equals(str)){
			return 2;
		}
		if("INTERNET".equals(str)) {
			return 0;
		}
		return 3;
	}
	/**
	 * An empty type counts the same as HOME (1); CUSTOM gives 0 and any other string gives 3.
	 */
	private static int addressType(String str) {
		if (TextUtils.isEmpty(str)) {
			return 1;
		}
		if("HOME".equals(str)) {
			return 1;
		}
		if("WORK".equals(str)) {
			return 2;
		}
		if("CUSTOM".equals(str)) {
			return 0;
		}
		return 3;
	}
	/**
	 * Empty and WORK both give 1, CUSTOM gives 0, and anything else gives 2.
	 */
	private static int orgType(String str) {
		if (TextUtils.isEmpty(str)) {
			return 1;
		}
		if("WORK".equals(str)) {
			return 1;
		}
		if("CUSTOM".equals(str)) {
			return 0;
		}
		return 2;
	}
}
