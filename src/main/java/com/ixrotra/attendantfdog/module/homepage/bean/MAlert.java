package com.ixrotra.attendantfdog.module.homepage.bean;

import java.util.List;

/**
 * An alert found by a search.
 */
public class MAlert {

    private String name;
    private List<String> tags;
    private int attenderCount;

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getAttenderCount() {
        return attenderCount;
    }
}
