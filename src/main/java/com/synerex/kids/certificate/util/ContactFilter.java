/*
 * filterContacts walks the list once. It keeps, in order, each contact whose lower-cased name,
 * number or PinYin.getPinYin of the name contains the trimmed, lower-cased key. It returns a new
 * list and leaves the input unchanged.
 */
package com.synerex.kids.certificate.util;

import com.synerex.kids.certificate.bean.Contact;
import com.synerex.kids.certificate.bean.PinYin;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The phone-book search of the invite screens.
 */
public class ContactFilter {

    /**
     * The contacts, in their order, whose name or number contains the key, or whose name's
     * pinyin contains it ignoring case.
     */
    public static ArrayList<Contact> filterContacts(String key, ArrayList<Contact> contacts) {
        ArrayList<Contact> result = new ArrayList<Contact>();
        if (contacts == null) {
            return result;
        }
        // A null, empty or blank key becomes "", which every string contains, so every contact is
        // returned. A null list gives an empty result.
        String lowerKey = key == null ? "" : key.trim().toLowerCase(Locale.US);
        for (Contact contact : contacts) {
            // A missing name or number counts as "", so it matches only the empty key.
            String name = contact.getName() == null ? "" : contact.getName();
            String number = contact.getNumber() == null ? "" : contact.getNumber();
            if (name.toLowerCase(Locale.US).contains(lowerKey) || number.contains(lowerKey)
                    || PinYin.getPinYin(name).contains(lowerKey)) {
                result.add(contact);
            }
        }
        return result;
    }
}
