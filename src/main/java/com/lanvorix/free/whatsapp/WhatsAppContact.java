/*
 * Holds a WhatsApp contact's name and phone number as set; the list adapter shows "unknown" for a
 * null name.
 */
package com.lanvorix.free.whatsapp;

public class WhatsAppContact {

    private String name;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
