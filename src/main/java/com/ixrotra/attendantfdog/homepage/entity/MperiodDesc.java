/*
 * Adds no fields to MQA; MDogPeriod holds it as its period description.
 */
package com.ixrotra.attendantfdog.homepage.entity;

import com.ixrotra.attendantfdog.entity.MQA;

import java.io.Serializable;

public class MperiodDesc extends MQA implements Serializable {

    private static final long serialVersionUID = -3481901887580040804L;

}
