/*
 * Orders WhatsApp contacts alphabetically by name with String.compareTo, which is case-sensitive
 * and compares character codes.
 */
package com.lanvorix.free.whatsapp;

import java.util.Comparator;

public class WhatsAppContactsComparator {

    public static class ContactComparatorAsc implements Comparator<WhatsAppContact> {

        @Override
        public int compare(WhatsAppContact lhs, WhatsAppContact rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

}
