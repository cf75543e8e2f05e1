package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A black list category (e.g. telemarketing) in the language it was requested in. The id is what
 * addCFSNumber/updateCFSNumber send; callers also read the id field directly when sorting.
 */
@Root(name = "category", strict = false)
public class Category {

    @Element(name = "id", required = false)
    public String id;

    @Element(name = "name", required = false)
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
