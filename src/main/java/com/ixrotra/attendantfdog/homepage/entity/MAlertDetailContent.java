/*
 * Adds no fields to MQA; MGetAlertDetailResp holds it as its content and writes it to a Parcel as
 * a Serializable.
 */
package com.ixrotra.attendantfdog.homepage.entity;

import com.ixrotra.attendantfdog.entity.MQA;

import java.io.Serializable;

public class MAlertDetailContent extends MQA implements Serializable {

    private static final long serialVersionUID = -3445847486347418857L;

}
