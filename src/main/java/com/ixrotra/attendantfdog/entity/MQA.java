package com.ixrotra.attendantfdog.entity;

import java.io.Serializable;

/**
 * A question of the knowledge of an alert and its solution. Passed to its fragment as a
 * Serializable argument.
 */
public class MQA implements Serializable {

    private String description;
    private String solution;

    public String getDescription() {
        return description;
    }

    public String getSolution() {
        return solution;
    }
}
