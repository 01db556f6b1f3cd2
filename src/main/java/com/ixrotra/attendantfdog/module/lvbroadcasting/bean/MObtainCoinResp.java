package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MObtainCoinResp extends MBaseResponse {
}
