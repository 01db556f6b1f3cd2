/*
 * Adds a nested data object to the base response. getData() returns null until it is set, so
 * reading the member id through it needs a null check. RegistratData is static, so it can be built
 * on its own.
 */
package com.ixrotra.attendantfdog.common.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * 注册结果: data.memberId 为新会员的id.
 */
public class MRegistratResponse extends MBaseResponse {
    private RegistratData data;

    public RegistratData getData() {
        return data;
    }

    public void setData(RegistratData data) {
        this.data = data;
    }

    public static class RegistratData {
        private String memberId;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
