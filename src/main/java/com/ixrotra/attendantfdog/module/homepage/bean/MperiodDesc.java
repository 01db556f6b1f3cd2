/*
 * Serializable MQA subtype with no members of its own; the fixed serialVersionUID keeps serialized
 * forms compatible.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MQA;

import java.io.Serializable;

public class MperiodDesc extends MQA implements Serializable {

    private static final long serialVersionUID = -3481901887580040804L;

}
