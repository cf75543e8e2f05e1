package com.alvonex.cs.CallManager.client.simple;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Payload of getWhiteList: the numbers on the user's white list, as repeated contact
 * elements. The list is empty, never null, when there are none.
 */
@Root(name = "getWhiteListResponse", strict = false)
public class GetWhiteListResponse {

    @ElementList(entry = "contact", inline = true, required = false)
    private List<Contact> contact = new ArrayList<Contact>();

    public List<Contact> getContact() {
        return contact;
    }
}
