/*
 * Holds the answer to publishing a video, using only the base response fields.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MPublishVideoResponse extends MBaseResponse {
}
