package com.alvonex.cs.CallManager.client.simple;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Payload of getBlackListCategory: the categories a black list number can be filed under, as
 * repeated category elements. The list is empty, never null, when there are none.
 */
@Root(name = "getBlackListCategoryResponse", strict = false)
public class GetBlackListCategoryResponse {

    @ElementList(entry = "category", inline = true, required = false)
    private List<Category> category = new ArrayList<Category>();

    public List<Category> getCategory() {
        return category;
    }
}
