package com.alvonex.cs.CallManager.callfilter;

/**
 * One number of a contact picked from the phone's contacts: the number (spaces removed), its
 * ContactsContract phone type and the label shown for that type.
 */
public class AndroidPhone {

    private String number;
    private int type;
    private String label;

    public AndroidPhone(String number, int type, String label) {
        this.number = number;
        this.type = type;
        this.label = label;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
