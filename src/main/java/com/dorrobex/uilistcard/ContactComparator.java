package com.dorrobex.uilistcard;

import java.util.Comparator;

/**
 * Orders contacts by phonetic. Phonetics starting with "#" go after all the letters, so the "#"
 * section is the last one.
 */
public class ContactComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact lhs, Contact rhs) {
        // A null phonetic on either side throws NullPointerException here.
        boolean lhsOther = lhs.getPhonetic().startsWith("#");
        boolean rhsOther = rhs.getPhonetic().startsWith("#");
        if (lhsOther != rhsOther) {
            return lhsOther ? 1 : -1;
        }
        // Same group: plain String.compareTo by char code, so uppercase letters sort before
        // lowercase ones.
        return lhs.getPhonetic().compareTo(rhs.getPhonetic());
    }
}
